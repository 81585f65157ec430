// Stand-in for Minecraft's DamageSource: a message id and the flags that decide how damage is taken.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    /** OUT_OF_WORLD */
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld").m_19380_().m_19381_();
    /** GENERIC */
    public static final DamageSource f_19318_ = new DamageSource("generic");
    /** MAGIC */
    public static final DamageSource f_19319_ = new DamageSource("magic").m_19380_().m_19389_();

    /** msgId */
    public final String f_19326_;
    private boolean bypassArmor;
    private boolean bypassInvul;
    private boolean bypassMagic;
    private boolean bypassEnchantments;
    private boolean isFire;
    private boolean projectile;
    private boolean magic;
    private boolean noAggro;

    public DamageSource(String msgId) {
        this.f_19326_ = msgId;
    }

    /** mobAttack */
    public static DamageSource m_19370_(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    /** playerAttack */
    public static DamageSource m_19344_(net.minecraft.world.entity.player.Player player) {
        return new EntityDamageSource("player", player);
    }

    /** arrow: dealt by the arrow, credited to its owner. */
    public static DamageSource m_19346_(net.minecraft.world.entity.projectile.AbstractArrow arrow, Entity owner) {
        return new IndirectEntityDamageSource("arrow", arrow, owner).m_19366_();
    }

    /** getMsgId */
    public String m_19385_() {
        return f_19326_;
    }

    /** getEntity: who is credited with the damage. */
    public Entity m_7639_() {
        return null;
    }

    /** getDirectEntity: what dealt the hit. */
    public Entity m_7640_() {
        return m_7639_();
    }

    /** getSourcePosition */
    public Vec3 m_7270_() {
        return null;
    }

    /** scalesWithDifficulty */
    public boolean m_7986_() {
        return false;
    }

    /** getLocalizedDeathMessage */
    public Component m_6157_(LivingEntity victim) {
        // This always gives the plain message, whereas Minecraft uses death.attack.<id>.player
        // with the killer's name when the victim has a kill credit.
        return Component.m_237110_("death.attack." + f_19326_, victim.m_5446_());
    }

    /** bypassArmor */
    public DamageSource m_19380_() {
        // Minecraft's bypassArmor also sets the food exhaustion of the hit to zero; this stub
        // keeps no exhaustion at all.
        bypassArmor = true;
        return this;
    }

    /** bypassInvul */
    public DamageSource m_19381_() {
        bypassInvul = true;
        return this;
    }

    /** bypassMagic */
    public DamageSource m_19382_() {
        bypassMagic = true;
        return this;
    }

    /** bypassEnchantments */
    public DamageSource m_181120_() {
        bypassEnchantments = true;
        return this;
    }

    /** setIsFire */
    public DamageSource m_19383_() {
        isFire = true;
        return this;
    }

    /** setProjectile */
    public DamageSource m_19366_() {
        projectile = true;
        return this;
    }

    /** setMagic */
    public DamageSource m_19389_() {
        magic = true;
        return this;
    }

    /** setNoAggro */
    public DamageSource m_238403_() {
        noAggro = true;
        return this;
    }

    /** isBypassArmor */
    public boolean m_19376_() {
        return bypassArmor;
    }

    /** isBypassInvul */
    public boolean m_19378_() {
        return bypassInvul;
    }

    /** isBypassMagic */
    public boolean m_19379_() {
        return bypassMagic;
    }

    /** isBypassEnchantments */
    public boolean m_181121_() {
        return bypassEnchantments;
    }

    /** isFire */
    public boolean m_19384_() {
        return isFire;
    }

    /** isProjectile */
    public boolean m_19360_() {
        return projectile;
    }

    /** isMagic */
    public boolean m_19387_() {
        return magic;
    }

    /** isNoAggro */
    public boolean m_238404_() {
        return noAggro;
    }

    @Override
    public String toString() {
        return "DamageSource (" + f_19326_ + ")";
    }
}
