// Stand-in for Minecraft's Registry: entries in the order they were registered, each under an id.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    <E extends T> E register(String path, E entry) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        entries.put(id, entry);
        ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /** The entry registered under an id ("minecraft:" may be left out), or null. */
    public T get(String id) {
        return entries.get(class_2960.parse(id));
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
