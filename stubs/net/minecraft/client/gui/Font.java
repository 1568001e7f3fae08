// Stand-in for Minecraft's Font: handed to item decorators; the stand-in draws no text.
package net.minecraft.client.gui;

public class Font {
}
