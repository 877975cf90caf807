// Stand-in for Minecraft's PrioritizedGoal: a goal in a selector, with its priority and whether it runs.
package net.minecraft;

public final class class_4135 {
    private final int priority;
    private final class_1352 goal;
    private boolean running;

    class_4135(int priority, class_1352 goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public class_1352 method_19058() {
        return goal;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isRunning() {
        return running;
    }

    void start() {
        running = true;
        goal.method_6269();
    }

    void stop() {
        running = false;
        goal.method_6270();
    }

    @Override
    public String toString() {
        return priority + " " + goal.getClass().getSimpleName() + (running ? " running" : "");
    }
}
