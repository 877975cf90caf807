// Stand-in for Minecraft's EntityNavigation: walks its mob straight toward a target, a step per tick.
package net.minecraft;

public class class_1408 {
    private static final double STEP = 0.25;

    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Always returns true here, and the mob later walks straight through blocks; Minecraft's
     * navigation searches for a path and returns false when it finds none.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean method_6357() {
        return target == null;
    }

    public void method_6340() {
        target = null;
    }

    void tick() {
        if (target == null) return;
        class_243 toTarget = target.method_1020(mob.method_19538());
        double step = STEP * speed;
        if (toTarget.method_1027() <= step * step) {
            mob.setPosition(target);
            target = null;
        } else {
            mob.setPosition(mob.method_19538().method_1019(toTarget.method_1029().method_1021(step)));
        }
    }
}
