// Stand-in for Fabric Loader: the config folder, and what the fabric.mod.json files name.
package net.fabricmc.loader.api;

import com.google.gson.*;

import java.io.*;
import java.net.URL;
import java.nio.file.Path;
import java.util.*;

public final class FabricLoader {
    /**
     * Returns a new object on each call, where Fabric Loader returns one shared instance.
     */
    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Path getConfigDir() {
        // A path relative to the working folder, where Fabric resolves the config folder under the
        // game directory.
        return Path.of("config");
    }

    // Made by the system class loader, so that the mixins apply to what they use.
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (String name : listed("entrypoints", key)) {
            System.out.println("Entrypoint " + key + ": " + name);
            try {
                entrypoints.add(type.cast(Class.forName(name, true, ClassLoader.getSystemClassLoader()).getConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return entrypoints;
    }

    public static List<String> listed(String... path) {
        List<String> values = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
                    JsonElement element = JsonParser.parseReader(reader);
                    for (int i = 0; element != null && i < path.length; i++) {
                        element = element.getAsJsonObject().get(path[i]);
                    }
                    if (element != null) {
                        element.getAsJsonArray().forEach(value -> values.add(value.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }
}
