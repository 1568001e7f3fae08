// Stand-in for NeoForge's GrindstoneEvent: the grindstone's inputs and the output a listener may set.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class GrindstoneEvent extends Event {

    private final ItemStack top;
    private final ItemStack bottom;
    private ItemStack output = ItemStack.EMPTY;

    protected GrindstoneEvent(ItemStack top, ItemStack bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public ItemStack getTopItem() {
        return top;
    }

    public ItemStack getBottomItem() {
        return bottom;
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
    }

    /**
     * Not cancellable in this stub, unlike NeoForge's OnPlaceItem, and it carries no experience
     * amount for a listener to set.
     */
    public static class OnPlaceItem extends GrindstoneEvent {

        public OnPlaceItem(ItemStack top, ItemStack bottom) {
            super(top, bottom);
        }
    }
}
