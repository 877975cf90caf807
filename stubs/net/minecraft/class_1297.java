// Stand-in for Minecraft's Entity: id, age, position, velocity and bounding box in a world.
package net.minecraft;

public abstract class class_1297 {
    private static int nextId;

    private final int id = nextId++;
    public int field_6012;
    private final class_1299<?> type;
    private final class_1937 world;
    private final class_5819 random = new class_5819(id);
    private class_243 pos = class_243.ZERO;
    private class_243 velocity = class_243.ZERO;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** One game tick: the entity ages, acts, and its velocity moves it. */
    public void tick() {
        field_6012++;
        tickAi();
        // Velocity moves the entity here with no collision or drag, unlike Minecraft.
        pos = pos.method_1019(velocity);
    }

    protected void tickAi() {
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public int method_5628() {
        return id;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(pos);
    }

    public class_243 method_19538() {
        return pos;
    }

    public void setPosition(class_243 pos) {
        this.pos = pos;
    }

    public class_238 method_5829() {
        // Every type gets a fixed 0.6 by 1.8 box here, whereas Minecraft sizes the box by type.
        return new class_238(pos.method_1031(-0.3, 0, -0.3), pos.method_1031(0.3, 1.8, 0.3));
    }

    public boolean method_5805() {
        return true;
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(pos.method_1025(other.pos));
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public float method_5751() {
        return 1.53F;
    }

    public class_5819 method_59922() {
        return random;
    }
}
