/*
 * Catalog of the mod's damage sources: static final instances without an attacker, factories that
 * attach one entity, and indirect factories that split a direct entity from an owner. The
 * factories under the mystic heading call setMystic so VirtuosoDamageHelper.isMysticDamage
 * recognises them, and several also carry a skill instance and AP and MP costs.
 */
package com.github.selvebex.virtuoso.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.util.damage.TensuraEntityDamageSource;
import com.github.manasmods.tensura.util.damage.TensuraIndirectEntityDamageSource;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/**
 * Each constant is built once at class load and shared by every caller, while the factories below
 * build a new source per call with the same id and mostly the same setters.
 */
public class VirtuosoDamageSources {
    /* Normal Damage Sources */
    public static final DamageSource DEATH_AURA = new TensuraDamageSource("virtuoso.death_aura").setNoKnock().setIgnoreBarrier(2F).m_19380_().m_19381_().m_19382_().m_238403_();
    /**
     * Ignores barrier at only 0.5F, the lowest value in this class.
     */
    public static final DamageSource SPIN = new TensuraDamageSource("virtuoso.spin").setNoKnock().setIgnoreBarrier(0.5F).m_19380_().m_19382_().m_238403_();

    public static final DamageSource TUSK = new TensuraDamageSource("virtuoso.tusk").setNoKnock().setIgnoreBarrier(5F).m_19380_().m_19381_().m_19382_().m_238403_().m_181120_();

    /**
     * Ignores barrier at 5.0F, while the mercy factory uses 1F.
     */
    public static final DamageSource MERCY = new TensuraDamageSource("virtuoso.mercy").setNoKnock().setHoly().setIgnoreBarrier(5.0F).m_19380_().m_19383_().m_181120_();

    public static final DamageSource FORGIVENESS = new TensuraDamageSource("virtuoso.forgiveness").setNoKnock().setHoly().setIgnoreBarrier(5.0F).m_19380_().m_238403_().m_19381_().m_19382_().m_19383_().m_181120_();

    /**
     * Unlike holyFlame, this constant has no setNoKnock.
     */
    public static final DamageSource HOLY_FLAME = new TensuraDamageSource("virtuoso.holy_flame").m_19383_().m_238403_().m_19389_().m_181120_();

    public static final DamageSource EQUILIBRIUM = new TensuraDamageSource("virtuoso.equilibrium").setHoly().m_19383_().m_19380_().m_238403_().m_19381_().m_19382_();

    /* Entity Damage Sources */

    public static DamageSource deathAura(Entity source) {return new TensuraEntityDamageSource("virtuoso.death_aura", source).setNoKnock().setIgnoreBarrier(2F).m_19380_().m_19381_().m_19382_().m_238403_(); }
    public static DamageSource tusk(Entity source) {
        return new TensuraEntityDamageSource("virtuoso.tusk", source).setNoKnock().setIgnoreBarrier(5F).m_19380_().m_19381_().m_19382_().m_238403_().m_181120_();
    }
    public static DamageSource spin(Entity source){return new TensuraEntityDamageSource("virtuoso.spin", source).setNoKnock().setIgnoreBarrier(0.5F).m_19380_().m_19382_().m_238403_();}

    public static DamageSource mercy(Entity source){return new TensuraEntityDamageSource("virtuoso.mercy", source).setNoKnock().setHoly().setIgnoreBarrier(1F).m_19380_().m_19383_().m_181120_();}
    public static DamageSource forgiveness(Entity source){return new TensuraEntityDamageSource("virtuoso.forgiveness", source).setNoKnock().setHoly().setIgnoreBarrier(5F).m_19380_().m_238403_().m_19381_().m_19382_().m_19383_().m_181120_();}

    public static DamageSource holyFlame(Entity entity){ return new TensuraEntityDamageSource("virtuoso.holy_flame" , entity).setNoKnock().m_238403_().m_19383_().m_19389_().m_181120_();}

    public static DamageSource equilibrium(Entity entity){ return new TensuraEntityDamageSource("virtuoso.equilibrium", entity).setHoly().m_19383_().m_19380_().m_238403_().m_19381_().m_19382_();}

    /* Indirect Sources*/
    public static DamageSource hormeBlade(TensuraProjectile hormeBlade, @Nullable Entity pIndirectEntity) {
        // Built on Tensura's own indirect source rather than VirtuosoIndirectEntityDamageSource,
        // so it has no mystic flag, and isMysticDamage returns false for the id
        // "virtuoso.horme_blade".
        return (new TensuraIndirectEntityDamageSource("virtuoso.horme_blade", hormeBlade, pIndirectEntity)).setIgnoreBarrier(1F).setNoKnock().m_19380_().m_238403_().m_19381_().m_19382_().m_19366_();
    }

    /**
     * The second argument becomes the direct entity and pSource the owner, matching the
     * constructor's (id, direct, owner) order; neither factory here is flagged mystic.
     */
    public static DamageSource entityMagic(Entity pSource, Entity nonLiving){ return new VirtuosoIndirectEntityDamageSource("virtuoso.entity_magic", nonLiving, pSource).m_19380_().m_19389_(); }
    public static DamageSource entityHoly(Entity pSource, Entity nonLiving){ return new VirtuosoIndirectEntityDamageSource("virtuoso.entity_holy", nonLiving, pSource).setHoly().setNotTensuraMagic().m_19380_().m_19389_(); }

    /* Simple Mystic Damage Sources */
    public static DamageSource dimensionalBlade(TensuraProjectile hormeBlade, @Nullable Entity pIndirectEntity, double cost, ManasSkillInstance art){
        // The id lacks "mystic", so isMysticDamage recognises this source only through setMystic;
        // the same cost is used as both AP and MP cost.
        return new VirtuosoIndirectEntityDamageSource("virtuoso.dimensional_blade", hormeBlade, pIndirectEntity).setMystic().setNotTensuraMagic().setIgnoreBarrier(2F).setApCost(cost).setMpCost(cost).setSkill(art).setNoKnock().m_19380_().m_238403_().m_19381_().m_19382_().m_19366_();
    }
    /**
     * Direct source with no separate owner: pSource is both the entity returned by m_7639_ and the
     * name in death messages.
     */
    public static DamageSource genericMystic(Entity pSource, ManasSkillInstance mystic){ return new VirtuosoEntityDamageSource("virtuoso.generic_mystic", pSource ).setMystic().setNotTensuraMagic().setSkill(mystic).setIgnoreBarrier(1.5F).m_19381_().m_19389_().m_19380_();}

    /**
     * As in entityMagic, nonLiving is the direct entity and pSource the owner.
     */
    public static DamageSource indirectMystic(Entity pSource, Entity nonLiving, ManasSkillInstance mystic){  return new VirtuosoIndirectEntityDamageSource("virtuoso.entity_mystic" , nonLiving, pSource).setMystic().setNotTensuraMagic().setSkill(mystic).setIgnoreBarrier(1.5F).m_19381_().m_19389_().m_19380_(); }

    public static DamageSource mysticWater(TensuraProjectile mysticWater, @Nullable Entity pIndirectEntity, double cost){
        // Unlike dimensionalBlade and mysticDarkCube, no skill is attached here; cost sets both AP
        // and MP cost.
        return new VirtuosoIndirectEntityDamageSource("virtuoso.mystic_water", mysticWater, pIndirectEntity).setMystic().setNotTensuraMagic().setApCost(cost).setMpCost(cost).setNoKnock().m_19366_();
    }

    public static DamageSource mysticFlame(Entity entity){return new VirtuosoEntityDamageSource("virtuoso.mystic_flame", entity).setMystic().setNoKnock().setNotTensuraMagic().m_19380_().m_19383_().m_19389_();}

    /**
     * The only mystic factory that also calls setHoly.
     */
    public static DamageSource mysticBlessing(Entity entity){return new VirtuosoEntityDamageSource("virtuoso.mystic_holy", entity).setMystic().setNotTensuraMagic().setHoly().m_19381_().m_181120_();}
    public static DamageSource mysticOppression(Entity entity){return new VirtuosoEntityDamageSource("virtuoso.mystic_oppression", entity).setMystic().setNotTensuraMagic().m_19381_();}
    public static DamageSource mysticTrap(Entity entity){return new VirtuosoEntityDamageSource("virtuoso.mystic_trap", entity).setMystic().setNotTensuraMagic().m_19381_().m_19389_();}
    /**
     * The only mystic factory that also calls setSpatial.
     */
    public static DamageSource mysticSpace(Entity entity){return new VirtuosoEntityDamageSource("virtuoso.mystic_space", entity).setMystic().setSpatial().setNotTensuraMagic().m_19380_();}

    public static DamageSource mysticLance(@Nullable Entity entity, TensuraProjectile mysticLance, double cost){
         // Parameter order is reversed relative to mysticWater, but the projectile is still the
         // direct entity and entity the owner.
         return new VirtuosoIndirectEntityDamageSource("virtuoso.mystic_lance", mysticLance, entity).setMystic().setNotTensuraMagic().setMpCost(cost).setApCost(cost).m_19389_().m_19366_();
    }

    public static DamageSource mysticDarkCube(Entity entity, @Nullable Entity indirectSource, ManasSkillInstance skill, double cost){
        // entity is the direct source and indirectSource the owner, which may be null; in that
        // case the death message names entity.
        return new VirtuosoIndirectEntityDamageSource("virtuoso.mystic_cube", entity, indirectSource).setMystic().setNotTensuraMagic().setMpCost(cost).setApCost(cost).setSkill(skill).setNoKnock().m_19389_();
    }
}
