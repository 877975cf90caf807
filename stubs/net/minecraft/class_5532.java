// Stand-in for Minecraft's NoPenaltyTargeting: picks a random spot near a mob, or one on its far side from a point.
package net.minecraft;

public final class class_5532 {
    private static final int TRIES = 10;

    private class_5532() {
    }

    public static class_243 method_31510(class_1314 mob, int horizontalRange, int verticalRange) {
        return pick(mob, horizontalRange, verticalRange, null);
    }

    public static class_243 method_31511(class_1314 mob, int horizontalRange, int verticalRange, class_243 start) {
        return pick(mob, horizontalRange, verticalRange, mob.method_19538().method_1020(start));
    }

    private static class_243 pick(class_1314 mob, int horizontalRange, int verticalRange, class_243 away) {
        class_5819 random = mob.method_59922();
        for (int i = 0; i < TRIES; i++) {
            int dx = random.nextInt(2 * horizontalRange + 1) - horizontalRange;
            int dy = random.nextInt(2 * verticalRange + 1) - verticalRange;
            int dz = random.nextInt(2 * horizontalRange + 1) - horizontalRange;
            // Only the direction is checked here; Minecraft's NoPenaltyTargeting also skips spots
            // that are blocked or have a path penalty.
            if (away == null || dx * away.field_1352 + dz * away.field_1350 > 0) {
                return class_243.method_24955(mob.method_24515().method_10069(dx, dy, dz));
            }
        }
        return null;
    }
}
