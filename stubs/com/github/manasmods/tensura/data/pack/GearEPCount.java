// Stand-in for Tensura's GearEPCount: a gear EP entry of Tensura's data: the item, the item it evolves
// into, and its least and greatest EP.
package com.github.manasmods.tensura.data.pack;

import net.minecraft.resources.ResourceLocation;

public class GearEPCount {
    private final ResourceLocation item;
    private final ResourceLocation evolvingItem;
    private final double minEP;
    private final double maxEP;

    public GearEPCount(ResourceLocation item, ResourceLocation evolvingItem, double minEP, double maxEP) {
        this.item = item;
        this.evolvingItem = evolvingItem;
        this.minEP = minEP;
        this.maxEP = maxEP;
    }

    public ResourceLocation getItem() {
        return item;
    }

    public ResourceLocation getEvolvingItem() {
        return evolvingItem;
    }

    public double getMinEP() {
        return minEP;
    }

    public double getMaxEP() {
        return maxEP;
    }
}
