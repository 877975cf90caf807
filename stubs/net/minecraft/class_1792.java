// Stand-in for Minecraft's Item: the registered items.
package net.minecraft;

import java.util.List;

public class class_1792 {
    static final class_2378<class_1792> REGISTRY = new class_2378<>();

    static {
        // Only these fourteen items are registered here; Minecraft registers every item.
        for (String path : List.of("torch", "soul_torch", "lantern", "soul_lantern", "glowstone", "sea_lantern", "shroomlight",
                "jack_o_lantern", "campfire", "soul_campfire", "ochre_froglight", "pearlescent_froglight", "verdant_froglight", "stick")) {
            REGISTRY.register(path, new class_1792());
        }
    }

    @Override
    public String toString() {
        return String.valueOf(REGISTRY.method_10221(this));
    }
}
