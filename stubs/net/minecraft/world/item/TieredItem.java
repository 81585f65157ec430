// Stand-in for Minecraft's TieredItem: an item made of a tier, which gives its durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties);
        this.tier = tier;
    }

    /** getTier */
    public Tier m_43314_() {
        return tier;
    }
}
