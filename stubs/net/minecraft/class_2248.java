// Stand-in for Minecraft's Block: its default state and the block light it gives.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final int luminance;
    private final class_2680 defaultState;

    public class_2248(int luminance) {
        this.luminance = luminance;
        this.defaultState = new class_2680(this, defaultProperties());
    }

    protected Map<class_2769<?>, Comparable<?>> defaultProperties() {
        return Map.of();
    }

    public int getLuminance(class_2680 state) {
        return luminance;
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
