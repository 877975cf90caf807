// Stand-in for Minecraft's LivingEntity: baby flag, hand stacks and status effects.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private boolean baby;
    protected class_1799 mainHand = class_1799.EMPTY;
    protected class_1799 offHand = class_1799.EMPTY;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6109() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    /** Replaces any effect of the same kind. */
    public boolean method_6092(class_1293 effect) {
        // Always stores the effect and returns true here; Minecraft's LivingEntity can refuse an
        // effect, or keep an existing one that the new one does not upgrade, and then returns
        // false.
        effects.put(effect.getEffectType(), effect);
        return true;
    }

    public Collection<class_1293> getStatusEffects() {
        return effects.values();
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }
}
