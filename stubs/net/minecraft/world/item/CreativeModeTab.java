// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab, a display matter only.
package net.minecraft.world.item;

public class CreativeModeTab {
    private final String label;

    public CreativeModeTab(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
