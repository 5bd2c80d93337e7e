// Stand-in for CC:Tweaked's WiredNode: a node in a graph of links; its network is its connected component.
package dan200.computercraft.api.network.wired;

import dan200.computercraft.api.peripheral.IPeripheral;
import java.util.*;

public final class WiredNode {
    private final Set<WiredNode> links = new LinkedHashSet<>();
    private Map<String, IPeripheral> peripherals = Map.of();

    public WiredNode(WiredElement element) { }

    public boolean connectTo(WiredNode other) {
        if (other == this) return false;
        other.links.add(this);
        return links.add(other);
    }

    public boolean disconnectFrom(WiredNode other) {
        other.links.remove(this);
        return links.remove(other);
    }

    public void updatePeripherals(Map<String, IPeripheral> peripherals) {
        this.peripherals = new LinkedHashMap<>(peripherals);
    }

    // Leaves the network: drops every link and stops publishing.
    public boolean remove() {
        for (WiredNode other : links) other.links.remove(this);
        boolean had = !links.isEmpty();
        links.clear();
        peripherals = Map.of();
        return had;
    }

    // The peripherals published on any node reachable over links, by name (the first publisher wins).
    public Map<String, IPeripheral> networkPeripherals() {
        Set<WiredNode> seen = new LinkedHashSet<>();
        Deque<WiredNode> todo = new ArrayDeque<>(List.of(this));
        Map<String, IPeripheral> all = new LinkedHashMap<>();
        while (!todo.isEmpty()) {
            WiredNode n = todo.poll();
            if (!seen.add(n)) continue;
            n.peripherals.forEach(all::putIfAbsent);
            todo.addAll(n.links);
        }
        return all;
    }
}
