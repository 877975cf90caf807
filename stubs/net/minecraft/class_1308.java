// Stand-in for Minecraft's MobEntity: a goal selector, a navigation and an attack target.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    private final class_1408 navigation = new class_1408(this);
    private class_1309 target;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Only goals and navigation tick here; Minecraft's mob also ticks its target selector and its
     * move, look and jump controls.
     */
    @Override
    protected void tickAi() {
        field_6201.tick();
        navigation.tick();
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1408 method_5942() {
        return navigation;
    }
}
