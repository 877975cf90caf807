// Stand-in for Minecraft's PlayerEntity: a player holding stacks in its hands.
package net.minecraft;

public class class_1657 extends class_1309 {
    public class_1657(class_1937 world, class_1799 mainHand, class_1799 offHand) {
        super(class_1299.PLAYER, world);
        this.mainHand = mainHand;
        this.offHand = offHand;
    }
}
