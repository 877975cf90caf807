package com.example;

import com.example.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1944;
import net.minecraft.class_4135;
import net.minecraft.server.Main;

/** Starts the mod on the stand-in server, as its README command does, and reads back what the mobs do. */
final class TestServer {
    /**
     * The stub FabricLoader puts this under config in the working directory, so all tests share
     * one file.
     */
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("photophobicmobs.json");

    private TestServer() {
    }

    /** A new server with the mod loaded on the default config. */
    static Main start() throws Exception {
        // Deleting and then reloading makes each test start from defaults, not from what an
        // earlier test wrote.
        Files.deleteIfExists(CONFIG);
        ModConfig.load();
        return new Main();
    }

    /**
     * Gives the last mob that the world's entity iteration yields, taken to be the one just
     * summoned, or null if there is none.
     */
    static class_1308 summon(Main host, String arguments) {
        host.run("summon " + arguments);
        class_1308 last = null;
        for (class_1297 entity : host.world.method_27909()) {
            if (entity instanceof class_1308 mob) last = mob;
        }
        return last;
    }

    /** Each goal's class with its priority. */
    static Map<Class<?>, Integer> goals(class_1308 mob) {
        Map<Class<?>, Integer> goals = new HashMap<>();
        // Keyed by class, so two goals of one class keep only the last priority.
        for (class_4135 goal : mob.field_6201.method_35115()) goals.put(goal.method_19058().getClass(), goal.getPriority());
        return goals;
    }

    static boolean running(class_1308 mob, Class<?> goalClass) {
        return mob.field_6201.method_35115().stream().anyMatch(goal -> goal.isRunning() && goalClass.isInstance(goal.method_19058()));
    }

    static int light(class_1297 entity) {
        // The light level at the entity's block position.
        return entity.method_37908().method_8314(class_1944.field_9282, entity.method_24515());
    }
}
