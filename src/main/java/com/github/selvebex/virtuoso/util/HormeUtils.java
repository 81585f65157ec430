/*
 * Holds an upgrade table that pairs base skills and one battlewill art with their upgraded forms,
 * plus the checks and candidate lists that skill-creation abilities consult. Two static maps,
 * filled once when the class loads, map each base to its upgrade and each upgrade back to its
 * base. Small checks test whether an entity owns or has mastered a given base. Four list builders
 * turn those checks into target ids, keeping only ids that the matching ability's canCreateSkill
 * accepts. GoibniuList first offers bases whose upgrade the entity already holds, then appends
 * HormeList's result.
 */
package com.github.selvebex.virtuoso.util;

import com.github.selvebex.virtuoso.ability.skill.ultimate.HormeSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.SuibhneSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.HandlerSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.ThinkerSkill;
import com.github.selvebex.virtuoso.registry.battlewills.OptimalArts;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Memoires.trmysticism.registry.skill.UltimateSkills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Has only static members. The only shared state is the two maps, read by optimalVer(),
 * reverseVer() and GoibniuList; the other list builders name their targets directly and ignore the
 * maps.
 */
public class HormeUtils {

    /**
     * Maps a base skill to its upgraded form. Keys can also be values, which forms chains:
     * SELF_REGENERATION maps to ULTRASPEED_REGENERATION, that maps to INFINITE_REGENERATION, and
     * that maps to OPTIMAL_REGENERATION, so one lookup moves exactly one tier. The map is public
     * and mutable, so an entry added elsewhere also changes optimalVer() and GoibniuList.
     */
    public static HashMap<ManasSkill,ManasSkill> optimalVer =  new HashMap<>();
    /**
     * Maps an upgraded form back to its base. Every pair in the static block mirrors an optimalVer
     * pair, so reverseVer.get(optimalVer.get(x)) returns x for each key x. A pair added to or
     * removed from one map must be changed in the other too.
     */
    public static HashMap<ManasSkill,ManasSkill> reverseVer =  new HashMap<>();

    static {
        // These .get() calls run once, when the class is first initialized, and store the resolved
        // registry entries as keys. Those entries must therefore be available whenever this class
        // is first touched.
        optimalVer.put(VUltimateSkills.JUDAS.get(), OptimalSkills.YEHODA.get());
        optimalVer.put(VUltimateSkills.YESHUA.get(), OptimalSkills.YEHOSHUA.get());
        optimalVer.put(VUltimateSkills.HANIEL.get(), OptimalSkills.HAMIEL.get());
        optimalVer.put(UltimateSkills.SUSANOO.get(), OptimalSkills.OPTIMAL_SUSANOO.get());
        optimalVer.put(UniqueSkills.COOK.get(), OptimalSkills.OPTIMAL_COOK.get());
        optimalVer.put(UniqueSkills.GUARDIAN.get(),OptimalSkills.OPTIMAL_GUARDIAN.get());
        optimalVer.put(VExtraSkills.CONCENTRATOR.get(), OptimalSkills.PRESSURIZER.get());
        optimalVer.put(VIntrinsicSkills.IDEAL.get(), OptimalSkills.UTOPIA.get());
        optimalVer.put(VIntrinsicSkills.AVALON.get(), OptimalSkills.EVER_DISTANT.get());
        optimalVer.put(ExtraSkills.INFINITE_REGENERATION.get(),OptimalSkills.OPTIMAL_REGENERATION.get());
        // These are the middle links of the regeneration chain. Without them, GoibniuList could
        // not offer ULTRASPEED_REGENERATION or SELF_REGENERATION back to an entity that holds the
        // next tier up.
        optimalVer.put(ExtraSkills.ULTRASPEED_REGENERATION.get(),ExtraSkills.INFINITE_REGENERATION.get());
        optimalVer.put(CommonSkills.SELF_REGENERATION.get(),ExtraSkills.ULTRASPEED_REGENERATION.get());
        // INSTANT_MOVE is a battlewill art, but it is stored as a ManasSkill like every other
        // entry.
        optimalVer.put(UtilityArts.INSTANT_MOVE.get(), OptimalArts.OPTIMAL_MOVE.get());
        // Second chain: SAGE leads to GREAT_SAGE, which leads to OPERATOR.
        optimalVer.put(ExtraSkills.SAGE.get(), UniqueSkills.GREAT_SAGE.get());
        optimalVer.put(UniqueSkills.GREAT_SAGE.get(), VUniqueSkills.OPERATOR.get());

        reverseVer.put(OptimalSkills.YEHODA.get(), VUltimateSkills.JUDAS.get());
        reverseVer.put(OptimalSkills.YEHOSHUA.get(), VUltimateSkills.YESHUA.get());
        reverseVer.put(OptimalSkills.HAMIEL.get(), VUltimateSkills.HANIEL.get());
        reverseVer.put( OptimalSkills.OPTIMAL_SUSANOO.get(), UltimateSkills.SUSANOO.get());
        reverseVer.put(OptimalSkills.OPTIMAL_COOK.get(), UniqueSkills.COOK.get());
        reverseVer.put(OptimalSkills.OPTIMAL_GUARDIAN.get(),UniqueSkills.GUARDIAN.get());
        reverseVer.put(OptimalSkills.PRESSURIZER.get(), VExtraSkills.CONCENTRATOR.get());
        reverseVer.put(OptimalSkills.UTOPIA.get(), VIntrinsicSkills.IDEAL.get());
        reverseVer.put(OptimalSkills.EVER_DISTANT.get(), VIntrinsicSkills.AVALON.get());
        reverseVer.put( OptimalSkills.OPTIMAL_REGENERATION.get(),ExtraSkills.INFINITE_REGENERATION.get());
        // Worked case: reverseVer(INFINITE_REGENERATION) gives ULTRASPEED_REGENERATION, and
        // reverseVer of that gives SELF_REGENERATION, walking down one tier per lookup.
        reverseVer.put(ExtraSkills.INFINITE_REGENERATION.get(),ExtraSkills.ULTRASPEED_REGENERATION.get());
        reverseVer.put(ExtraSkills.ULTRASPEED_REGENERATION.get(),CommonSkills.SELF_REGENERATION.get());
        reverseVer.put(OptimalArts.OPTIMAL_MOVE.get(), UtilityArts.INSTANT_MOVE.get());
        reverseVer.put(UniqueSkills.GREAT_SAGE.get(),ExtraSkills.SAGE.get());
        reverseVer.put(VUniqueSkills.OPERATOR.get(), UniqueSkills.GREAT_SAGE.get());
    }

    /*====UPGRADE CONDITION======*/

    /**
     * base skill judas check
     */
    public static boolean hasJudas(LivingEntity serverPlayer){
        // Requires mastery, not just ownership. An entity that holds JUDAS unmastered fails this
        // check, so neither HormeList nor SuibhneList offers YEHODA.
        return SkillUtils.isSkillMastered(serverPlayer,VUltimateSkills.JUDAS.get());
    }

    public static boolean hasHaniel(LivingEntity serverPlayer){
        // Mastery check that gates HAMIEL in HormeList and SuibhneList.
        return SkillUtils.isSkillMastered(serverPlayer,VUltimateSkills.HANIEL.get());
    }

    /**
     * base skill Yeshua check
     */
    public static boolean hasYeshua(LivingEntity serverPlayer){
        // Uses the same mastery rule as hasJudas and gates YEHOSHUA.
        return SkillUtils.isSkillMastered(serverPlayer,VUltimateSkills.YESHUA.get());
    }

    public static boolean hasSusanoo(LivingEntity serverPlayer){
        // Mastery check that gates OPTIMAL_SUSANOO.
        return SkillUtils.isSkillMastered(serverPlayer,UltimateSkills.SUSANOO.get());
    }

    public static boolean hasCook(LivingEntity serverPlayer){
        // Checks ownership only, so it passes before COOK is mastered, unlike hasCookBase below.
        // HormeList and SuibhneList use this looser form.
        return SkillUtils.hasSkill(serverPlayer, UniqueSkills.COOK.get());
    }

    public static boolean hasIdeal(LivingEntity serverPlayer){
        // Ownership of IDEAL gates UTOPIA. hasIdealBase is the mastery form.
        return SkillUtils.hasSkill(serverPlayer, VIntrinsicSkills.IDEAL.get());
    }

    public static boolean hasAvalon(LivingEntity serverPlayer){
        return SkillUtils.hasSkill(serverPlayer, VIntrinsicSkills.AVALON.get());
    }

    public static boolean hasConcentrator(LivingEntity serverPlayer){
        return SkillUtils.hasSkill(serverPlayer, VExtraSkills.CONCENTRATOR.get());
    }

    /**
     * Despite sharing the has-prefix with the ownership checks, this one requires mastery of
     * CREATOR. It gates ROOT, which has no entry in optimalVer.
     */
    public static boolean hasCreator(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, UniqueSkills.CREATOR.get());
    }

    public static boolean hasSpiral(LivingEntity serverPlayer){
        // Ownership of SPIRAL_MANIPULATION gates SPIRAL_DOMINATION, the next spiral tier.
        return SkillUtils.hasSkill(serverPlayer, VExtraSkills.SPIRAL_MANIPULATION.get());
    }

    public static boolean hasSpiral2(LivingEntity serverPlayer){
        // Ownership of SPIRAL_DOMINATION gates SPIN. An entity that owns both spiral tiers is
        // offered both targets at once by the ownership-based builders.
        return SkillUtils.hasSkill(serverPlayer, VExtraSkills.SPIRAL_DOMINATION.get());
    }

    /**
     * The numbered regeneration checks follow the chain: 1 is SELF_REGENERATION, 2 is ULTRASPEED,
     * 3 is INFINITE and 4 is OPTIMAL. Checks 1 to 3 each gate the next tier in the list builders.
     */
    public static boolean hasRegeneration(LivingEntity serverPlayer){
        return SkillUtils.hasSkill(serverPlayer, CommonSkills.SELF_REGENERATION.get());
    }

    public static boolean hasRegeneration2(LivingEntity serverPlayer){
        return SkillUtils.hasSkill(serverPlayer, ExtraSkills.ULTRASPEED_REGENERATION.get());
    }

    public static boolean hasRegeneration3(LivingEntity serverPlayer){
        return SkillUtils.hasSkill(serverPlayer, ExtraSkills.INFINITE_REGENERATION.get());
    }

    /**
     * Unlike regeneration checks 1 to 3, this one tests mastery, so it returns the same result as
     * hasRegeneration4Base.
     */
    public static boolean hasRegeneration4(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, OptimalSkills.OPTIMAL_REGENERATION.get());
    }

    public static boolean hasGuardian(LivingEntity serverPlayer){
        // Ownership of GUARDIAN gates OPTIMAL_GUARDIAN.
        return SkillUtils.hasSkill(serverPlayer, UniqueSkills.GUARDIAN.get());
    }

    public static boolean hasGreatSage(LivingEntity serverPlayer){
        // Ownership of GREAT_SAGE gates OPERATOR in HormeList.
        return SkillUtils.hasSkill(serverPlayer, UniqueSkills.GREAT_SAGE.get());
    }

    public static boolean hasSage(LivingEntity serverPlayer){
        // Ownership of SAGE gates GREAT_SAGE in HormeList.
        return SkillUtils.hasSkill(serverPlayer, ExtraSkills.SAGE.get());
    }

    public static boolean hasThinker(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer,VUniqueSkills.THINKER.get());
    }

    public static boolean hasCookBase(LivingEntity serverPlayer){
        // Every Base variant from here on uses isSkillMastered. HandlerList and ThinkerList build
        // only on these, so those lists stay empty until the entity has mastered at least one
        // base.
        return SkillUtils.isSkillMastered(serverPlayer, UniqueSkills.COOK.get());
    }

    public static boolean hasIdealBase(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, VIntrinsicSkills.IDEAL.get());
    }

    public static boolean hasAvalonBase(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, VIntrinsicSkills.AVALON.get());
    }

    public static boolean hasConcentratorBase(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, VExtraSkills.CONCENTRATOR.get());
    }

    public static boolean hasSpiralBase(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, VExtraSkills.SPIRAL_MANIPULATION.get());
    }

    public static boolean hasSpiral2Base(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, VExtraSkills.SPIRAL_DOMINATION.get());
    }

    public static boolean hasRegenerationBase(LivingEntity serverPlayer){
        // Together with hasRegeneration2Base and hasRegeneration3Base, this lets mastery of each
        // tier unlock only the next tier.
        return SkillUtils.isSkillMastered(serverPlayer, CommonSkills.SELF_REGENERATION.get());
    }

    public static boolean hasRegeneration2Base(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, ExtraSkills.ULTRASPEED_REGENERATION.get());
    }

    public static boolean hasRegeneration3Base(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, ExtraSkills.INFINITE_REGENERATION.get());
    }

    public static boolean hasRegeneration4Base(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, OptimalSkills.OPTIMAL_REGENERATION.get());
    }

    public static boolean hasGuardianBase(LivingEntity serverPlayer){
        return SkillUtils.isSkillMastered(serverPlayer, UniqueSkills.GUARDIAN.get());
    }

    public static boolean hasInstantMoveBase(LivingEntity serverPlayer){
        // Mastery form used by HandlerList. hasInstantMove below is the ownership form used by
        // HormeList.
        return SkillUtils.isSkillMastered(serverPlayer, UtilityArts.INSTANT_MOVE.get());
    }

    public static boolean hasInstantMove(LivingEntity serverPlayer){
        return SkillUtils.hasSkill(serverPlayer, UtilityArts.INSTANT_MOVE.get());
    }

    public static ManasSkill optimalVer(ManasSkill skill){
        // HashMap.get returns null when the skill has no upgrade entry, as for the top tiers
        // OPTIMAL_REGENERATION and OPERATOR, so callers must handle null.
        return optimalVer.get(skill);
    }

    public static ManasSkill reverseVer(ManasSkill skill){
        // Returns null for any skill that is not an upgrade in the table, such as the bottom tiers
        // SELF_REGENERATION and SAGE.
        return reverseVer.get(skill);
    }


    /**
     * Works in two directions. First it adds base skills whose upgrade the entity already owns, a
     * step back down one tier, filtered by HormeSkill.canCreateSkill on the base's own registry
     * name. Then it appends every upgrade candidate from HormeList, so base entries always come
     * before upgrade entries.
     */
    public static List<ResourceLocation> GoibniuList(LivingEntity player, ManasSkillInstance instance){
        List<ResourceLocation> list = new ArrayList<>();
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // base skills whose optimized version the entity already owns
        for (ManasSkill skill : optimalVer.keySet().stream().toList()){
            // What qualifies a base is holding its upgraded form, not mastering it. For key
            // SELF_REGENERATION, this asks whether ULTRASPEED_REGENERATION is present.
            if (storage.getSkill(optimalVer(skill)).isPresent()){
                if (HormeSkill.canCreateSkill(skill.getRegistryName(),player,instance)) list.add(skill.getRegistryName());
            }
        }
        // Nothing removes repeats. An entity holding SELF_REGENERATION and INFINITE_REGENERATION
        // can get ULTRASPEED_REGENERATION twice: once as the base of INFINITE and once from
        // hasRegeneration in HormeList, whenever canCreateSkill accepts it both times.
        list.addAll(HormeList(player, instance));
        return list;
    }

    /**
     * Builds upgrade candidates for HormeSkill in a fixed order, one block per base. A block adds
     * its target id only when the entity passes the base check and HormeSkill.canCreateSkill
     * accepts that id for this entity and instance. The blocks are independent, so several tiers
     * of one chain can be offered together.
     */
    public static List<ResourceLocation> HormeList(LivingEntity serverPlayer, ManasSkillInstance instance){
        List<ResourceLocation> list = new ArrayList<>();
        SkillAPI.getSkillsFrom(serverPlayer);
        // The four ultimate bases at the top need mastery. Of the later blocks, only CREATOR also
        // needs mastery; the rest only need ownership.
        if (hasJudas(serverPlayer)) {
            ResourceLocation yehoda = OptimalSkills.YEHODA.getId();
            if (HormeSkill.canCreateSkill(yehoda, serverPlayer,instance)) {
                list.add(yehoda );
            }
        }
        if (hasHaniel(serverPlayer)){
            ResourceLocation hamiel = OptimalSkills.HAMIEL.getId();
            if (HormeSkill.canCreateSkill(hamiel, serverPlayer,instance)) {
                list.add(hamiel );
            }
        }
        if (hasYeshua(serverPlayer)){
            ResourceLocation yehoshua = OptimalSkills.YEHOSHUA.getId();
            if (HormeSkill.canCreateSkill(yehoshua, serverPlayer,instance)) {
                list.add(yehoshua);
            }
        }
        if (hasSusanoo(serverPlayer)) {
            ResourceLocation optimalSusanoo = OptimalSkills.OPTIMAL_SUSANOO.getId();
            if (HormeSkill.canCreateSkill(optimalSusanoo, serverPlayer,instance)) {
                list.add(optimalSusanoo );
            }
        }
        // From COOK onward, the blocks use the loose ownership checks.
        if (hasCook(serverPlayer)) {
            ResourceLocation optimalCook = OptimalSkills.OPTIMAL_COOK.getId();
            if (HormeSkill.canCreateSkill(optimalCook, serverPlayer,instance)) {
                list.add( optimalCook);
            }
        }
        if (hasIdeal(serverPlayer)) {
            ResourceLocation optimalIdeal = OptimalSkills.UTOPIA.getId();
            if (HormeSkill.canCreateSkill(optimalIdeal, serverPlayer,instance)) {
                list.add(optimalIdeal );
            }
        }
        if (hasAvalon(serverPlayer)) {
            ResourceLocation optimalAvalon = OptimalSkills.EVER_DISTANT.getId();
            if (HormeSkill.canCreateSkill(optimalAvalon, serverPlayer,instance)) {
                list.add( optimalAvalon);
            }
        }
        if (hasConcentrator(serverPlayer)) {
            ResourceLocation optimalConcentrator = OptimalSkills.PRESSURIZER.getId();
            if (HormeSkill.canCreateSkill(optimalConcentrator, serverPlayer,instance)) {
                list.add( optimalConcentrator);
            }
        }
        // CREATOR is the one later block that needs mastery. Its target, ROOT, comes from
        // VUniqueSkills and has no pair in the maps.
        if (hasCreator(serverPlayer)) {
            ResourceLocation optimalCreator = VUniqueSkills.ROOT.getId();
            if (HormeSkill.canCreateSkill(optimalCreator, serverPlayer,instance)) {
                list.add( optimalCreator);
            }
        }
        // The spiral blocks target SPIRAL_DOMINATION and then SPIN. Neither pair is in the maps,
        // so GoibniuList never offers the spiral bases back.
        if (hasSpiral(serverPlayer)) {
            ResourceLocation optimalSpiral = VExtraSkills.SPIRAL_DOMINATION.getId();
            if (HormeSkill.canCreateSkill(optimalSpiral, serverPlayer,instance)) {
                list.add( optimalSpiral);
            }
        }
        if (hasSpiral2(serverPlayer)) {
            ResourceLocation optimalSpiral2 = VUniqueSkills.SPIN.getId();
            if (HormeSkill.canCreateSkill(optimalSpiral2, serverPlayer,instance)) {
                list.add( optimalSpiral2);
            }
        }
        // Worked case: an entity that owns SELF_REGENERATION and ULTRASPEED_REGENERATION passes
        // this block and the next. Both ULTRASPEED_REGENERATION and INFINITE_REGENERATION then
        // become candidates, subject to canCreateSkill.
        if (hasRegeneration(serverPlayer)) {
            ResourceLocation optimalRegeneration = ExtraSkills.ULTRASPEED_REGENERATION.getId();
            if (HormeSkill.canCreateSkill(optimalRegeneration, serverPlayer,instance)) {
                list.add(optimalRegeneration);
            }
        }
        if (hasRegeneration2(serverPlayer)) {
            ResourceLocation optimalRegeneration2 = ExtraSkills.INFINITE_REGENERATION.getId();
            if (HormeSkill.canCreateSkill(optimalRegeneration2, serverPlayer,instance)) {
                list.add( optimalRegeneration2);
            }
        }
        if (hasRegeneration3(serverPlayer)) {
            ResourceLocation optimalRegeneration3 = OptimalSkills.OPTIMAL_REGENERATION.getId();
            if (HormeSkill.canCreateSkill(optimalRegeneration3, serverPlayer,instance)) {
                list.add( optimalRegeneration3);
            }
        }
        if (hasGuardian(serverPlayer)) {
            ResourceLocation optimalGuardian = OptimalSkills.OPTIMAL_GUARDIAN.getId();
            if (HormeSkill.canCreateSkill(optimalGuardian, serverPlayer,instance)) {
                list.add( optimalGuardian);
            }
        }
        // GREAT_SAGE leads to OPERATOR and SAGE leads to GREAT_SAGE, the same links as the sage
        // chain in optimalVer.
        if (hasGreatSage(serverPlayer)) {
            ResourceLocation operator = VUniqueSkills.OPERATOR.getId();
            if (HormeSkill.canCreateSkill(operator, serverPlayer,instance)) {
                list.add( operator);
            }
        }
        if (hasSage(serverPlayer)) {
            ResourceLocation great = UniqueSkills.GREAT_SAGE.getId();
            if (HormeSkill.canCreateSkill(great, serverPlayer,instance)) {
                list.add(great);
            }
        }
        // Offers OPTIMAL_MOVE on mere ownership of INSTANT_MOVE, whereas HandlerList requires
        // mastery.
        if (hasInstantMove(serverPlayer)) {
            ResourceLocation optimalMove = OptimalArts.OPTIMAL_MOVE.getId();
            if (HormeSkill.canCreateSkill(optimalMove, serverPlayer,instance)) {
                list.add( optimalMove);
            }
        }
        // The result may be empty but is never null, and its order follows the blocks above.
        return list;
    }

    /**
     * Builds candidates for HandlerSkill and accepts only a Player. It uses only the mastery
     * (Base) checks and a smaller set of bases: no ultimates, no CREATOR, no SPIN and no sage
     * chain, but it does include instant move.
     */
    public static List<ResourceLocation> HandlerList(Player serverPlayer, ManasSkillInstance instance){
        List<ResourceLocation> list = new ArrayList<>();
        // Owning COOK without mastering it yields nothing here, while HormeList would already
        // offer OPTIMAL_COOK.
        if (hasCookBase(serverPlayer)) {
            ResourceLocation optimalCook = OptimalSkills.OPTIMAL_COOK.getId();
            if (HandlerSkill.canCreateSkill(optimalCook, serverPlayer,instance)) {
                list.add( optimalCook);
            }
        }
        if (hasIdealBase(serverPlayer)) {
            ResourceLocation optimalIdeal = OptimalSkills.UTOPIA.getId();
            if (HandlerSkill.canCreateSkill(optimalIdeal, serverPlayer,instance)) {
                list.add(optimalIdeal );
            }
        }
        if (hasAvalonBase(serverPlayer)) {
            ResourceLocation optimalAvalon = OptimalSkills.EVER_DISTANT.getId();
            if (HandlerSkill.canCreateSkill(optimalAvalon, serverPlayer,instance)) {
                list.add( optimalAvalon);
            }
        }
        if (hasConcentratorBase(serverPlayer)) {
            ResourceLocation optimalConcentrator = OptimalSkills.PRESSURIZER.getId();
            if (HandlerSkill.canCreateSkill(optimalConcentrator, serverPlayer,instance)) {
                list.add( optimalConcentrator);
            }
        }
        if (hasSpiralBase(serverPlayer)) {
            ResourceLocation optimalSpiral = VExtraSkills.SPIRAL_DOMINATION.getId();
            if (HandlerSkill.canCreateSkill(optimalSpiral, serverPlayer,instance)) {
                list.add( optimalSpiral);
            }
        }
        // Worked case: with SELF_REGENERATION mastered and ULTRASPEED_REGENERATION held but
        // unmastered, this block passes and the next fails. INFINITE_REGENERATION is not offered
        // until ULTRASPEED_REGENERATION is mastered.
        if (hasRegenerationBase(serverPlayer)) {
            ResourceLocation optimalRegeneration = ExtraSkills.ULTRASPEED_REGENERATION.getId();
            if (HandlerSkill.canCreateSkill(optimalRegeneration, serverPlayer,instance)) {
                list.add(optimalRegeneration);
            }
        }
        if (hasRegeneration2Base(serverPlayer)) {
            ResourceLocation optimalRegeneration2 = ExtraSkills.INFINITE_REGENERATION.getId();
            if (HandlerSkill.canCreateSkill(optimalRegeneration2, serverPlayer,instance)) {
                list.add( optimalRegeneration2);
            }
        }
        if (hasRegeneration3Base(serverPlayer)) {
            ResourceLocation optimalRegeneration3 = OptimalSkills.OPTIMAL_REGENERATION.getId();
            if (HandlerSkill.canCreateSkill(optimalRegeneration3, serverPlayer,instance)) {
                list.add( optimalRegeneration3);
            }
        }
        if (hasGuardianBase(serverPlayer)) {
            ResourceLocation optimalGuardian = OptimalSkills.OPTIMAL_GUARDIAN.getId();
            if (HandlerSkill.canCreateSkill(optimalGuardian, serverPlayer,instance)) {
                list.add( optimalGuardian);
            }
        }
        // Mastery of INSTANT_MOVE gates OPTIMAL_MOVE, the only art in this list.
        if (hasInstantMoveBase(serverPlayer)) {
            ResourceLocation optimalMove = OptimalArts.OPTIMAL_MOVE.getId();
            if (HandlerSkill.canCreateSkill(optimalMove, serverPlayer,instance)) {
                list.add( optimalMove);
            }
        }
        // Empty when the entity has mastered none of the bases above.
        return list;
    }

    /**
     * Builds candidates for SuibhneSkill. It uses the same bases, checks and order as HormeList up
     * to GUARDIAN, but drops the sage chain and instant move, and it filters each candidate with
     * SuibhneSkill.canCreateSkill instead.
     */
    public static List<ResourceLocation> SuibhneList(Player serverPlayer, ManasSkillInstance instance){
        List<ResourceLocation> list = new ArrayList<>();
        // The ultimates still need mastery here, as in HormeList.
        if (hasJudas(serverPlayer)) {
            ResourceLocation yehoda = OptimalSkills.YEHODA.getId();
            if (SuibhneSkill.canCreateSkill(yehoda, serverPlayer,instance)) {
                list.add(yehoda);
            }
        }
        if (hasHaniel(serverPlayer)) {
            ResourceLocation hamiel = OptimalSkills.HAMIEL.getId();
            if (SuibhneSkill.canCreateSkill(hamiel, serverPlayer,instance)) {
                list.add(hamiel);
            }
        }
        if (hasYeshua(serverPlayer)) {
            ResourceLocation yehoshua = OptimalSkills.YEHOSHUA.getId();
            if (SuibhneSkill.canCreateSkill(yehoshua, serverPlayer,instance)) {
                list.add(yehoshua);
            }
        }
        if (hasSusanoo(serverPlayer)) {
            ResourceLocation optimalSusanoo = OptimalSkills.OPTIMAL_SUSANOO.getId();
            if (SuibhneSkill.canCreateSkill(optimalSusanoo, serverPlayer,instance)) {
                list.add(optimalSusanoo );
            }
        }
        if (hasCook(serverPlayer)) {
            ResourceLocation optimalCook = OptimalSkills.OPTIMAL_COOK.getId();
            if (SuibhneSkill.canCreateSkill(optimalCook, serverPlayer,instance)) {
                list.add( optimalCook);
            }
        }
        if (hasIdeal(serverPlayer)) {
            ResourceLocation optimalIdeal = OptimalSkills.UTOPIA.getId();
            if (SuibhneSkill.canCreateSkill(optimalIdeal, serverPlayer,instance)) {
                list.add(optimalIdeal );
            }
        }
        if (hasAvalon(serverPlayer)) {
            ResourceLocation optimalAvalon = OptimalSkills.EVER_DISTANT.getId();
            if (SuibhneSkill.canCreateSkill(optimalAvalon, serverPlayer,instance)) {
                list.add( optimalAvalon);
            }
        }
        if (hasConcentrator(serverPlayer)) {
            ResourceLocation optimalConcentrator = OptimalSkills.PRESSURIZER.getId();
            if (SuibhneSkill.canCreateSkill(optimalConcentrator, serverPlayer,instance)) {
                list.add( optimalConcentrator);
            }
        }
        // Applies the same CREATOR-to-ROOT rule as HormeList, including the mastery requirement.
        if (hasCreator(serverPlayer)) {
            ResourceLocation optimalCreator = VUniqueSkills.ROOT.getId();
            if (SuibhneSkill.canCreateSkill(optimalCreator, serverPlayer,instance)) {
                list.add( optimalCreator);
            }
        }
        if (hasSpiral(serverPlayer)) {
            ResourceLocation optimalSpiral = VExtraSkills.SPIRAL_DOMINATION.getId();
            if (SuibhneSkill.canCreateSkill(optimalSpiral, serverPlayer,instance)) {
                list.add( optimalSpiral);
            }
        }
        if (hasSpiral2(serverPlayer)) {
            ResourceLocation optimalSpiral2 = VUniqueSkills.SPIN.getId();
            if (SuibhneSkill.canCreateSkill(optimalSpiral2, serverPlayer,instance)) {
                list.add( optimalSpiral2);
            }
        }
        // The regeneration tiers use ownership here, so several tiers can be offered at once, as
        // in HormeList.
        if (hasRegeneration(serverPlayer)) {
            ResourceLocation optimalRegeneration = ExtraSkills.ULTRASPEED_REGENERATION.getId();
            if (SuibhneSkill.canCreateSkill(optimalRegeneration, serverPlayer,instance)) {
                list.add( optimalRegeneration);
            }
        }
        if (hasRegeneration2(serverPlayer)) {
            ResourceLocation optimalRegeneration2 = ExtraSkills.INFINITE_REGENERATION.getId();
            if (SuibhneSkill.canCreateSkill(optimalRegeneration2, serverPlayer,instance)) {
                list.add( optimalRegeneration2);
            }
        }
        if (hasRegeneration3(serverPlayer)) {
            ResourceLocation optimalRegeneration3 = OptimalSkills.OPTIMAL_REGENERATION.getId();
            if (SuibhneSkill.canCreateSkill(optimalRegeneration3, serverPlayer,instance)) {
                list.add( optimalRegeneration3);
            }
        }
        if (hasGuardian(serverPlayer)) {
            ResourceLocation optimalGuardian = OptimalSkills.OPTIMAL_GUARDIAN.getId();
            if (SuibhneSkill.canCreateSkill(optimalGuardian, serverPlayer,instance)) {
                list.add( optimalGuardian);
            }
        }
        // Returns an empty list, not null, when nothing qualifies.
        return list;
    }

    /**
     * Builds candidates for ThinkerSkill. It uses the same bases and mastery checks as HandlerList
     * without the instant move block, and filters with ThinkerSkill.canCreateSkill.
     */
    public static List<ResourceLocation> ThinkerList(Player serverPlayer, ManasSkillInstance instance) {
        List<ResourceLocation> list = new ArrayList<>();
        // Mastery of COOK is required, as in HandlerList.
        if (hasCookBase(serverPlayer)) {
            ResourceLocation optimalCook = OptimalSkills.OPTIMAL_COOK.getId();
            if (ThinkerSkill.canCreateSkill(optimalCook, serverPlayer,instance)) {
                list.add( optimalCook);
            }
        }
        if (hasIdealBase(serverPlayer)) {
            ResourceLocation optimalIdeal = OptimalSkills.UTOPIA.getId();
            if (ThinkerSkill.canCreateSkill(optimalIdeal, serverPlayer,instance)) {
                list.add(optimalIdeal );
            }
        }
        if (hasAvalonBase(serverPlayer)) {
            ResourceLocation optimalAvalon = OptimalSkills.EVER_DISTANT.getId();
            if (ThinkerSkill.canCreateSkill(optimalAvalon, serverPlayer,instance)) {
                list.add( optimalAvalon);
            }
        }
        if (hasConcentratorBase(serverPlayer)) {
            ResourceLocation optimalConcentrator = OptimalSkills.PRESSURIZER.getId();
            if (ThinkerSkill.canCreateSkill(optimalConcentrator, serverPlayer,instance)) {
                list.add( optimalConcentrator);
            }
        }
        if (hasSpiralBase(serverPlayer)) {
            ResourceLocation optimalSpiral = VExtraSkills.SPIRAL_DOMINATION.getId();
            if (ThinkerSkill.canCreateSkill(optimalSpiral, serverPlayer,instance)) {
                list.add( optimalSpiral);
            }
        }
        // Each regeneration tier must be mastered before the next becomes a candidate.
        if (hasRegenerationBase(serverPlayer)) {
            ResourceLocation optimalRegeneration = ExtraSkills.ULTRASPEED_REGENERATION.getId();
            if (ThinkerSkill.canCreateSkill(optimalRegeneration, serverPlayer,instance)) {
                list.add(optimalRegeneration);
            }
        }
        if (hasRegeneration2Base(serverPlayer)) {
            ResourceLocation optimalRegeneration2 = ExtraSkills.INFINITE_REGENERATION.getId();
            if (ThinkerSkill.canCreateSkill(optimalRegeneration2, serverPlayer,instance)) {
                list.add( optimalRegeneration2);
            }
        }
        if (hasRegeneration3Base(serverPlayer)) {
            ResourceLocation optimalRegeneration3 = OptimalSkills.OPTIMAL_REGENERATION.getId();
            if (ThinkerSkill.canCreateSkill(optimalRegeneration3, serverPlayer,instance)) {
                list.add( optimalRegeneration3);
            }
        }
        if (hasGuardianBase(serverPlayer)) {
            ResourceLocation optimalGuardian = OptimalSkills.OPTIMAL_GUARDIAN.getId();
            if (ThinkerSkill.canCreateSkill(optimalGuardian, serverPlayer,instance)) {
                list.add( optimalGuardian);
            }
        }
        // GUARDIAN is the last block, so nothing after it is offered.
        return list;
    }


}
