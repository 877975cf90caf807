/*
 * Runs the photophobic commands through host.run and checks each change in three places: the
 * ModConfig lists, the JSON file at TestServer.CONFIG and the goals of mobs already loaded. The
 * mob-list test loops over flee, attract and dual. Maps keyed by kind supply the list getter, the
 * expected goal classes with their priorities and the wording of replies. Other tests cover the
 * operator requirement, light entries with a radius and flee tag, and the five-line list output.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ai.AttractToLightGoal;
import com.example.ai.FleeFromLightGoal;
import com.example.config.ModConfig;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_7923;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void mobListCommandsEditTheListTheFileAndTheLoadedMobs() throws Exception {
        Main host = TestServer.start();
        class_1308 cow = TestServer.summon(host, "minecraft:cow 0 64 0");
        Map<String, Function<ModConfig, List<String>>> lists = Map.of(
                "flee", config -> config.fleeMobIds, "attract", config -> config.attractMobIds, "dual", config -> config.dualBehaviorMobIds);
        Map<String, Map<Class<?>, Integer>> goals = Map.of(
                "flee", Map.of(FleeFromLightGoal.class, 1), "attract", Map.of(AttractToLightGoal.class, 4),
                "dual", Map.of(FleeFromLightGoal.class, 1, AttractToLightGoal.class, 4));
        Map<String, String> names = Map.of("flee", "a flee mob", "attract", "an attract mob", "dual", "a dual behaviour mob");

        for (String kind : lists.keySet()) {
            // Builds the list name from the reply wording: "a flee mob" becomes "flee mobs", and
            // "a dual behaviour mob" becomes "dual behaviour mobs".
            String listName = names.get(kind).substring(names.get(kind).indexOf(' ') + 1) + "s";
            // No space follows add, so the subcommands are addflee, addattract and adddual.
            assertEquals(List.of("Added minecraft:cow to the " + listName), host.run("photophobic add" + kind + " minecraft:cow"));
            assertTrue(lists.get(kind).apply(ModConfig.get()).contains("minecraft:cow"));
            assertTrue(Files.readString(TestServer.CONFIG).contains("minecraft:cow"));
            // The cow already in the world gains the goals at once; dual gives both, at priorities
            // 1 and 4.
            assertEquals(goals.get(kind), TestServer.goals(cow));
            assertEquals(List.of("minecraft:cow is already " + names.get(kind)), host.run("photophobic add" + kind + " minecraft:cow"));
            // A repeated add must not duplicate the id, so it stays listed once.
            assertEquals(1, lists.get(kind).apply(ModConfig.get()).stream().filter("minecraft:cow"::equals).count());

            assertEquals(List.of("Removed minecraft:cow from the " + listName), host.run("photophobic remove" + kind + " minecraft:cow"));
            assertFalse(Files.readString(TestServer.CONFIG).contains("minecraft:cow"));
            // Removal also strips the goals from the loaded cow and leaves it none.
            assertEquals(Map.of(), TestServer.goals(cow));
            List<String> before = List.copyOf(lists.get(kind).apply(ModConfig.get()));
            assertEquals(List.of("minecraft:cow is not " + names.get(kind)), host.run("photophobic remove" + kind + " minecraft:cow"));
            assertEquals(before, lists.get(kind).apply(ModConfig.get()));
        }
    }

    @Test
    void aPlayerWithoutOperatorRightsCannotChangeTheLists() throws Exception {
        Main host = TestServer.start();
        String file = Files.readString(TestServer.CONFIG);

        // The reply is the dispatcher's unknown-command error at cursor 0, because no root node
        // this source may use matches.
        assertEquals(List.of("Unknown command at position 0: <--[HERE]"), host.run("asplayer photophobic addflee minecraft:cow"));
        assertFalse(ModConfig.get().fleeMobIds.contains("minecraft:cow"));
        assertEquals(file, Files.readString(TestServer.CONFIG));
    }

    @Test
    void addLightReplacesTheEntryOfTheSameIdAndRemoveLightRemovesIt() throws Exception {
        Main host = TestServer.start();

        // This is an id=radius:flee entry. After it, the torch block is a flee block with radius
        // 12, and 8.0 is only the fallback argument.
        assertEquals(List.of("Set light entry minecraft:torch=12:flee"), host.run("photophobic addlight minecraft:torch=12:flee"));
        List<String> lights = ModConfig.get().lightItemIds;
        // Exactly one torch entry remains, so addlight replaced the entry instead of adding a
        // second one.
        assertEquals(1, lights.stream().filter(entry -> entry.startsWith("minecraft:torch")).count());
        assertTrue(lights.contains("minecraft:torch=12:flee"));
        assertTrue(ModConfig.get().isFleeBlock(class_2246.field_10336.method_9564()));
        assertEquals(12.0, ModConfig.get().getBlockRadius(class_2246.field_10336.method_9564(), 8.0));

        assertEquals(List.of("Removed light entry minecraft:torch"), host.run("photophobic removelight minecraft:torch"));
        assertFalse(ModConfig.get().lightItemIds.stream().anyMatch(entry -> entry.startsWith("minecraft:torch")));
        assertFalse(ModConfig.get().isLightItem(class_7923.field_41178.get("torch")));
        assertEquals(List.of("No light entry matches minecraft:torch"), host.run("photophobic removelight minecraft:torch"));
    }

    @Test
    void lightEntryFormsDecideBehaviourAndRadius() throws Exception {
        Main host = TestServer.start();
        for (String entry : List.of("glowstone=3", "minecraft:lantern:5", "minecraft:sea_lantern:flee", "shroomlight:4", "minecraft:lava=12")) {
            host.run("photophobic addlight " + entry);
        }
        ModConfig config = ModConfig.get();

        // The test expects these results. "=3" sets a radius without a namespace, while ":5" sets
        // one only after a full id. "shroomlight:4" falls back to 8.0. No flee tag means attract,
        // and ":flee" marks both the item and the block.
        assertEquals(3.0, config.getItemRadius(class_7923.field_41178.get("glowstone"), 8.0));
        assertTrue(config.isAttractItem(class_7923.field_41178.get("glowstone")));
        assertEquals(5.0, config.getItemRadius(class_7923.field_41178.get("lantern"), 8.0));
        assertTrue(config.isFleeItem(class_7923.field_41178.get("sea_lantern")));
        assertTrue(config.isFleeBlock(class_7923.field_41175.get("sea_lantern").method_9564()));
        assertEquals(8.0, config.getItemRadius(class_7923.field_41178.get("shroomlight"), 8.0));
        assertTrue(config.isFleeBlock(class_2246.field_10164.method_9564()));
        // The result is 12 rather than the 8.0 passed in, which matches the lava=12 entry added
        // above.
        assertEquals(12.0, config.getMaxDangerRadius(8.0));
    }

    @Test
    void listShowsTheHeaderAndTheFourLists() throws Exception {
        Main host = TestServer.start();

        List<String> lines = host.run("photophobic list");

        // The output is a header plus one line per list. The flee, attract and light lines match
        // ModConfig's defaults joined by ", ", and the dual line must be exactly minecraft:bat.
        assertEquals(5, lines.size());
        assertEquals("Photophobic Mobs lists:", lines.get(0));
        assertEquals("Flee mobs: " + String.join(", ", ModConfig.getDefaultFleeMobIds()), lines.get(1));
        assertEquals("Attract mobs: " + String.join(", ", ModConfig.getDefaultAttractMobIds()), lines.get(2));
        assertEquals("Dual behaviour mobs: minecraft:bat", lines.get(3));
        assertEquals("Light entries: " + String.join(", ", ModConfig.getDefaultLightItemIds()), lines.get(4));
    }
}
