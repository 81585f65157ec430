// Stand-in for Minecraft's Options: the key bindings the screens read.
package net.minecraft.client;

public class Options {
    /** keyInventory, on E */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
}
