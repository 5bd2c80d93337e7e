// Stand-in for CC:Tweaked's LuaException: the error a Lua call raises (unchecked here).
package dan200.computercraft.api.lua;

public class LuaException extends RuntimeException {
    public LuaException(String message) { super(message); }
}
