/*
 * Edits the config file under a running server, then runs photophobic reload. Readable JSON is
 * parsed with out-of-range numbers clamped, absent keys kept at their defaults and the flee list
 * reapplied to loaded mobs. Unparseable JSON is copied to photophobicmobs.json.corrupted and left
 * in place, and defaults apply in memory.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ai.FleeFromLightGoal;
import com.example.config.ModConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
    @Test
    void reloadReadsTheEditedFileClampedAndAppliesItToLoadedMobs() throws Exception {
        Main host = TestServer.start();
        class_1308 cow = TestServer.summon(host, "minecraft:cow 0 64 0");
        class_1308 zombie = TestServer.summon(host, "minecraft:zombie 5 64 0");
        // The text opens with U+FEFF, a byte order mark, and names the cow without a namespace,
        // yet the cow still gains the flee goal.
        Files.writeString(TestServer.CONFIG, "\uFEFF{\"fleeLightThreshold\": 20, \"searchRadius\": 0, \"fleeMobIds\": [\"cow\"]}");

        assertEquals(List.of("Reloaded the Photophobic Mobs config"), host.run("photophobic reload"));

        ModConfig config = ModConfig.get();
        // A threshold of 20 is brought down to 15, and a searchRadius of 0 is raised to 1.
        assertEquals(15, config.fleeLightThreshold);
        assertEquals(1, config.searchRadius);
        assertEquals(ModConfig.getDefaultAttractMobIds(), config.attractMobIds);
        assertTrue(TestServer.goals(cow).containsKey(FleeFromLightGoal.class));
        // The zombie loses its default flee goal, because the new list names only the cow.
        assertFalse(TestServer.goals(zombie).containsKey(FleeFromLightGoal.class));
    }

    @Test
    void aBrokenFileIsBackedUpAndLeftWhileDefaultsApply() throws Exception {
        Main host = TestServer.start();
        Files.writeString(TestServer.CONFIG, "{\"fleeLightThreshold\": 3, broken");

        host.run("photophobic reload");

        assertEquals("{\"fleeLightThreshold\": 3, broken", Files.readString(TestServer.CONFIG));
        assertEquals("{\"fleeLightThreshold\": 3, broken", Files.readString(TestServer.CONFIG.resolveSibling("photophobicmobs.json.corrupted")));
        assertEquals(10, ModConfig.get().fleeLightThreshold);
        assertEquals(ModConfig.getDefaultFleeMobIds(), ModConfig.get().fleeMobIds);
    }
}
