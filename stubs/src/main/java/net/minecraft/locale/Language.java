// Stand-in for Minecraft's Language: en_us strings.
package net.minecraft.locale;

import java.util.*;
import net.minecraft.resources.Resources;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    public static Language getInstance() { return INSTANCE; }

    // reads assets/<ns>/lang/en_us.json for each part of the key as it is first asked
    public synchronized String getOrDefault(String key, String fallback) {
        for (String ns : key.split("\\.")) {
            if (loaded.add(ns)) Resources.each("assets/" + ns + "/lang/en_us.json",
                json -> json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString())));
        }
        return strings.getOrDefault(key, fallback);
    }
}
