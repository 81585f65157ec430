/*
 * Post-processes the results of several static SkillUtils helpers so that skills from this mod
 * change gains, points and combat checks. Each handler receives the helper's original result plus
 * the helper's own arguments. It checks whether a relevant entity owns, has slotted, or has
 * toggled particular skills, then returns either a changed value or the original. The checks use
 * hasSkill for ownership, TensuraSkillCapability.isSkillInSlot for slotted skills and
 * SkillUtils.isSkillToggled for toggled ones. Priority 917 decides where this mixin is applied
 * relative to other mixins on SkillUtils.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.VirtuosoHandler;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SkillUtils.class,priority = 917)
public abstract class VMixinSkillUtils {
    /**
     * Shadowed stub: at runtime calls bind to SkillUtils' real static hasSkill, so this body's
     * false is never what callers see.
     */
    @Shadow
    public static boolean hasSkill(Entity entity, ManasSkill skill){
        return false;
    }
    /**
     * The multipliers stack: Saviour or Traitor doubles the gain, and Judas then triples it, or
     * multiplies by 6 once mastered; for example, 10 with Traitor and mastered Judas gives 10 * 2
     * * 6 = 120.
     */
    @ModifyReturnValue(method = "getMagiculeGain",at=@At(value = "RETURN"),remap = false)
    private static float modifyMagiculeGain(float original, Player player, boolean exhausted){
        float bonus;
        bonus=original;
        // Owning both Saviour and Traitor still doubles only once, because the two checks share
        // one branch.
        if(hasSkill(player, VUniqueSkills.SAVIOUR.get()) || hasSkill(player, VUniqueSkills.TRAITOR.get()))
        {
            bonus = bonus * 2;
        }
        if(hasSkill(player, VUltimateSkills.JUDAS.get())) {
            if (SkillUtils.isSkillMastered(player, VUltimateSkills.JUDAS.get()))
                bonus = bonus * 6;
            else
                bonus = bonus * 3;
        }
        return bonus;
    }

    /**
     * Same rules and multipliers as modifyMagiculeGain, applied to aura; change both together to
     * keep magicule and aura in step.
     */
    @ModifyReturnValue(method ="getAuraGain",at=@At(value = "RETURN"),remap = false)
    private static float modifyAuraGain(float original, Player player, boolean exhausted){
        float bonus;
        bonus=original;
        if(hasSkill(player, VUniqueSkills.SAVIOUR.get()) || hasSkill(player, VUniqueSkills.TRAITOR.get()))
        {
            bonus = bonus * 2;
        }
        if(hasSkill(player, VUltimateSkills.JUDAS.get())) {
            if (SkillUtils.isSkillMastered(player, VUltimateSkills.JUDAS.get()))
                bonus = bonus * 6;
            else
                bonus = bonus * 3;
        }
        return bonus;
    }

     /**
      * Makes a hit undodgeable when the damage source's entity is a living attacker with any
      * listed skill; the first match returns true, so order does not matter.
      */
     @ModifyReturnValue( method = "canNegateDodge",remap = false, at = @At("RETURN"))
    private static boolean virtuoso$modifycanNegateDodge(boolean original, LivingEntity livingEntity, DamageSource damageSource) {
         // When the entity from the source is null or not a LivingEntity, the instanceof test
         // fails and the original result is kept.
         Entity entity=damageSource.m_7639_();
         if(entity instanceof LivingEntity attacker){
             // Utopia and Optimal Susanoo count only while toggled, Atropos counts whenever owned,
             // and every other skill here counts only while placed in a slot.
             if(TensuraSkillCapability.isSkillInSlot(attacker, VUniqueSkills.PUNISHER.get())) {
                return true;
             }
             if (SkillUtils.isSkillToggled(attacker,OptimalSkills.UTOPIA.get())){
                 return true;
             }
             if(TensuraSkillCapability.isSkillInSlot(attacker, VUltimateSkills.SUIBHNE.get())){
                 return true;
             }
             if(TensuraSkillCapability.isSkillInSlot(attacker, OptimalSkills.OPTIMAL_COOK.get())){
                 return true;
             }
             if (TensuraSkillCapability.isSkillInSlot(attacker, VUltimateSkills.ARAWN.get())){
                 return true;
             }
             if (TensuraSkillCapability.isSkillInSlot(attacker, VUltimateSkills.MORRIGAN.get())){
                 return true;
             }
             if(SkillUtils.isSkillToggled(attacker,OptimalSkills.OPTIMAL_SUSANOO.get())) {
                 return true;
             }
             if(TensuraSkillCapability.isSkillInSlot(attacker, OptimalSkills.HAMIEL.get())) {
                 return true;
             }
             if (hasSkill(attacker, VUltimateSkills.ATROPOS.get())) {
                 return true;
             }
             if(TensuraSkillCapability.isSkillInSlot(attacker, VUniqueSkills.ENDING.get())){
                 return true;
             }
         }
        return original;
    }

    /**
     * Checks the entity itself rather than an attacker; false survives only if none of the
     * slotted, toggled or owned checks match. Morrigan and Hamiel need to be toggled here, while
     * canNegateDodge asks for them in a slot.
     */
    @ModifyReturnValue(method = "reducingResistances",at = @At("RETURN"),remap = false)
    private static boolean modifyingResistances(boolean original, LivingEntity livingEntity){
        if(TensuraSkillCapability.isSkillInSlot(livingEntity, VUniqueSkills.PUNISHER.get())){
         return true;
     }
     if(TensuraSkillCapability.isSkillInSlot(livingEntity, VUltimateSkills.JUDAS.get())){
         return true;
     }
     if(SkillUtils.isSkillToggled(livingEntity,VIntrinsicSkills.IDEAL.get())) {
         return true;
     }

     if(TensuraSkillCapability.isSkillInSlot(livingEntity, VUltimateSkills.ARAWN.get())){
         return true;
     }

     if(TensuraSkillCapability.isSkillInSlot(livingEntity,OptimalSkills.OPTIMAL_COOK.get())){
         return true;
     }
    if(SkillUtils.isSkillToggled(livingEntity,VUltimateSkills.MORRIGAN.get()))
        return true;

     if(TensuraSkillCapability.isSkillInSlot(livingEntity, VUltimateSkills.OBERON.get())){
         return true;
     }

     if(SkillUtils.isSkillToggled(livingEntity, VUltimateSkills.HANIEL.get())) {
         return true;
     }
     if(SkillUtils.isSkillToggled(livingEntity,OptimalSkills.UTOPIA.get())){
         return true;
     }

     if(SkillUtils.isSkillToggled(livingEntity,OptimalSkills.HAMIEL.get())) {
         return true;
     }
     if(SkillUtils.isSkillToggled(livingEntity,OptimalSkills.OPTIMAL_SUSANOO.get())) {
         return true;
     }

     if (hasSkill(livingEntity, VUniqueSkills.ENDING.get())) {
        return true;
        }
     if (hasSkill(livingEntity, VUltimateSkills.ATROPOS.get())) {
         return true;
     }
        return original;
    }

    /**
     * The Coeus branch adds a flat 5000 and skips every smaller bonus. If the skill is Root or
     * Clotho, the else branch runs instead.
     */
    @ModifyReturnValue(method = "getBonusMasteryPoint", at = @At("RETURN"), remap = false)
    private static int virtuoso$modifyBonusMasteryPoint(int original, ManasSkillInstance instance, LivingEntity livingEntity){
       int point;
       point=original;
       if(hasSkill(livingEntity,VUltimateSkills.COEUS.get())
               && instance.getSkill() != VUniqueSkills.ROOT.get() && instance.getSkill() !=VUltimateSkills.CLOTHO.get()){
                    point+=5000;
            }
        else {
               // Lemegeton gives 999 extra for Magic skills, on top of its flat 4 below; a
               // Lemegeton owner levelling a Magic skill gets 1003.
               if(hasSkill(livingEntity,VUniqueSkills.LEMEGETON.get())){
                    if(instance.getSkill() instanceof Magic){
                        point+=999;
                    }
               }
            if(hasSkill(livingEntity,VUniqueSkills.LEMEGETON.get())){
                point+=4;
            }
            // Optimal Cook appears in this check and again at the +19 check, so a Cook owner alone
            // gets 9 + 19 = 28 extra points.
            if ( hasSkill(livingEntity,VUniqueSkills.THINKER.get()) || hasSkill(livingEntity, OptimalSkills.OPTIMAL_COOK.get()) ){
                point+=9;
            }
            if ( hasSkill(livingEntity, VUltimateSkills.HANIEL.get()) ){
                point+=9;
            }
            if (hasSkill(livingEntity, VUniqueSkills.GLORIOUS.get())){
                point+=4;
            }
            if (hasSkill(livingEntity, VUltimateSkills.SUIBHNE.get()) || hasSkill(livingEntity, OptimalSkills.OPTIMAL_COOK.get())){
                point+=19;
            }

        }

        return point;
    }

    /**
     * Mirrors virtuoso$modifyBonusMasteryPoint, but Wonder also opens the flat 5000 branch; with
     * Wonder on a skill other than Root or Clotho, an original of 1 becomes 5001.
     */
    @ModifyReturnValue(method = "getEarningLearnPoint",at=@At("RETURN"),remap = false)
    private static int virtuoso$modifyEarningLearnPoint(int original, ManasSkillInstance instance, LivingEntity livingEntity, boolean shouldUpdateSkill){
        int point;
        point=original;
       if ((hasSkill(livingEntity, VUltimateSkills.COEUS.get()) || hasSkill(livingEntity, VUniqueSkills.WONDER.get()))
               && instance.getSkill() != VUniqueSkills.ROOT.get() && instance.getSkill() != VUltimateSkills.CLOTHO.get()){
               point+=5000;
       }
       else{
           if(hasSkill(livingEntity, VUniqueSkills.LEMEGETON.get())){
               if(instance.getSkill() instanceof Magic){
                   point+=999;
               }
           }
           if(hasSkill(livingEntity, VUniqueSkills.THINKER.get())|| hasSkill(livingEntity, OptimalSkills.OPTIMAL_COOK.get()) ){
               point+=9;
           }
           if(hasSkill(livingEntity, VUltimateSkills.HANIEL.get())){
                point+=9;
           }
           if(hasSkill(livingEntity, VUniqueSkills.GLORIOUS.get())){
               point+=4;
           }
           if (hasSkill(livingEntity,VUniqueSkills.LEMEGETON.get())){
               point+=4;
           }
           if(hasSkill(livingEntity, VUltimateSkills.SUIBHNE.get())|| hasSkill(livingEntity, OptimalSkills.OPTIMAL_COOK.get())){
               point+=19;
           }

       }
        return point;
    }

    /**
     * Looks at the target, not the attacker, and can only force false or apply the Glorious value.
     */
    @ModifyReturnValue(method = "haveSeveranceAttack",at = @At("RETURN"),remap = false)
    private static boolean virtuosoSeveranceAttack(boolean original, DamageSource source, LivingEntity target){
        // Haniel, Hamiel and toggled Optimal Susanoo are checked before Glorious, so any of them
        // wins with false even when Glorious is also owned.
        if (hasSkill(target, VUltimateSkills.HANIEL.get())){
            return false;
        }
        if (hasSkill(target, OptimalSkills.HAMIEL.get())){
          return false;
        }
        if (SkillUtils.isSkillToggled(target,OptimalSkills.OPTIMAL_SUSANOO.get())) {
            return false;
        }
        // For a Glorious owner the result is VirtuosoHandler.bepo, whatever the original value was.
        if(hasSkill(target,VUniqueSkills.GLORIOUS.get())){
            return VirtuosoHandler.bepo;
        }
            return original;
    }

}
