/*
 * Decides which skills a player may be offered, based on which configured traits they already
 * hold. Each config list is a category of skill identifier strings. The private predicates turn an
 * identifier into a registry skill and test whether the player holds it (nullSkill) or holds its
 * evolution (nullUlt). The public has* and hasHigh* checks report whether any entry of one
 * category passes, and JanusSkill and daVinciSkill combine those checks to collect whole category
 * lists into one result. Config values and the skill registry are read again on every call, so
 * nothing is cached and a config change shows up on the next call.
 */
package com.github.selvebex.virtuoso.util;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Adds only static helpers to SkillUtils and keeps no fields. Every method takes the player it
 * works on.
 */
public class JanusUtils extends SkillUtils {
    /**
     * Returns true only when the identifier names a registered skill and the player holds that
     * skill. An identifier missing from the registry gives false before hasSkill is reached, so
     * config entries the registry does not know are never counted.
     */
    private static boolean nullSkill(ResourceLocation trait, ServerPlayer playerTraits) {
        ManasSkill skillTraits = SkillAPI.getSkillRegistry().getValue(trait);
        if (skillTraits != null) {
            if (SkillUtils.hasSkill(playerTraits, skillTraits)) return true; //Player has trait
            else return false; //Player does not have trait
        } else return false; //null skill
    }

    /**
     * Tests the evolved form, not the trait itself. For an entry m:a whose skill evolves into E, a
     * player holding E but not m:a gets true, while a player holding only m:a gets false.
     * Unregistered entries, and skills for which hasEvolution is false, give false.
     */
    private static boolean nullUlt(ResourceLocation trait, ServerPlayer playerTraits) {
        ManasSkill skillTraits = SkillAPI.getSkillRegistry().getValue(trait);
        // The && short-circuits, so hasEvolution is never called with a null skill, and
        // getEvolution is reached only after hasEvolution returned true.
        if (skillTraits != null && VUltimateUtils.hasEvolution(skillTraits)) {
            if (SkillUtils.hasSkill(playerTraits, VUltimateUtils.getEvolution(skillTraits))) return true; //If player has the evolution the trait gives (True)
            else return false;
        } else return false; //Null or non-evolving traits are not counted towards the list
    }

    //True if the location refers to a registered skill
    public static boolean isNull(ResourceLocation trait){
        // Used below as a stream filter, so config identifiers the registry does not know are
        // dropped from the offered lists.
        ManasSkill skillTraits = SkillAPI.getSkillRegistry().getValue(trait);
        return skillTraits != null;
    }

    //Returns the evolution of the skill at the location, or null if there is none
    private static ManasSkill returnUlt(ResourceLocation trait){
        // Uses the same null and evolution guard as nullUlt, but hands back the evolved skill
        // instead of testing whether the player holds it.
        ManasSkill skillTraits = SkillAPI.getSkillRegistry().getValue(trait);
        if (skillTraits != null && VUltimateUtils.hasEvolution(skillTraits)) return VUltimateUtils.getEvolution(skillTraits);
        else return null;
    }

    /**
     * Parses every requiredSkills string into a ResourceLocation and keeps those the player holds.
     * The answer is whether at least one survived, so an empty config list always gives false.
     */
    public static boolean hasRequired(ServerPlayer player){
        List<ResourceLocation> traitsRequired = VirtuosoConfig.INSTANCE.skillsConfig.requiredSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsRequired.isEmpty();
    }

    /**
     * Holding any required skill also counts as holding an analysis skill, so in JanusSkill a
     * required trait alone unlocks the analysis list.
     */
    public static boolean hasAnalysis(ServerPlayer player){
        List<ResourceLocation> traitsRequired = VirtuosoConfig.INSTANCE.skillsConfig.requiredSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        List<ResourceLocation> traitsAnalysis = VirtuosoConfig.INSTANCE.skillsConfig.analysisSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsRequired.isEmpty() || !traitsAnalysis.isEmpty();
    }

    /**
     * Same pattern as hasRequired, applied to the buff list. Each category check below it, through
     * hasOperation, differs only in which config list it reads.
     */
    public static boolean hasBuff(ServerPlayer player){
        List<ResourceLocation> traitsBuff = VirtuosoConfig.INSTANCE.skillsConfig.buffSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsBuff.isEmpty();
    }

    public static boolean hasConstruction(ServerPlayer player){
        List<ResourceLocation> traitsConstruction = VirtuosoConfig.INSTANCE.skillsConfig.constructionSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsConstruction.isEmpty();
    }

    public static boolean hasConsumption(ServerPlayer player){
        List<ResourceLocation> traitsConsumption = VirtuosoConfig.INSTANCE.skillsConfig.consumptionSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsConsumption.isEmpty();
    }

    public static boolean hasHeal(ServerPlayer player){
        List<ResourceLocation> traitsHeal = VirtuosoConfig.INSTANCE.skillsConfig.healSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsHeal.isEmpty();
    }

    public static boolean hasPhysical(ServerPlayer player){
        List<ResourceLocation> traitsPhysical = VirtuosoConfig.INSTANCE.skillsConfig.physicalSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsPhysical.isEmpty();
    }

    public static boolean hasPlunder(ServerPlayer player){
        List<ResourceLocation> traitsPlunder = VirtuosoConfig.INSTANCE.skillsConfig.plunderSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsPlunder.isEmpty();
    }

    public static boolean hasRange(ServerPlayer player){
        List<ResourceLocation> traitsRange = VirtuosoConfig.INSTANCE.skillsConfig.rangeSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsRange.isEmpty();
    }

    public static boolean hasRestriction(ServerPlayer player){
        List<ResourceLocation> traitsRestriction = VirtuosoConfig.INSTANCE.skillsConfig.restrictionSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsRestriction.isEmpty();
    }

    public static boolean hasSeverance(ServerPlayer player){
        List<ResourceLocation> traitsSeverance = VirtuosoConfig.INSTANCE.skillsConfig.severanceSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsSeverance.isEmpty();
    }

    public static boolean hasSoul(ServerPlayer player){
        List<ResourceLocation> traitsSoul = VirtuosoConfig.INSTANCE.skillsConfig.soulSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsSoul.isEmpty();
    }
    public static boolean hasTame(ServerPlayer player){
        List<ResourceLocation> traitsTame = VirtuosoConfig.INSTANCE.skillsConfig.tameSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsTame.isEmpty();
    }
    /**
     * Operation acts as a master key. JanusSkill ORs this result into every category test and also
     * uses it alone to open the operator-exclusive list.
     */
    public static boolean hasOperation(ServerPlayer player){
        List<ResourceLocation> traitsOperation = VirtuosoConfig.INSTANCE.skillsConfig.operationSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullSkill(trait, player)).toList();
        return !traitsOperation.isEmpty();
    }

    /**
     * Builds the base list of offered skill identifiers. A category's config list is added when
     * the player holds at least one skill from it or holds any operation skill. Entries are added
     * whole, including ones the player already has, but identifiers absent from the registry are
     * filtered out. Example: a player holding only the registered buff entry m:b gets every
     * registered buffSkills entry and nothing else. A player holding an operation skill gets all
     * twelve category lists plus operatorExclusiveSkills. Neither requiredSkills nor
     * operationSkills is ever added; they only act as gates.
     */
    public static List<ResourceLocation> JanusSkill(ServerPlayer player) {
        // A plain ArrayList keeps insertion order and duplicates. An identifier that sits in two
        // unlocked categories appears twice in the result.
        List<ResourceLocation> skillList = new ArrayList<>();

        //Allow the player to access these Skills if they've in these lists
        if (JanusUtils.hasAnalysis(player) || JanusUtils.hasOperation(player)) {
            // The filter here is isNull, not nullSkill, so once the gate passes, the player's own
            // holdings play no part in which entries are added.
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.analysisSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasBuff(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.buffSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasConstruction(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.constructionSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasConsumption(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.consumptionSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasHeal(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.healSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasPhysical(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.physicalSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasPlunder(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.plunderSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasRange(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.rangeSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }

        if (JanusUtils.hasRestriction(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.restrictionSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasSeverance(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.severanceSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasSoul(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.soulSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }
        if (JanusUtils.hasTame(player) || JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.tameSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }

        // No category trait opens this list; only an operation skill does.
        if (JanusUtils.hasOperation(player)) {
            skillList.addAll(VirtuosoConfig.INSTANCE.skillsConfig.operatorExclusiveSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList());
        }

        // The list is a new mutable ArrayList on each call, and daVinciSkill appends it to the end
        // of its own result.
        return skillList;
    }

    /**
     * Same as hasRequired but one tier up. It is true when the player holds the evolution of at
     * least one requiredSkills entry, tested through nullUlt.
     */
    public static boolean hasHighRequired(ServerPlayer player){
        List<ResourceLocation> highTraitsRequired = VirtuosoConfig.INSTANCE.skillsConfig.requiredSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsRequired.isEmpty();
    }

    /**
     * As in hasAnalysis, an evolved required trait counts here too. Inside daVinciSkill's gate,
     * hasHighRequired is already true, so this check always passes there and the analysis block
     * always runs.
     */
    public static boolean hasHighAnalysis(ServerPlayer player){
        List<ResourceLocation> highTraitsAnalysis = VirtuosoConfig.INSTANCE.skillsConfig.analysisSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return (!highTraitsAnalysis.isEmpty() || JanusUtils.hasHighRequired(player));
    }

    /**
     * Each remaining hasHigh* check repeats this pattern for one config list, testing for the
     * evolution rather than the base skill.
     */
    public static boolean hasHighBuff(ServerPlayer player){
        List<ResourceLocation> highTraitsBuff = VirtuosoConfig.INSTANCE.skillsConfig.buffSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsBuff.isEmpty();
    }

    public static boolean hasHighConstruction(ServerPlayer player){
        List<ResourceLocation> highTraitsConstruction = VirtuosoConfig.INSTANCE.skillsConfig.constructionSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsConstruction.isEmpty();
    }

    public static boolean hasHighConsumption(ServerPlayer player){
        List<ResourceLocation> highTraitsConsumption = VirtuosoConfig.INSTANCE.skillsConfig.consumptionSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsConsumption.isEmpty();
    }

    public static boolean hasHighHeal(ServerPlayer player){
        List<ResourceLocation> highTraitsHeal = VirtuosoConfig.INSTANCE.skillsConfig.healSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsHeal.isEmpty();
    }

    public static boolean hasHighPhysical(ServerPlayer player){
        List<ResourceLocation> highTraitsPhysical = VirtuosoConfig.INSTANCE.skillsConfig.physicalSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsPhysical.isEmpty();
    }

    public static boolean hasHighPlunder(ServerPlayer player){
        List<ResourceLocation> highTraitsPlunder = VirtuosoConfig.INSTANCE.skillsConfig.plunderSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsPlunder.isEmpty();
    }

    public static boolean hasHighRange(ServerPlayer player){
        List<ResourceLocation> highTraitsRange = VirtuosoConfig.INSTANCE.skillsConfig.rangeSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsRange.isEmpty();
    }

    public static boolean hasHighRestriction(ServerPlayer player){
        List<ResourceLocation> highTraitsRestriction = VirtuosoConfig.INSTANCE.skillsConfig.restrictionSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsRestriction.isEmpty();
    }

    public static boolean hasHighSeverance(ServerPlayer player){
        List<ResourceLocation> highTraitsSeverance = VirtuosoConfig.INSTANCE.skillsConfig.severanceSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsSeverance.isEmpty();
    }

    public static boolean hasHighSoul(ServerPlayer player){
        List<ResourceLocation> highTraitsSoul = VirtuosoConfig.INSTANCE.skillsConfig.soulSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsSoul.isEmpty();
    }

    public static boolean hasHighTame(ServerPlayer player){
        List<ResourceLocation> highTraitsTame = VirtuosoConfig.INSTANCE.skillsConfig.tameSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsTame.isEmpty();
    }

    /**
     * Reads operationSkills, but in daVinciSkill a true result unlocks only the evolutions of
     * operatorExclusiveSkills. This differs from JanusSkill, where hasOperation opens every
     * category.
     */
    public static boolean hasHighOperation(ServerPlayer player){
        List<ResourceLocation> highTraitsOperation = VirtuosoConfig.INSTANCE.skillsConfig.operationSkills.get().stream().map(ResourceLocation::new).filter(trait -> nullUlt(trait, player)).toList();
        return !highTraitsOperation.isEmpty();
    }

    /**
     * Returns evolved skills first, then the base list from JanusSkill. The evolved part is
     * gathered only when the player holds the evolution of a required skill and the VINCI game
     * rule check on the player's level passes. Within it, each category whose evolution the player
     * holds contributes the evolution of every registered entry that has one. Example: with
     * analysisSkills = [m:a, m:b], where m:a evolves into E and m:b has no evolution, the analysis
     * block adds E's registry name and m:b adds nothing.
     */
    public static List<ResourceLocation> daVinciSkill(ServerPlayer player) {
        // Holds ManasSkill objects rather than identifiers, because returnUlt yields skills. They
        // are converted to registry names after the gate.
        List<ManasSkill> skillList = new ArrayList<>();

        //Allow the player to access these Skills if they've in these lists
        if (JanusUtils.hasHighRequired(player) && player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.VINCI)){
            if (JanusUtils.hasHighAnalysis(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.analysisSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    // Each returnUlt call makes a fresh registry lookup, and the null test keeps
                    // entries without an evolution out of the list. The isNull filter above
                    // already drops unregistered identifiers, and returnUlt would also return null
                    // for them.
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighBuff(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.buffSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighConstruction(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.constructionSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighConsumption(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.consumptionSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighHeal(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.healSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighPhysical(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.physicalSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighPlunder(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.plunderSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighRange(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.rangeSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighRestriction(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.restrictionSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighSeverance(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.severanceSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighSoul(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.soulSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
            if (JanusUtils.hasHighTame(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.tameSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }

            // Only operation evolutions gate this list. At this tier, operation does not unlock
            // the other categories.
            if (JanusUtils.hasHighOperation(player)) {
                List<ResourceLocation> traitList = VirtuosoConfig.INSTANCE.skillsConfig.operatorExclusiveSkills.get().stream().map(ResourceLocation::new).filter(JanusUtils::isNull).toList();
                for (ResourceLocation resourceLocation : traitList){
                    if (returnUlt(resourceLocation) != null) skillList.add(returnUlt(resourceLocation));
                }
            }
        }

        List<ResourceLocation> returnList = new ArrayList<>();
        // Evolved skills whose getRegistryName is null are dropped here rather than added as null
        // entries.
        returnList.addAll(skillList.stream().map(ManasSkill::getRegistryName).filter(Objects::nonNull).toList());

        // The two parts are joined without merging or removing duplicates. An identifier can
        // appear both as an evolution above and in the base list if it is also configured in an
        // unlocked category.
        returnList.addAll(JanusSkill(player));

        return returnList;
    }
}
