/*
 * Summons one mob of each kind on a fresh default config and checks the goals each gets when it
 * loads. A zombie gets only the flee goal at priority 1, a creeper only the attract goal at 4, a
 * bat both, and a cow none.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.ai.AttractToLightGoal;
import com.example.ai.FleeFromLightGoal;

import java.util.Map;

import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class GoalsOnLoadTest {
    @Test
    void loadedMobsGetTheGoalsOfTheirList() throws Exception {
        Main host = TestServer.start();

        assertEquals(Map.of(FleeFromLightGoal.class, 1), TestServer.goals(TestServer.summon(host, "minecraft:zombie 0 64 0")));
        assertEquals(Map.of(AttractToLightGoal.class, 4), TestServer.goals(TestServer.summon(host, "minecraft:creeper 0 64 0")));
        assertEquals(Map.of(FleeFromLightGoal.class, 1, AttractToLightGoal.class, 4), TestServer.goals(TestServer.summon(host, "minecraft:bat 0 64 0")));
        assertEquals(Map.of(), TestServer.goals(TestServer.summon(host, "minecraft:cow 0 64 0")));
    }
}
