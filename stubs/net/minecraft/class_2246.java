// Stand-in for Minecraft's Blocks: the registered blocks; light values as in shared/MAPPINGS.md.
package net.minecraft;

import java.util.List;

public final class class_2246 {
    static final class_2378<class_2248> REGISTRY = new class_2378<>();

    public static final class_2248 AIR = REGISTRY.register("air", new class_2248(0));
    public static final class_2248 field_10036 = REGISTRY.register("fire", new class_2248(15));
    public static final class_2248 field_22089 = REGISTRY.register("soul_fire", new class_2248(10));
    public static final class_2248 field_10164 = REGISTRY.register("lava", new class_2248(15));
    public static final class_2248 field_17350 = REGISTRY.register("campfire", new class_3922(15));
    public static final class_2248 field_23860 = REGISTRY.register("soul_campfire", new class_3922(10));
    public static final class_2248 field_10336 = REGISTRY.register("torch", new class_2248(14));

    static {
        for (String path : List.of("soul_torch", "lantern", "soul_lantern", "glowstone", "sea_lantern", "shroomlight",
                "jack_o_lantern", "ochre_froglight", "pearlescent_froglight", "verdant_froglight")) {
            // Each of these gives no light here, though every one of them gives light in
            // Minecraft.
            REGISTRY.register(path, new class_2248(0));
        }
    }

    private class_2246() {
    }
}
