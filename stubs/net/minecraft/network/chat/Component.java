// Stand-in for Minecraft's Component: styled chat text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Component(String getString, ChatFormatting style) {
    public static Component literal(String text) { return new Component(text, null); }
    /**
     * Returns a new copy; Minecraft's alters and returns the same component.
     */
    public Component withStyle(ChatFormatting style) { return new Component(getString, style); }
}
