/*
 * Holds tunable numbers, flags and id lists, saves them as pretty-printed JSON in
 * photophobicmobs.json under the Fabric config directory, and answers lookups against them. get()
 * loads once into a shared instance. load() parses leniently, clamps values through sanitize() and
 * writes a default file only when none exists. Lookups such as isFleeMob or getBlockRadius first
 * rebuild transient sets and maps by walking the class_7923 registries, and fall back to scanning
 * the raw lists when that rebuild fails. Each add or remove that changes a list clears the cache
 * and saves, so the next lookup rebuilds from the new lists.
 */
package com.example.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3922;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("PhotophobicMobs-Config");
    /**
     * Lenient mode lets Gson accept relaxed JSON such as comments or unquoted names; pretty
     * printing writes one field per line on save.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; save writes a .tmp sibling and load writes a .corrupted
     * sibling next to this path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("photophobicmobs.json");

    // --- Genel Ayarlar ---
    public int fleeLightThreshold = 10;
    /**
     * sanitize clamps both thresholds to 0..15, so a file value of 20 becomes 15 and -3 becomes 0.
     */
    public int attractLightThreshold = 5;
    /**
     * Clamped to 1..32 by sanitize, so an entry of 0 becomes 1.
     */
    public int searchRadius = 15;

    /**
     * Both radii are clamped to 0.0..32.0 by sanitize.
     */
    public double fleeHeldLightRadius = 8.0;
    public double fleeDroppedItemRadius = 6.0;

    /**
     * Both speeds are clamped to 0.1..5.0 by sanitize, so 0 becomes 0.1.
     */
    public double fleeSpeed = 1.25;
    public double attractSpeed = 1.0;

    public boolean spiderNightOnly = true;
    public boolean enablePanicParticles = true;
    public boolean enablePanicSpeedBoost = true;
    public boolean enableTorchRepel = true;
    public boolean fleeFromFireAndLava = true;

    // --- Mob Listeleri ---
    public List<String> fleeMobIds = new ArrayList<>(getDefaultFleeMobIds());
    /**
     * Each list starts as a mutable copy of its default, because the add and remove methods edit
     * it in place and a List.of result would throw on add.
     */
    public List<String> attractMobIds = new ArrayList<>(getDefaultAttractMobIds());
    public List<String> dualBehaviorMobIds = new ArrayList<>(getDefaultDualBehaviorMobIds());
    /**
     * Entries are raw strings that may carry a radius and a behaviour suffix; parseLightEntry
     * defines the accepted forms.
     */
    public List<String> lightItemIds = new ArrayList<>(getDefaultLightItemIds());

    // --- Singleton ---
    private static ModConfig INSTANCE;

    // --- Default Değerler ---
    public static List<String> getDefaultFleeMobIds() {
        // Returns an immutable List.of on each call, so callers copy it before editing, as the
        // field initializers and sanitize do.
        return List.of("minecraft:zombie", "minecraft:skeleton", "minecraft:phantom", "minecraft:husk", "minecraft:stray", "minecraft:drowned", "minecraft:zombified_piglin");
    }

    public static List<String> getDefaultAttractMobIds() {
        return List.of("minecraft:creeper", "minecraft:spider", "minecraft:cave_spider");
    }

    public static List<String> getDefaultDualBehaviorMobIds() {
        return List.of("minecraft:bat");
    }

    public static List<String> getDefaultLightItemIds() {
        return List.of(
                "minecraft:torch", "minecraft:soul_torch", "minecraft:lantern", "minecraft:soul_lantern",
                "minecraft:glowstone", "minecraft:sea_lantern", "minecraft:shroomlight",
                "minecraft:jack_o_lantern", "minecraft:campfire", "minecraft:soul_campfire",
                "minecraft:ochre_froglight", "minecraft:pearlescent_froglight", "minecraft:verdant_froglight"
        );
    }

    /**
     * Loads lazily on the first call. load() also assigns INSTANCE itself, so a later direct call
     * to load() replaces the instance that get() returns.
     */
    public static ModConfig get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    public static ModConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String content = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
                // A leading byte order mark is dropped so parsing starts at the first JSON
                // character.
                if (content.startsWith("\uFEFF")) {
                    content = content.substring(1);
                }

                JsonReader jsonReader = new JsonReader(new StringReader(content));
                jsonReader.setLenient(true);
                // Gson builds the object through the no-argument constructor, so fields missing
                // from the file keep their initializer defaults, while fields written as null
                // arrive as null and are replaced in sanitize.
                ModConfig config = GSON.fromJson(jsonReader, ModConfig.class);
                // fromJson returns null for an empty document. That case logs a warning and falls
                // through to the defaults below without saving, because the file still exists.
                if (config != null) {
                    config.sanitize();
                    INSTANCE = config;
                    config.invalidateCache();
                    return config;
                } else {
                    LOGGER.warn("[Photophobic Mobs] Config file is empty, using default settings.");
                }
            } catch (Exception e) {
                // Any read or parse failure copies the file to the .corrupted sibling and then
                // uses defaults; since the original still exists, the defaults are not saved over
                // it.
                LOGGER.error("[Photophobic Mobs] Failed to parse config file: " + e.getMessage());
                LOGGER.error("[Photophobic Mobs] Your existing settings will NOT be wiped. A backup has been saved to photophobicmobs.json.corrupted");
                try {
                    Path backupPath = CONFIG_PATH.resolveSibling("photophobicmobs.json.corrupted");
                    Files.copy(CONFIG_PATH, backupPath, StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception backupEx) {
                    LOGGER.error("[Photophobic Mobs] Failed to create backup file: " + backupEx.getMessage());
                }
            }
        }
        // Reached when the file is absent, empty or unparsable.
        ModConfig config = new ModConfig();
        config.sanitize();
        // Defaults are written only when there is no file, so an existing file is left untouched
        // here.
        if (!Files.exists(CONFIG_PATH)) {
            config.save();
        }
        INSTANCE = config;
        // Clears the transient state so the first lookup rebuilds from the loaded lists.
        config.invalidateCache();
        return config;
    }

    /**
     * Replaces null lists with fresh default copies and clamps numbers into range. It must run
     * after deserialization and before lookups, since rebuildCache and the fallbacks iterate the
     * lists without null checks.
     */
    public void sanitize() {
        if (fleeMobIds == null) fleeMobIds = new ArrayList<>(getDefaultFleeMobIds());
        if (attractMobIds == null) attractMobIds = new ArrayList<>(getDefaultAttractMobIds());
        if (dualBehaviorMobIds == null) dualBehaviorMobIds = new ArrayList<>(getDefaultDualBehaviorMobIds());
        if (lightItemIds == null) lightItemIds = new ArrayList<>(getDefaultLightItemIds());

        // Math.max(lo, Math.min(hi, v)) clamps: for 20, min(15, 20) gives 15 and max(0, 15) keeps
        // 15.
        fleeLightThreshold = Math.max(0, Math.min(15, fleeLightThreshold));
        attractLightThreshold = Math.max(0, Math.min(15, attractLightThreshold));
        searchRadius = Math.max(1, Math.min(32, searchRadius));
        fleeHeldLightRadius = Math.max(0.0, Math.min(32.0, fleeHeldLightRadius));
        fleeDroppedItemRadius = Math.max(0.0, Math.min(32.0, fleeDroppedItemRadius));
        fleeSpeed = Math.max(0.1, Math.min(5.0, fleeSpeed));
        attractSpeed = Math.max(0.1, Math.min(5.0, attractSpeed));
    }

    // --- Performans İçin O(1) Önbellek ---
    private transient volatile boolean cacheValid = false;
    /**
     * Transient fields are skipped by Gson, so they never reach the file; rebuildCache fills them
     * and invalidateCache swaps these back to empty.
     */
    private transient Set<class_1299<?>> cachedFleeMobTypes = Collections.emptySet();
    private transient Set<class_1299<?>> cachedAttractMobTypes = Collections.emptySet();
    private transient Set<class_1299<?>> cachedDualBehaviorMobTypes = Collections.emptySet();
    private transient Set<class_1792> cachedLightItems = Collections.emptySet();
    private transient Map<class_1792, Double> cachedItemRadiusMap = Collections.emptyMap();
    /**
     * Keyed by id strings and read with a key taken from class_7923.field_41175; rebuildCache
     * stores each light entry under two spellings so either form of the key finds it.
     */
    private transient Map<String, Double> cachedBlockRadiusMap = Collections.emptyMap();

    // --- Davranış Önbellekleri ---
    private transient Map<class_1792, LightBehavior> cachedItemBehaviorMap = Collections.emptyMap();
    private transient Map<String, LightBehavior> cachedBlockBehaviorMap = Collections.emptyMap();

    /**
     * Marks the cache stale and swaps in empty sets and maps; the next lookup calls rebuildCache
     * before reading them.
     */
    public void invalidateCache() {
        cacheValid = false;
        cachedFleeMobTypes = Collections.emptySet();
        cachedAttractMobTypes = Collections.emptySet();
        cachedDualBehaviorMobTypes = Collections.emptySet();
        cachedLightItems = Collections.emptySet();
        cachedItemRadiusMap = Collections.emptyMap();
        cachedBlockRadiusMap = Collections.emptyMap();
    }

    /**
     * Builds each set and map in fresh locals, assigns them to the fields and sets cacheValid
     * last. If anything throws, cacheValid stays false, so lookups keep calling this method and
     * fall back to scanning the lists. It is synchronized, so lookups that find the cache stale
     * rebuild one at a time.
     */
    public synchronized void rebuildCache() {
        try {
            Set<class_1299<?>> fleeSet = new HashSet<>();
            for (class_1299<?> type : class_7923.field_41177) {
                class_2960 key = class_7923.field_41177.method_10221(type);
                if (key != null) {
                    String keyStr = key.toString();
                    String pathStr = key.method_12832();
                    // An id matches in three spellings. "zombie" matches the key minecraft:zombie
                    // through its path, "minecraft:zombie" matches the full key, and the third
                    // test lets a key from another namespace match when its path is listed with
                    // the minecraft prefix.
                    if (fleeMobIds.contains(keyStr) || fleeMobIds.contains(pathStr) || fleeMobIds.contains("minecraft:" + pathStr)) {
                        fleeSet.add(type);
                    }
                }
            }
            cachedFleeMobTypes = fleeSet;

            Set<class_1299<?>> attractSet = new HashSet<>();
            for (class_1299<?> type : class_7923.field_41177) {
                class_2960 key = class_7923.field_41177.method_10221(type);
                if (key != null) {
                    String keyStr = key.toString();
                    String pathStr = key.method_12832();
                    if (attractMobIds.contains(keyStr) || attractMobIds.contains(pathStr) || attractMobIds.contains("minecraft:" + pathStr)) {
                        attractSet.add(type);
                    }
                }
            }
            cachedAttractMobTypes = attractSet;

            Set<class_1299<?>> dualSet = new HashSet<>();
            for (class_1299<?> type : class_7923.field_41177) {
                class_2960 key = class_7923.field_41177.method_10221(type);
                if (key != null) {
                    String keyStr = key.toString();
                    String pathStr = key.method_12832();
                    if (dualBehaviorMobIds.contains(keyStr) || dualBehaviorMobIds.contains(pathStr) || dualBehaviorMobIds.contains("minecraft:" + pathStr)) {
                        dualSet.add(type);
                    }
                }
            }
            cachedDualBehaviorMobTypes = dualSet;

            Set<class_1792> itemSet = new HashSet<>();
            Map<class_1792, Double> itemRadiusMap = new HashMap<>();
            Map<String, Double> blockRadiusMap = new HashMap<>();
            Map<class_1792, LightBehavior> itemBehaviorMap = new HashMap<>();
            Map<String, LightBehavior> blockBehaviorMap = new HashMap<>();

            // Each entry is parsed once; entries whose id comes out empty, such as null or blank
            // strings, are skipped.
            for (String raw : lightItemIds) {
                ParsedLightEntry entry = parseLightEntry(raw);
                if (entry.id.isEmpty()) continue;

                // Block maps hold both spellings: "minecraft:torch" also stores "torch", and
                // "torch" also stores "minecraft:torch". A later entry with the same id overwrites
                // an earlier one.
                blockBehaviorMap.put(entry.id, entry.behavior);
                if (entry.id.contains(":")) {
                    blockBehaviorMap.put(entry.id.substring(entry.id.indexOf(':') + 1), entry.behavior);
                } else {
                    blockBehaviorMap.put("minecraft:" + entry.id, entry.behavior);
                }

                // Radius maps get an entry only when the text gave a number, so getBlockRadius
                // otherwise returns its default.
                if (entry.radius != null) {
                    blockRadiusMap.put(entry.id, entry.radius);
                    if (entry.id.contains(":")) {
                        blockRadiusMap.put(entry.id.substring(entry.id.indexOf(':') + 1), entry.radius);
                    } else {
                        blockRadiusMap.put("minecraft:" + entry.id, entry.radius);
                    }
                }

                // Items are matched by scanning the whole class_7923.field_41178 registry once per
                // entry, so the cost is entries times registry size, which the cached result
                // avoids repeating on every lookup.
                for (class_1792 item : class_7923.field_41178) {
                    class_2960 key = class_7923.field_41178.method_10221(item);
                    if (key != null) {
                        String keyStr = key.toString();
                        String pathStr = key.method_12832();
                        if (entry.id.equals(keyStr) || entry.id.equals(pathStr) || ("minecraft:" + pathStr).equals(entry.id)) {
                            itemSet.add(item);
                            itemBehaviorMap.put(item, entry.behavior);
                            if (entry.radius != null) {
                                itemRadiusMap.put(item, entry.radius);
                            }
                        }
                    }
                }
            }
            cachedLightItems = itemSet;
            cachedItemRadiusMap = itemRadiusMap;
            cachedBlockRadiusMap = blockRadiusMap;
            cachedItemBehaviorMap = itemBehaviorMap;
            cachedBlockBehaviorMap = blockBehaviorMap;

            // Set only after every field is assigned, so a rebuild that throws partway never marks
            // the cache valid.
            cacheValid = true;
        } catch (Exception ignored) {}
    }

    /**
     * If the rebuild succeeded, the answer is a set lookup; otherwise the same three-spelling
     * match runs against the raw list on every call.
     */
    public boolean isFleeMob(class_1299<?> type) {
        if (!cacheValid) rebuildCache();
        if (cacheValid) return cachedFleeMobTypes.contains(type);

        class_2960 key = class_7923.field_41177.method_10221(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.method_12832();
        return fleeMobIds.contains(mobId) || fleeMobIds.contains(mobPath) || fleeMobIds.contains("minecraft:" + mobPath);
    }

    public boolean isAttractMob(class_1299<?> type) {
        if (!cacheValid) rebuildCache();
        if (cacheValid) return cachedAttractMobTypes.contains(type);

        class_2960 key = class_7923.field_41177.method_10221(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.method_12832();
        return attractMobIds.contains(mobId) || attractMobIds.contains(mobPath) || attractMobIds.contains("minecraft:" + mobPath);
    }

    public boolean isDualBehaviorMob(class_1299<?> type) {
        if (!cacheValid) rebuildCache();
        if (cacheValid) return cachedDualBehaviorMobTypes.contains(type);

        class_2960 key = class_7923.field_41177.method_10221(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.method_12832();
        return dualBehaviorMobIds.contains(mobId) || dualBehaviorMobIds.contains(mobPath) || dualBehaviorMobIds.contains("minecraft:" + mobPath);
    }

    /**
     * The fallback reparses every entry on each call and compares ids the same way as the item
     * loop in rebuildCache.
     */
    public boolean isLightItem(class_1792 item) {
        if (!cacheValid) rebuildCache();
        if (cacheValid) return cachedLightItems.contains(item);

        class_2960 key = class_7923.field_41178.method_10221(item);
        if (key == null) return false;
        String itemId = key.toString();
        String itemPath = key.method_12832();

        for (String raw : lightItemIds) {
            ParsedLightEntry entry = parseLightEntry(raw);
            if (entry.id.equals(itemId) || entry.id.equals(itemPath) || ("minecraft:" + itemPath).equals(entry.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the radius from a matching light entry, for example 12.0 for "minecraft:torch=12",
     * or defaultRadius when the item has no radius or is null.
     */
    public double getItemRadius(class_1792 item, double defaultRadius) {
        if (!cacheValid) rebuildCache();
        if (item != null) {
            Double r = cachedItemRadiusMap.get(item);
            if (r != null) return r;
        }
        return defaultRadius;
    }

    /**
     * Tries the block key in full form, then by path only. Because rebuildCache stored both
     * spellings, "torch=5" and "minecraft:torch=5" both resolve to 5.0.
     */
    public double getBlockRadius(class_2680 state, double defaultRadius) {
        if (!cacheValid) rebuildCache();
        if (state != null) {
            class_2960 key = class_7923.field_41175.method_10221(state.method_26204());
            if (key != null) {
                Double r = cachedBlockRadiusMap.get(key.toString());
                if (r != null) return r;
                r = cachedBlockRadiusMap.get(key.method_12832());
                if (r != null) return r;
            }
        }
        return defaultRadius;
    }

    /**
     * Returns the largest of defaultRadius and any radius set for the listed ids; with
     * defaultRadius 6, "lava=10" and "campfire=4" yield 10.
     */
    public double getMaxDangerRadius(double defaultRadius) {
        if (!cacheValid) rebuildCache();
        double max = defaultRadius;
        for (String key : List.of("minecraft:lava", "lava", "minecraft:campfire", "campfire", "minecraft:soul_campfire", "soul_campfire", "minecraft:fire", "fire", "minecraft:soul_fire", "soul_fire")) {
            Double r = cachedBlockRadiusMap.get(key);
            if (r != null && r > max) {
                max = r;
            }
        }
        return max;
    }

    /**
     * A configured behaviour wins: FLEE gives true, while ATTRACT or BOTH give false. Only blocks
     * with no entry reach the fixed check below.
     */
    public boolean isFleeBlock(class_2680 state) {
        if (state == null) return false;
        if (!cacheValid) rebuildCache();
        class_2960 key = class_7923.field_41175.method_10221(state.method_26204());
        if (key != null) {
            LightBehavior b = cachedBlockBehaviorMap.get(key.toString());
            if (b == null) b = cachedBlockBehaviorMap.get(key.method_12832());
            if (b != null) return b == LightBehavior.FLEE;
        }
        // True for the three class_2246 constants, or for the two others whose state has
        // class_3922.field_17352 (tested with method_28498 before method_11654 reads it) set to
        // true.
        return state.method_27852(class_2246.field_10036)
                || state.method_27852(class_2246.field_22089)
                || state.method_27852(class_2246.field_10164)
                || ((state.method_27852(class_2246.field_17350) || state.method_27852(class_2246.field_23860))
                && state.method_28498(class_3922.field_17352)
                && state.method_11654(class_3922.field_17352));
    }

    /**
     * BOTH makes this false too, so a block with a BOTH entry counts as neither. A block with no
     * entry counts as attract whenever isFleeBlock is false.
     */
    public boolean isAttractBlock(class_2680 state) {
        if (state == null) return false;
        if (!cacheValid) rebuildCache();
        class_2960 key = class_7923.field_41175.method_10221(state.method_26204());
        if (key != null) {
            LightBehavior b = cachedBlockBehaviorMap.get(key.toString());
            if (b == null) b = cachedBlockBehaviorMap.get(key.method_12832());
            if (b != null) return b == LightBehavior.ATTRACT;
        }
        return !isFleeBlock(state);
    }

    /**
     * With no cached behaviour, the registry path decides: any path containing "fire", "lava" or
     * "campfire" counts as flee.
     */
    public boolean isFleeItem(class_1792 item) {
        if (item == null) return false;
        if (!cacheValid) rebuildCache();
        LightBehavior b = cachedItemBehaviorMap.get(item);
        if (b != null) return b == LightBehavior.FLEE;
        
        class_2960 key = class_7923.field_41178.method_10221(item);
        if (key != null) {
            String path = key.method_12832();
            return path.contains("campfire") || path.contains("lava") || path.contains("fire");
        }
        return false;
    }

    /**
     * With no cached behaviour, the item counts as attract only if some light entry names it and
     * the path test in isFleeItem is false.
     */
    public boolean isAttractItem(class_1792 item) {
        if (item == null) return false;
        if (!cacheValid) rebuildCache();
        LightBehavior b = cachedItemBehaviorMap.get(item);
        if (b != null) return b == LightBehavior.ATTRACT;
        return isLightItem(item) && !isFleeItem(item);
    }

    /**
     * Result of parseLightEntry. id is cleaned and may be empty, radius is null when no number was
     * given or it failed to parse, and behavior is never null.
     */
    public static class ParsedLightEntry {
        public final String id;
        public final Double radius;
        public final LightBehavior behavior;

        public ParsedLightEntry(String id, Double radius, LightBehavior behavior) {
            this.id = id;
            this.radius = radius;
            this.behavior = behavior;
        }
    }

    /**
     * Accepts "id", "id=radius" or "id:radius", each optionally ending in ":behaviour". For
     * "minecraft:campfire=12:flee", the suffix "flee" sets FLEE and leaves
     * "minecraft:campfire=12", then the split on '=' gives id "minecraft:campfire" and radius
     * 12.0.
     */
    public static ParsedLightEntry parseLightEntry(String raw) {
        if (raw == null) return new ParsedLightEntry("", null, LightBehavior.BOTH);
        Double radius = null;
        LightBehavior behavior = null;
        String idPart = cleanId(raw);

        // lastColon > 0 ignores a colon at index 0, so ":flee" is not read as a suffix and stays
        // as the whole id.
        int lastColon = idPart.lastIndexOf(':');
        if (lastColon > 0) {
            String suffix = idPart.substring(lastColon + 1).trim().toLowerCase();
            // Only these exact words, compared in lower case, count as behaviour suffixes. Any
            // other last segment stays in the id for the radius step.
            if (suffix.equals("flee") || suffix.equals("kac") || suffix.equals("kaç") || suffix.equals("danger")) {
                behavior = LightBehavior.FLEE;
                idPart = idPart.substring(0, lastColon).trim();
            } else if (suffix.equals("attract") || suffix.equals("cekil") || suffix.equals("çekil") || suffix.equals("kacma") || suffix.equals("kaçma")) {
                behavior = LightBehavior.ATTRACT;
                idPart = idPart.substring(0, lastColon).trim();
            } else if (suffix.equals("both") || suffix.equals("hepsi")) {
                behavior = LightBehavior.BOTH;
                idPart = idPart.substring(0, lastColon).trim();
            }
        }

        // Only the first '=' splits. An unparsable number, as in "torch=abc", leaves radius null
        // with id "torch".
        if (idPart.contains("=")) {
            String[] parts = idPart.split("=", 2);
            idPart = cleanId(parts[0]);
            try {
                radius = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException ignored) {}
        } else {
            // Without '=', the text after the last colon is a radius only when there are at least
            // two colons. "minecraft:torch:6" gives id "minecraft:torch" and 6.0, while in
            // "torch:6" fColon equals rColon, so the whole string stays the id.
            int rColon = idPart.lastIndexOf(':');
            int fColon = idPart.indexOf(':');
            if (rColon > fColon && rColon > 0) {
                String candidate = idPart.substring(rColon + 1).trim();
                try {
                    radius = Double.parseDouble(candidate);
                    idPart = cleanId(idPart.substring(0, rColon));
                } catch (NumberFormatException ignored) {}
            }
        }

        String finalId = cleanId(idPart);

        // With no suffix, the behaviour is inferred from the id: ids containing "lava", "fire",
        // "campfire" or "magma" become FLEE and all others ATTRACT. So "minecraft:soul_campfire"
        // is FLEE and "minecraft:torch" is ATTRACT.
        if (behavior == null) {
            String lowerId = finalId.toLowerCase();
            if (lowerId.contains("lava") || lowerId.contains("fire") || lowerId.contains("campfire") || lowerId.contains("magma")) {
                behavior = LightBehavior.FLEE;
            } else {
                behavior = LightBehavior.ATTRACT;
            }
        }

        return new ParsedLightEntry(finalId, radius, behavior);
    }

    /**
     * Trims, then strips one pair of double quotes and then one pair of single quotes, so a
     * double-quoted, single-quoted torch becomes torch. The length check keeps a lone quote
     * character intact, and null becomes the empty string.
     */
    public static String cleanId(String raw) {
        if (raw == null) return "";
        String clean = raw.trim();
        if (clean.startsWith("\"") && clean.endsWith("\"") && clean.length() >= 2) {
            clean = clean.substring(1, clean.length() - 1).trim();
        }
        if (clean.startsWith("'") && clean.endsWith("'") && clean.length() >= 2) {
            clean = clean.substring(1, clean.length() - 1).trim();
        }
        return clean;
    }

    /**
     * Returns false for a blank id or an exact, case-sensitive duplicate. Otherwise it appends the
     * cleaned id, clears the cache and saves immediately.
     */
    public boolean addFleeMob(String mobId) {
        String clean = cleanId(mobId);
        if (!clean.isEmpty() && !fleeMobIds.contains(clean)) {
            fleeMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Tries the cleaned form first and then the raw argument, each removing one occurrence.
     * Returns true if either removal changed the list.
     */
    public boolean removeFleeMob(String mobId) {
        String clean = cleanId(mobId);
        if (fleeMobIds.remove(clean) || fleeMobIds.remove(mobId)) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean addAttractMob(String mobId) {
        String clean = cleanId(mobId);
        if (!clean.isEmpty() && !attractMobIds.contains(clean)) {
            attractMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean removeAttractMob(String mobId) {
        String clean = cleanId(mobId);
        if (attractMobIds.remove(clean) || attractMobIds.remove(mobId)) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean addDualMob(String mobId) {
        String clean = cleanId(mobId);
        if (!clean.isEmpty() && !dualBehaviorMobIds.contains(clean)) {
            dualBehaviorMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean removeDualMob(String mobId) {
        String clean = cleanId(mobId);
        if (dualBehaviorMobIds.remove(clean) || dualBehaviorMobIds.remove(mobId)) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Replaces rather than duplicates: each existing entry whose parsed id equals the new one,
     * ignoring case, is dropped. Adding "minecraft:torch=4" over "minecraft:torch:flee" leaves
     * only the new string, stored with its suffixes as given. Returns true for any non-blank
     * input.
     */
    public boolean addLightItem(String itemId) {
        String clean = cleanId(itemId);
        if (!clean.isEmpty()) {
            ParsedLightEntry newEntry = parseLightEntry(clean);
            lightItemIds.removeIf(entry -> parseLightEntry(entry).id.equalsIgnoreCase(newEntry.id));
            lightItemIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Removes an entry if its parsed id matches ignoring case, or if its whole string equals the
     * cleaned or raw argument ignoring case. So "torch" removes "torch=8" but not
     * "minecraft:torch".
     */
    public boolean removeLightItem(String itemId) {
        String clean = cleanId(itemId);
        ParsedLightEntry targetEntry = parseLightEntry(clean);
        boolean removed = lightItemIds.removeIf(entry -> {
            ParsedLightEntry e = parseLightEntry(entry);
            return e.id.equalsIgnoreCase(targetEntry.id) || entry.equalsIgnoreCase(clean) || entry.equalsIgnoreCase(itemId);
        });
        if (removed) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Writes JSON to a .tmp sibling and moves it over the config, trying an atomic move first and
     * a plain replacing move if that throws. If any step fails, it writes the config file directly
     * instead, and logs only when that also fails.
     */
    public synchronized void save() {
        try {
            Path parent = CONFIG_PATH.getParent();
            if (parent != null && !Files.exists(parent)) {
                Files.createDirectories(parent);
            }
            Path tempPath = CONFIG_PATH.resolveSibling("photophobicmobs.json.tmp");
            try (BufferedWriter writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
            try {
                Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception moveEx) {
                Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            } catch (Exception ex) {
                LOGGER.error("[Photophobic Mobs] Failed to save config file: " + ex.getMessage(), ex);
            }
        }
        // Runs whether or not the write succeeded, so the next lookup rebuilds from the current
        // lists.
        invalidateCache();
    }

    /**
     * parseLightEntry returns BOTH for null input and never infers it. An entry marked BOTH makes
     * the isFlee and isAttract checks both return false.
     */
    public enum LightBehavior {
        FLEE,
        ATTRACT,
        BOTH
    }
}
