// Stand-in for Minecraft's GuiGraphics: paints into a pixel buffer that can be read back or saved as a PNG.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.IItemDecorator;

public class GuiGraphics {

    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Overwrites pixels unblended and skips reversed corners; Minecraft blends alpha and swaps
     * corners.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        int dx = (int) pose.translation()[0];
        int dy = (int) pose.translation()[1];
        for (int x = x1; x < x2; x++) {
            for (int y = y1; y < y2; y++) {
                image.setRGB(x + dx, y + dy, color);
            }
        }
    }

    /**
     * Only runs decorators; Minecraft also draws the count and durability bar.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        for (IItemDecorator decorator : ModLoader.decorators(stack.getItem())) {
            decorator.render(this, font, stack, x, y);
        }
    }

    public int getPixel(int x, int y) {
        return image.getRGB(x, y);
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
