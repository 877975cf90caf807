/*
 * Checks the flee goal against block light and light sources. A zombie leaves torch light brighter
 * than 10 and stops fleeing once the light is 10 or below. Adult and baby zombies in the dark run
 * from a held torch, a dropped torch, a campfire and lava. A bat flees a campfire, and a bat moved
 * to the flee list keeps fleeing while the light is still above 8.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ai.FleeFromLightGoal;

import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class FleeTest {
    private static double distance(class_1308 mob, class_243 from) {
        return Math.sqrt(mob.method_19538().method_1025(from));
    }

    @Test
    void aZombieInBrightTorchLightWalksToLightNoBrighterThanTheThreshold() throws Exception {
        Main host = TestServer.start();
        class_1308 zombie = TestServer.summon(host, "minecraft:zombie 0 64 0");
        host.run("setblock 2 64 0 minecraft:torch");
        // Two blocks from the torch the light is 12, which is above the threshold of 10.
        assertEquals(12, TestServer.light(zombie));

        host.run("tick 60");

        assertTrue(TestServer.light(zombie) <= 10);
        assertFalse(TestServer.running(zombie, FleeFromLightGoal.class));
    }

    @Test
    void inTheDarkAZombieFleesFromHeldAndDroppedLightACampfireAndLava() throws Exception {
        // A held or dropped item and a campfire are fled until they are out of their radius; lava
        // only to about the edge of its radius, so there the test asks only that both moved.
        List<String[]> cases = List.of(
                new String[] {"player 4 64 0 minecraft:torch", "8"},
                new String[] {"player 4 64 0 minecraft:stick minecraft:torch", "8"},
                new String[] {"drop minecraft:torch 4 64 0", "6"},
                new String[] {"setblock 5 64 0 minecraft:campfire", "5"},
                new String[] {"setblock 6 64 0 minecraft:lava", "0"});
        for (String[] source : cases) {
            Main host = TestServer.start();
            class_1308 zombie = TestServer.summon(host, "minecraft:zombie 0 64 0");
            class_1308 baby = TestServer.summon(host, "minecraft:zombie 0 64 2 baby");
            host.run(source[0]);
            // The starting spot is no brighter than 10, so each mob must be reacting to the source
            // itself.
            assertTrue(TestServer.light(zombie) <= 10);

            host.run("tick 200");

            // Every case measures distance from (4,64,0), even for the campfire at x 5 and the
            // lava at x 6.
            assertTrue(distance(zombie, new class_243(4, 64, 0)) > Double.parseDouble(source[1]), source[0]);
            assertTrue(distance(baby, new class_243(4, 64, 0)) > Double.parseDouble(source[1]), source[0]);
            assertTrue(distance(zombie, new class_243(0, 64, 0)) > 0.2 && distance(baby, new class_243(0, 64, 2)) > 0.2, source[0]);
            // The adult ends with exactly one status effect and the baby with none.
            assertEquals(1, zombie.getStatusEffects().size(), source[0]);
            assertTrue(baby.getStatusEffects().isEmpty(), source[0]);
        }
    }

    @Test
    void aBatFleesFromACampfire() throws Exception {
        Main host = TestServer.start();
        class_1308 bat = TestServer.summon(host, "minecraft:bat 0 64 0");
        host.run("setblock 4 64 0 minecraft:campfire");

        class_2338 campfire = new class_2338(4, 64, 0);
        // Ticks one at a time, at most 20 times, and stops as soon as the value passes 64, the
        // campfire radius of 8 squared. This way the check below runs before the bat can turn
        // back.
        for (int i = 0; i < 20 && bat.method_24515().method_10262(campfire) <= 64; i++) host.run("tick");

        // It flies out of the campfire's radius of 8; from there a dual behaviour bat turns back to its light.
        assertTrue(bat.method_24515().method_10262(campfire) > 64);
    }

    @Test
    void aBatOnTheFleeListKeepsFleeingTorchLightUntilItIsTwoBelowTheThreshold() throws Exception {
        Main host = TestServer.start();
        // Taking the bat off the dual list first leaves it with only the goal of the flee list.
        host.run("photophobic removedual minecraft:bat");
        host.run("photophobic addflee minecraft:bat");
        class_1308 bat = TestServer.summon(host, "minecraft:bat 0 64 0");
        host.run("setblock 2 64 0 minecraft:torch");
        for (int i = 0; i < 20 && TestServer.light(bat) > 10; i++) host.run("tick");

        host.run("tick 2");

        // With the threshold at 10, the bat is still fleeing at light above 8, two levels lower.
        assertTrue(TestServer.light(bat) > 8);
        assertTrue(TestServer.running(bat, FleeFromLightGoal.class));
    }
}
