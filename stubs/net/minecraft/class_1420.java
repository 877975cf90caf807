// Stand-in for Minecraft's BatEntity: a mob that flies by its velocity and may roost.
package net.minecraft;

public class class_1420 extends class_1308 {
    private boolean roosting;

    public class_1420(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6450() {
        return roosting;
    }

    public void method_6449(boolean roosting) {
        this.roosting = roosting;
    }
}
