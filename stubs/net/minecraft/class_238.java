// Stand-in for Minecraft's Box: an axis-aligned box.
package net.minecraft;

public final class class_238 {
    private final class_243 min;
    private final class_243 max;

    public class_238(class_243 min, class_243 max) {
        this.min = min;
        this.max = max;
    }

    public class_238 method_1014(double amount) {
        return new class_238(min.method_1031(-amount, -amount, -amount), max.method_1031(amount, amount, amount));
    }

    public boolean contains(class_243 pos) {
        // Points on the max faces count as inside here; Minecraft's Box treats its max bounds as
        // exclusive.
        return pos.field_1352 >= min.field_1352 && pos.field_1352 <= max.field_1352
                && pos.field_1351 >= min.field_1351 && pos.field_1351 <= max.field_1351
                && pos.field_1350 >= min.field_1350 && pos.field_1350 <= max.field_1350;
    }
}
