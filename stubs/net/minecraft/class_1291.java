// Stand-in for Minecraft's StatusEffect: a kind of effect, by name.
package net.minecraft;

public final class class_1291 {
    private final String name;

    public class_1291(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
