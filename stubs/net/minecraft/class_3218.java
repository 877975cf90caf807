// Stand-in for Minecraft's ServerWorld: spawns and ticks entities, firing Fabric's ENTITY_LOAD; particles print a line.
package net.minecraft;

import java.util.ArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 extends class_1937 {
    public Iterable<class_1297> method_27909() {
        return entities;
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    public void tick() {
        for (class_1297 entity : new ArrayList<>(entities)) entity.tick();
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        // Prints a line and returns count here; Minecraft's ServerWorld sends the particles to
        // nearby players and returns how many players it sent them to.
        System.out.printf("[particles] %s x%d at %.2f %.2f %.2f%n", particle, count, x, y, z);
        return count;
    }
}
