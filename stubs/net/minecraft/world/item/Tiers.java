// Stand-in for Minecraft's Tiers: the vanilla tool materials the game's swords here are made of.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 2.0F), DIAMOND(1561, 3.0F);

    private final int uses;
    private final float damage;

    Tiers(int uses, float damage) {
        this.uses = uses;
        this.damage = damage;
    }

    /** getUses */
    @Override
    public int m_6609_() {
        return uses;
    }

    /** getAttackDamageBonus */
    @Override
    public float m_6631_() {
        return damage;
    }
}
