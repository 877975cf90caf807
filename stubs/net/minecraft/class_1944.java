// Stand-in for Minecraft's LightType; only block light is simulated.
package net.minecraft;

public enum class_1944 {
    field_9282
}
