// Stand-in for a dedicated server running Fabric Loader: it creates each mod's main entrypoint
// from fabric.mod.json, fires CommandRegistrationCallback with its command dispatcher, and reads
// console lines: the mod's commands, and a few of its own to set up and run one world.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1420;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1944;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public final class Main {
    public final class_3218 world = new class_3218();
    public final MinecraftServer server = new MinecraftServer(world);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public Main() throws Exception {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("main")) continue;
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                    // The adapter field is ignored and the value must be a plain class name;
                    // Fabric Loader also honours language adapters and Class::member references.
                    String className = entrypoint.isJsonObject() ? entrypoint.getAsJsonObject().get("value").getAsString() : entrypoint.getAsString();
                    ((ModInitializer) Class.forName(className).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        }
        // The registry access passed here is null; Fabric API hands callbacks a real
        // CommandRegistryAccess.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.DEDICATED);
    }

    public static void main(String[] args) throws Exception {
        Main host = new Main();
        System.out.println("Stand-in server ready: type photophobic commands, summon, setblock, player, drop, time, tick, mobs, asplayer or stop.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            host.run(line).forEach(System.out::println);
        }
    }

    /** Runs one console line and returns what it printed. */
    public List<String> run(String line) {
        List<String> output = new ArrayList<>();
        String command = line.trim().startsWith("/") ? line.trim().substring(1) : line.trim();
        String[] words = command.split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "summon" -> {
                    class_1299<?> type = lookUp(class_7923.field_41177.get(words[1]), "entity type", words[1]);
                    // Every type but bat becomes a plain path-aware mob here; in Minecraft, each
                    // entity type builds its own entity class.
                    class_1308 mob = type.toString().equals("minecraft:bat") ? new class_1420(type, world) : new class_1314(type, world);
                    mob.setBaby(words.length > 5 && words[5].equals("baby"));
                    output.add("Summoned " + spawn(mob, words, 2));
                }
                case "setblock" -> {
                    class_2248 block = lookUp(class_7923.field_41175.get(words[4]), "block", words[4]);
                    class_2338 pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    world.setBlockState(pos, block.method_9564());
                    output.add("Set " + words[4] + " at " + pos);
                }
                case "player" -> output.add("Added " + spawn(new class_1657(world, stack(words[4]), words.length > 5 ? stack(words[5]) : class_1799.EMPTY), words, 1));
                case "drop" -> output.add("Dropped " + spawn(new class_1542(world, stack(words[1])), words, 2));
                case "time" -> {
                    world.setNight(words[1].equals("night"));
                    output.add("Time set to " + (words[1].equals("night") ? "night" : "day"));
                }
                // The world advances only through this command; a real server ticks twenty times a
                // second on its own.
                case "tick" -> {
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < ticks; i++) world.tick();
                    output.add("Ran " + ticks + " ticks");
                }
                case "mobs" -> {
                    for (class_1297 entity : world.method_27909()) {
                        if (entity instanceof class_1308 mob) {
                            output.add(describe(mob) + " light " + world.method_8314(class_1944.field_9282, mob.method_24515())
                                    + " goals " + mob.field_6201.method_35115() + " effects " + mob.getStatusEffects());
                        }
                    }
                }
                case "asplayer" -> dispatcher.execute(command.substring(words[0].length()).trim(), new class_2168(server, output::add, 0));
                default -> {
                    if (!words[0].startsWith("photophobic")) throw new IllegalArgumentException("Unknown command: " + words[0]);
                    dispatcher.execute(command, new class_2168(server, output::add, 4));
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            output.add("Missing arguments: " + command);
        } catch (Exception e) {
            output.add(e.getMessage());
        }
        return output;
    }

    private String spawn(class_1297 entity, String[] words, int at) {
        entity.setPosition(new class_243(Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2])));
        world.spawnEntity(entity);
        return describe(entity);
    }

    private static String describe(class_1297 entity) {
        return "#" + entity.method_5628() + " " + entity.method_5864() + " at " + entity.method_19538();
    }

    private static class_1799 stack(String id) {
        return new class_1799(lookUp(class_7923.field_41178.get(id), "item", id));
    }

    private static <T> T lookUp(T entry, String kind, String id) {
        if (entry == null) throw new IllegalArgumentException("Unknown " + kind + ": " + id);
        return entry;
    }
}
