// Stand-in for Tensura's TensuraLongSword: a sword that also adds attack range, critical chance and
// critical damage in the main hand.
package com.github.manasmods.tensura.item.templates.custom;

import java.util.UUID;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.google.common.collect.ImmutableMultimap;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Tier;
import net.minecraftforge.common.ForgeMod;

public class TensuraLongSword extends TensuraSword {
    private static final UUID RANGE_UUID = UUID.fromString("6f1c6e0a-2b8e-4c55-9d63-1a7f0c2e4b11");
    private static final UUID CRIT_CHANCE_UUID = UUID.fromString("6f1c6e0a-2b8e-4c55-9d63-1a7f0c2e4b12");
    private static final UUID CRIT_DAMAGE_UUID = UUID.fromString("6f1c6e0a-2b8e-4c55-9d63-1a7f0c2e4b13");
    private final double range;
    private final double critChance;
    private final double critDamage;

    /** range is added to the attack range, critChance (percent) and critDamage to the critical attributes. */
    public TensuraLongSword(Tier tier, int attackDamage, float attackSpeed, double range, double critChance, double critDamage, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
        this.range = range;
        this.critChance = critChance;
        this.critDamage = critDamage;
    }

    @Override
    protected void addModifiers(ImmutableMultimap.Builder<Attribute, AttributeModifier> builder) {
        builder.put(ForgeMod.ATTACK_RANGE.get(), new AttributeModifier(RANGE_UUID, "Weapon modifier", range, AttributeModifier.Operation.ADDITION));
        builder.put(ManasCoreAttributes.CRIT_CHANCE.get(), new AttributeModifier(CRIT_CHANCE_UUID, "Weapon modifier", critChance, AttributeModifier.Operation.ADDITION));
        builder.put(ManasCoreAttributes.CRIT_MULTIPLIER.get(), new AttributeModifier(CRIT_DAMAGE_UUID, "Weapon modifier", critDamage, AttributeModifier.Operation.ADDITION));
    }
}
