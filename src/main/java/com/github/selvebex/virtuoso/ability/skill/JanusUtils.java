/*
 * Works out, from skill id lists in the mod config, which skills a player can be offered. Each
 * has* check turns one config list of id strings into resource locations and tests whether the
 * player owns a registered skill from that list; each hasHigh* check tests whether the player owns
 * the evolution of one. JanusSkill uses the base checks to gather every registered skill in each
 * category the player qualifies for, and an owned operation skill opens all categories plus the
 * operator-exclusive list. daVinciSkill first adds evolved skills, but only when the player owns
 * an evolved required skill, and then appends the JanusSkill result. Nothing is cached: the config
 * lists and the skill registry are read again on every call, so config changes show up on the next
 * query.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Extending SkillUtils lets the static hasSkill check used below be called unqualified, since it
 * is inherited rather than defined here; every member is static and no instance state exists.
 */
public class JanusUtils extends SkillUtils {

    // True if the skill at this location is registered and the player has it
    private static boolean nullSkill(ResourceLocation location, ServerPlayer player){
        // The registry lookup gives null for an id that is not registered, for example a
        // misspelled config entry, and the null check makes such ids count as not owned instead of
        // reaching hasSkill.
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
        if (skill != null){
            if (hasSkill(player, skill)){
                return true;
            } else return false;
        } else return false;
    }

    // True if the skill at this location has an evolution and the player has that evolution
    private static boolean nullUlt(ResourceLocation location, ServerPlayer player){
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
        // The && short-circuits, so hasEvolution is never asked about a null skill; a registered
        // skill without an evolution also yields false.
        if (skill != null && UltimateUtils.hasEvolution(skill)){
            // Ownership is tested on the evolved skill only: a player holding just the base skill
            // gets false here while nullSkill would give true.
            if (hasSkill(player, UltimateUtils.getEvolution(skill))){
                return true;
            } else return false;
        } else return false;
    }

    // True if a skill is registered at this location
    private static boolean isNull(ResourceLocation location, ServerPlayer player){
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
        if (skill != null){
            return true;
        } else return false;
    }

    /**
     * Returns the evolution of the registered skill at this location, or null when the id is
     * unknown or the skill has no evolution, so callers must check for null before using the
     * result.
     */
    private static ManasSkill returnUlt(ResourceLocation location){
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
        if (skill != null && UltimateUtils.hasEvolution(skill)){
            return UltimateUtils.getEvolution(skill);
        } else return null;
    }

    /**
     * True if the player owns at least one registered skill from the required list; an empty list,
     * or a list of only unknown ids, gives false. Each entry goes through the ResourceLocation
     * string constructor, so a malformed id string makes the call throw rather than being skipped;
     * the same holds for every category check in this class.
     */
    public static boolean hasRequired(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.requiredSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
}

    /**
     * Owning a required skill also counts as having analysis. Example: required [a], analysis [b],
     * player owns only a, so list has one entry, list1 is empty, and the result is true.
     */
    public static boolean hasAnalysis(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.requiredSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        List<ResourceLocation> list1 = VirtuosoConfig.INSTANCE
                .skillsConfig.analysisSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty() || !list1.isEmpty();
    }

    /**
     * Same shape as hasRequired but over the buff list; the category checks that follow, down to
     * hasOperation, differ only in which config list they read and filter.
     */
    public static boolean hasBuff(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.buffSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasConstruction(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.constructionSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasConsumption(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.consumptionSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHeal(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.healSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasPhysical(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.physicalSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasPlunder(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.plunderSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasRange(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.rangeSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasRestriction(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.restrictionSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasSeverance(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.severanceSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasSoul(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.soulSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasTame(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.tameSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    /**
     * Owning any operation skill opens every category in JanusSkill, as well as the
     * operator-exclusive list. The operation list itself is never added to the result there.
     */
    public static boolean hasOperation(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.operationSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullSkill(location, player)).toList();
        return !list.isEmpty();
    }

    // Collects every registered skill from each category the player qualifies for;
    // operation skills unlock all categories plus the operator-exclusive ones
    public static List<ResourceLocation> JanusSkill(ServerPlayer player){
        // Entries are appended category by category in the order of the checks below, and nothing
        // removes duplicates, so an id listed in two open categories, or listed twice in one,
        // appears more than once.
        List<ResourceLocation> list = new ArrayList<>();
        // Once a category is open the filter is isNull, not nullSkill, so every registered skill
        // in it is added whether the player owns it or not. Example: buff list [a, b, c], player
        // owns a, c is not registered, so buff is open and a and b are added.
        if (hasAnalysis(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.analysisSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        // Because of short-circuiting, hasOperation runs only when the category check fails, so
        // the operation list can be read and filtered up to thirteen times in one call, counting
        // the unconditional check at the end.
        if (hasBuff(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.buffSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasConstruction(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.constructionSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasConsumption(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.consumptionSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasHeal(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.healSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasPhysical(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.physicalSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasPlunder(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.plunderSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasRange(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.rangeSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasRestriction(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.restrictionSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasSeverance(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.severanceSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasSoul(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.soulSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        if (hasTame(player) || hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.tameSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        // Operator-exclusive skills can be reached only through an owned operation skill; no other
        // category check opens this list.
        if (hasOperation(player)){
            list.addAll(VirtuosoConfig.INSTANCE
                    .skillsConfig.operatorExclusiveSkills.get().stream().map(
                            ResourceLocation::new).filter(location -> isNull(location, player)).toList());
        }
        // A new mutable list; it is empty when the player owns nothing from any category list and
        // no operation skill.
        return list;
    }

    /**
     * True if the player owns the evolved form of any required skill. Owning a required base skill
     * alone does not count. This check gates the whole evolved part of daVinciSkill.
     */
    public static boolean hasHighRequired(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.requiredSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    /**
     * As with hasAnalysis, an evolved required skill also counts here. Inside daVinciSkill this
     * call is therefore always true, because hasHighRequired has already passed before it is
     * reached.
     */
    public static boolean hasHighAnalysis(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.analysisSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty() || hasHighRequired(player);
    }

    /**
     * Same evolution test over the buff list. The hasHigh* checks that follow differ only in which
     * config list they read.
     */
    public static boolean hasHighBuff(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.buffSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighConstruction(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.constructionSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighConsumption(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.consumptionSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighHeal(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.healSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighPhysical(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.physicalSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighPlunder(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.plunderSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighRange(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.rangeSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighRestriction(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.restrictionSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighSeverance(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.severanceSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighSoul(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.soulSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    public static boolean hasHighTame(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.tameSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    /**
     * Reads the operation list but, in daVinciSkill, it opens only the evolutions of
     * operator-exclusive skills. Unlike hasOperation in JanusSkill, it does not open any other
     * category.
     */
    public static boolean hasHighOperation(ServerPlayer player){
        List<ResourceLocation> list = VirtuosoConfig.INSTANCE
                .skillsConfig.operationSkills.get().stream().map(
                        ResourceLocation::new).filter(location -> nullUlt(location, player)).toList();
        return !list.isEmpty();
    }

    // Evolved forms of the skills in each category the player has an evolved skill in,
    // followed by everything JanusSkill grants
    public static List<ResourceLocation> daVinciSkill(ServerPlayer player){
        // Holds evolved skill objects; they are turned into ids only at the end, after all
        // categories have been visited.
        List<ManasSkill> list = new ArrayList<>();
        // Without an evolved required skill the whole block is skipped, and the method returns
        // only what JanusSkill grants.
        if (hasHighRequired(player))
        {
            // Always true at this point, since hasHighAnalysis includes hasHighRequired. The
            // analysis evolutions are therefore added whenever the gate above passes.
            if (hasHighAnalysis(player)){
                // The isNull filter keeps every registered id in the category, owned or not.
                // returnUlt then drops those with no evolution. Example: analysis [x, y], x
                // evolves to X and y has none, so only X is added.
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.analysisSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    // returnUlt repeats the registry lookup on each call, so the check and the add
                    // resolve to the same evolved skill.
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            // The same collect-evolutions step is repeated for each category below. It runs only
            // when the player owns the evolution of at least one skill in that category.
            if (hasHighBuff(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.buffSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighConstruction(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.constructionSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighConsumption(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.consumptionSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighHeal(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.healSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighPhysical(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.physicalSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighPlunder(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.plunderSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighRange(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.rangeSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighRestriction(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.restrictionSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighSeverance(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.severanceSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighSoul(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.soulSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            if (hasHighTame(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.tameSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
            // Gated by owning an evolved operation skill, but the evolutions collected come from
            // the operator-exclusive list, not from the operation list itself.
            if (hasHighOperation(player)){
                List<ResourceLocation> locationList = VirtuosoConfig.INSTANCE
                        .skillsConfig.operatorExclusiveSkills.get().stream().map(
                                ResourceLocation::new).filter(location -> isNull(location, player)).toList();
                for (ResourceLocation loc : locationList){
                    if (returnUlt(loc) != null){
                        list.add(returnUlt(loc));
                    }
                }
            }
        }
        // Result order: evolved skill ids first, then everything JanusSkill returns. No
        // deduplication is done between or within the two parts.
        List<ResourceLocation> locationList = new ArrayList<ResourceLocation>();
        // Evolved skills whose registry name comes back null are dropped by the nonNull filter, so
        // the list holds no null ids.
        locationList.addAll(list.stream().map(ManasSkill::getRegistryName).filter(Objects::nonNull).toList());
        // JanusSkill runs regardless of the evolved-skill gate, so a player with no evolved
        // required skill still gets the full base-skill list from here.
        locationList.addAll(JanusSkill(player));
        return locationList;
    }
}
