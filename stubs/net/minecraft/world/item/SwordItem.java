// Stand-in for Minecraft's SwordItem: a sword of a tier; in the main hand it gives its attack damage (plus the
// tier's) and its attack speed modifier, and each hit wears it by one.
package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends TieredItem {
    private static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("fe36bc90-74e5-47c3-b77a-4a984fa1d522");
    private static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("bc1367fe-af18-44c8-a33a-f878e7ba125c");
    private final float attackDamage;
    private final float attackSpeed;
    private Multimap<Attribute, AttributeModifier> modifiers;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    /** hurtEnemy: the hit wears the sword by one. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Breaking sends no break event here, unlike Minecraft, which broadcasts one for the main
        // hand.
        stack.m_41622_(1, attacker, entity -> {
        });
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        if (slot != EquipmentSlot.MAINHAND) return super.getAttributeModifiers(slot, stack);
        if (modifiers == null) {
            modifiers = ImmutableMultimap.of(
                    Attributes.f_22281_, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                    Attributes.f_22283_, new AttributeModifier(BASE_ATTACK_SPEED_UUID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
        }
        return modifiers;
    }
}
