// Stand-in for Minecraft's Tier: the material of a tool.
package net.minecraft.world.item;

public interface Tier {
    /** getUses: the durability of tools of this tier. */
    int m_6609_();

    /** getAttackDamageBonus: the damage tools of this tier add. */
    float m_6631_();
}
