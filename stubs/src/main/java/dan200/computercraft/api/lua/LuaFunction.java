// Stand-in for CC:Tweaked's @LuaFunction: marks the methods a computer may call.
package dan200.computercraft.api.lua;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LuaFunction {
    boolean mainThread() default false;
}
