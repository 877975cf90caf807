// Stand-in for Minecraft's World: its blocks, entities, block light and time of day; every position is loaded.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private boolean night;

    public boolean method_8608() {
        return false;
    }

    /** The largest of each block's luminance less its Manhattan distance to pos, never below 0. */
    public int method_8314(class_1944 type, class_2338 pos) {
        int light = 0;
        for (Map.Entry<class_2338, class_2680> block : blocks.entrySet()) {
            // Light here passes through every block in the way; in Minecraft, opaque blocks stop
            // it.
            light = Math.max(light, block.getValue().getLuminance() - block.getKey().manhattanDistance(pos));
        }
        return light;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.method_27852(class_2246.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public boolean method_22340(class_2338 pos) {
        return true;
    }

    public int method_8594() {
        // Jumps between 11 and 0 here; Minecraft's ambient darkness changes step by step with the
        // time of day, rain and thunder.
        return night ? 11 : 0;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5805() && box.contains(entity.method_19538())) found.add(type.cast(entity));
        }
        return found;
    }
}
