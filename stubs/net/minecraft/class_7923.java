// Stand-in for Minecraft's Registries: the entity type, item and block registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = class_1299.REGISTRY;
    public static final class_2378<class_1792> field_41178 = class_1792.REGISTRY;
    public static final class_2378<class_2248> field_41175 = class_2246.REGISTRY;

    private class_7923() {
    }
}
