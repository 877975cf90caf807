// Stand-in for Minecraft's CommandRegistryAccess, which the mod does not use.
package net.minecraft;

public interface class_7157 {
}
