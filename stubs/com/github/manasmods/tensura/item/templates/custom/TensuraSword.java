// Stand-in for Tensura's TensuraSword: a sword of a tier whose attack speed is the weapon's own (a player's base
// is 4); a subclass may add more main-hand modifiers.
package com.github.manasmods.tensura.item.templates.custom;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public class TensuraSword extends SwordItem {
    private Multimap<Attribute, AttributeModifier> modifiers;

    public TensuraSword(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed - 4.0F, properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        if (slot != EquipmentSlot.MAINHAND) return super.getAttributeModifiers(slot, stack);
        if (modifiers == null) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            builder.putAll(super.getAttributeModifiers(slot, stack));
            addModifiers(builder);
            modifiers = builder.build();
        }
        return modifiers;
    }

    /** Made on first use, once the attribute registries are filled. */
    protected void addModifiers(ImmutableMultimap.Builder<Attribute, AttributeModifier> builder) {
    }
}
