// Stand-in for Minecraft's EntityType: the registered entity types.
package net.minecraft;

import java.util.List;

public final class class_1299<T extends class_1297> {
    static final class_2378<class_1299<?>> REGISTRY = new class_2378<>();

    public static final class_1299<class_1314> field_6079 = REGISTRY.register("spider", new class_1299<>());
    public static final class_1299<class_1314> field_6084 = REGISTRY.register("cave_spider", new class_1299<>());
    public static final class_1299<class_1657> PLAYER = REGISTRY.register("player", new class_1299<>());
    public static final class_1299<class_1542> ITEM = REGISTRY.register("item", new class_1299<>());

    static {
        // Only these fourteen entity types are registered here; Minecraft's registry holds every
        // entity type in the game.
        for (String path : List.of("zombie", "skeleton", "phantom", "husk", "stray", "drowned", "zombified_piglin", "creeper", "bat", "cow")) {
            REGISTRY.register(path, new class_1299<>());
        }
    }

    @Override
    public String toString() {
        return String.valueOf(REGISTRY.method_10221(this));
    }
}
