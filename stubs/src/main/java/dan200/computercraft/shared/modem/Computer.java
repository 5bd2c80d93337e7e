// Stand-in for a CC:Tweaked computer on a wired modem: lists its network's peripherals and calls their Lua functions.
package dan200.computercraft.shared.modem;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public record Computer(WiredModemBlockEntity modem) {
    public List<String> getPeripheralNames() {
        return modem.getNode().networkPeripherals().keySet().stream().sorted().toList();
    }

    // Only @LuaFunction methods are callable; Lua numbers are narrowed to the parameter types.
    public Object call(String peripheralName, String function, Object... args) {
        IPeripheral p = modem.getNode().networkPeripherals().get(peripheralName);
        if (p == null) throw new LuaException("No such peripheral: " + peripheralName);
        for (Method m : p.getClass().getMethods()) {
            // mainThread is ignored here and the method runs on the caller's thread, while
            // CC:Tweaked runs such a function on the server thread.
            if (!m.getName().equals(function) || !m.isAnnotationPresent(LuaFunction.class)) continue;
            // CC:Tweaked ignores extra arguments and treats missing ones as nil, while this stub
            // throws on any count mismatch.
            if (m.getParameterCount() != args.length) throw new LuaException("Wrong number of arguments to " + function);
            Object[] in = args.clone();
            for (int i = 0; i < in.length; i++) if (in[i] instanceof Number n) in[i] = narrow(n, m.getParameterTypes()[i]);
            try {
                return m.invoke(p, in);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof LuaException l ? l : new LuaException(String.valueOf(e.getCause()));
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new LuaException(e.toString());
            }
        }
        throw new LuaException("No such method " + function);
    }

    private static Object narrow(Number n, Class<?> type) {
        if (type == int.class) return n.intValue();
        if (type == long.class) return n.longValue();
        if (type == float.class) return n.floatValue();
        return n.doubleValue();
    }
}
