// Stand-in for Minecraft's CampfireBlock: gives light only while lit, and is lit when placed.
package net.minecraft;

import java.util.Map;

public class class_3922 extends class_2248 {
    public static final class_2769<Boolean> field_17352 = new class_2769<>("lit");

    public class_3922(int luminance) {
        super(luminance);
    }

    @Override
    protected Map<class_2769<?>, Comparable<?>> defaultProperties() {
        return Map.of(field_17352, true);
    }

    @Override
    public int getLuminance(class_2680 state) {
        return state.method_11654(field_17352) ? super.getLuminance(state) : 0;
    }
}
