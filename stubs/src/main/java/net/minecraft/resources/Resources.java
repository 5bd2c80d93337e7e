// Host helper (ours): JSON resources from the classpath.
package net.minecraft.resources;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.function.Consumer;

public final class Resources {
    private static final Map<String, Set<String>> TAGS = new HashMap<>();

    // every copy of the resource on the classpath
    public static void each(String path, Consumer<JsonObject> sink) {
        try {
            for (URL url : Collections.list(Resources.class.getClassLoader().getResources(path))) {
                try (Reader r = new InputStreamReader(url.openStream(), "UTF-8")) {
                    sink.accept(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ids listed by data/<ns>/tags/<kind>/<path>.json; "#tag" entries are not followed
    public static synchronized Set<String> tag(String kind, ResourceLocation tag) {
        return TAGS.computeIfAbsent(kind + "/" + tag, k -> {
            Set<String> ids = new HashSet<>();
            each("data/" + tag.getNamespace() + "/tags/" + kind + "/" + tag.getPath() + ".json", json -> {
                for (JsonElement v : json.getAsJsonArray("values")) {
                    ids.add(ResourceLocation.parse(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString()).toString());
                }
            });
            return ids;
        });
    }
}
