package ink.astrius.create_avionics.content.controller;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * In-memory registry of the avionics controllers on each ship. Controllers join and leave
 * it themselves.
 */
public final class ShipControllers {

    private static final Map<UUID, Set<AvionicsControllerBlockEntity>> SHIPS = new HashMap<>();

    private ShipControllers() {
    }

    /**
     * All methods synchronize on the class, so join, leave and the lookups never see the map
     * part-way through a change.
     */
    public static synchronized void join(UUID ship, AvionicsControllerBlockEntity controller) {
        // A LinkedHashSet keeps join order and ignores a second join by the same controller.
        SHIPS.computeIfAbsent(ship, k -> new LinkedHashSet<>()).add(controller);
    }

    public static synchronized void leave(UUID ship, AvionicsControllerBlockEntity controller) {
        Set<AvionicsControllerBlockEntity> set = SHIPS.get(ship);
        if (set == null) return;
        set.remove(controller);
        // Empty sets are dropped so an id does not linger once its last controller leaves.
        if (set.isEmpty()) SHIPS.remove(ship);
    }

    /** The callsign the ship answers to, or empty if none of its controllers has the transponder on. */
    public static synchronized Optional<String> transponder(UUID ship, @Nullable String name) {
        boolean lit = false;
        for (AvionicsControllerBlockEntity controller : SHIPS.getOrDefault(ship, Set.of())) {
            // Removed controllers are skipped here but stay in the set until they leave.
            if (!controller.isRemoved() && controller.getBlockState().getValue(AvionicsControllerBlock.TRANSPONDER)) {
                lit = true;
                break;
            }
        }
        // A ship without a name falls back to the start of its id.
        return lit ? Optional.of(name == null || name.isBlank() ? ship.toString().substring(0, 6).toUpperCase(Locale.ROOT) : name) : Optional.empty();
    }

    public static synchronized List<AvionicsControllerBlockEntity> on(UUID ship) {
        List<AvionicsControllerBlockEntity> list = new ArrayList<>();
        for (AvionicsControllerBlockEntity controller : SHIPS.getOrDefault(ship, Set.of())) {
            if (!controller.isRemoved()) list.add(controller);
        }
        // Sorted by position so the order is stable.
        list.sort(Comparator.comparingLong(c -> c.getBlockPos().asLong()));
        return list;
    }
}
