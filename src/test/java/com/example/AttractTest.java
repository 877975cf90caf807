/*
 * Checks mobs drawn to light. A creeper walks into torch or fire light but keeps a gap from the
 * fire. A spider stays where it was summoned until time night is run, and then it reaches light of
 * 12 or more. A bat nears a torch while its flee goal never runs. Each case starts a fresh server,
 * summons the mob, places the block and runs tick commands before it reads position and block
 * light.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ai.FleeFromLightGoal;

import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class AttractTest {
    private static final class_2338 LIGHT = new class_2338(6, 64, 0);

    @Test
    void aCreeperInTheDarkWalksIntoTheLightButNotBesideFire() throws Exception {
        // Each block gets its own fresh server, so the fire run starts clean.
        for (String block : new String[] {"minecraft:torch", "minecraft:fire"}) {
            Main host = TestServer.start();
            class_1308 creeper = TestServer.summon(host, "minecraft:creeper 0 64 0");
            host.run("setblock 6 64 0 " + block);

            host.run("tick 100");

            class_2338 at = creeper.method_24515();
            assertTrue(TestServer.light(creeper) >= 12, block);
            // This is the Chebyshev distance to the block at (6,64,0). A creeper ending at
            // (5,64,0) gives 1, which passes for the torch but fails for fire, where the distance
            // must be more than 1.
            int nearest = Math.max(Math.abs(at.method_10263() - 6), Math.max(Math.abs(at.method_10264() - 64), Math.abs(at.method_10260())));
            assertTrue(nearest > (block.equals("minecraft:fire") ? 1 : 0), block);
        }
    }

    @Test
    void aSpiderIsDrawnOnlyAtNight() throws Exception {
        Main host = TestServer.start();
        class_1308 spider = TestServer.summon(host, "minecraft:spider 0 64 0");
        host.run("setblock 6 64 0 minecraft:torch");

        host.run("tick 100");
        assertEquals(new class_2338(0, 64, 0), spider.method_24515());

        host.run("time night");
        host.run("tick 100");
        assertTrue(TestServer.light(spider) >= 12);
    }

    @Test
    void aBatFliesTowardTorchLightWithoutFleeing() throws Exception {
        Main host = TestServer.start();
        class_1308 bat = TestServer.summon(host, "minecraft:bat 0 64 0");
        host.run("setblock 6 64 0 minecraft:torch");

        for (int tick = 0; tick < 80; tick++) {
            host.run("tick");
            assertFalse(TestServer.running(bat, FleeFromLightGoal.class));
        }

        assertTrue(bat.method_19538().method_1025(class_243.method_24953(LIGHT)) < 4);
    }
}
