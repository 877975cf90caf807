// Stand-in for Minecraft's GoalSelector: starts, stops and ticks a mob's goals by priority and controls.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();

    public Set<class_4135> method_35115() {
        return goals;
    }

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    public void method_6280(class_1352 goal) {
        goals.removeIf(entry -> {
            if (entry.method_19058() != goal) return false;
            if (entry.isRunning()) entry.stop();
            return true;
        });
    }

    /** Stops goals that should not continue, starts those whose controls are free or held by a lower priority, then ticks the running ones. */
    public void tick() {
        for (class_4135 entry : goals) {
            if (entry.isRunning() && !entry.method_19058().method_6266()) entry.stop();
        }
        for (class_4135 entry : goals) {
            if (entry.isRunning() || !controlsFreeFor(entry) || !entry.method_19058().method_6264()) continue;
            for (class_4135 other : goals) {
                if (other.isRunning() && sharesControls(other, entry)) other.stop();
            }
            entry.start();
        }
        for (class_4135 entry : goals) {
            if (entry.isRunning()) entry.method_19058().method_6268();
        }
    }

    private boolean controlsFreeFor(class_4135 entry) {
        for (class_4135 other : goals) {
            if (other.isRunning() && other.getPriority() <= entry.getPriority() && sharesControls(other, entry)) return false;
        }
        return true;
    }

    private static boolean sharesControls(class_4135 a, class_4135 b) {
        return !Collections.disjoint(a.method_19058().getControls(), b.method_19058().getControls());
    }
}
