/*
 * Deletes the config file and constructs Main, then checks the written default config. Its
 * threshold must be 10, its flee list must match the size of ModConfig's default, and its dual
 * list must include minecraft:bat. The test also checks that ExampleMod.id puts ids in the
 * photophobicmobs namespace.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.ModConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWritesTheDefaultConfig() throws Exception {
        Files.deleteIfExists(TestServer.CONFIG);
        new Main();

        JsonObject written = JsonParser.parseString(Files.readString(TestServer.CONFIG)).getAsJsonObject();
        assertEquals(10, written.get("fleeLightThreshold").getAsInt());
        assertEquals(ModConfig.getDefaultFleeMobIds().size(), written.getAsJsonArray("fleeMobIds").size());
        assertTrue(written.getAsJsonArray("dualBehaviorMobIds").toString().contains("minecraft:bat"));
        assertEquals("photophobicmobs:test_item", ExampleMod.id("test_item").toString());
    }
}
