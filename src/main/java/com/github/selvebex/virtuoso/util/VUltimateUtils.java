/*
 * Holds static tables for how skills evolve, and a routine that applies one evolution step to an
 * entity. getEvolution maps a skill to the skill it becomes, and getPrevious maps an evolved skill
 * back to one predecessor. For the four targets that requiresMultiple accepts, getSecondary names
 * the second predecessor that is merged in. evolveSkill chains these: it checks hasEvolution and a
 * gamerule, teaches the evolved skill, and on success forgets the source skill and, for a merged
 * target, its partner. All matching compares identity against registry objects fetched through
 * get() on each call, so no state is kept between calls.
 */
package com.github.selvebex.virtuoso.util;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Memoires.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class VUltimateUtils extends SkillUtils
{

    public VUltimateUtils()
    {
    }

    /**
     * Streams every learned skill of the entity, casts each to Skill and reports whether any has
     * type ULTIMATE. An entity with no learned skills gives false. Each learned skill must be a
     * Skill for the cast to succeed.
     */
    public static boolean hasUltimate(LivingEntity entity)
    {
        return SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().map(ManasSkillInstance::getSkill).map((skill) -> (Skill)skill).anyMatch((skill) -> skill.getType() == Skill.SkillType.ULTIMATE);
    }
    /**
     * Accepts exactly the four skills that getSecondary has partners for, so the two methods must
     * be edited together. A null skill gives false without calling any registry getter.
     */
    public static boolean requiresMultiple(ManasSkill skill)
    {
        if (skill != null) {
            if (skill == UltimateSkills.BEELZEBUB.get())
            {
                return true;
            }
            if (skill == UltimateSkills.AME_NO_UZUME.get())
            {
                return true;
            }
            if (skill == VUltimateSkills.CLOTHO.get())
            {
                return true;
            }
            if (skill == VUltimateSkills.MORRIGAN.get())
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Gives the second predecessor of a merged skill; getPrevious gives the first. For example,
     * BEELZEBUB has GOURMET from getPrevious and GUARDIAN from getSecondary, and CLOTHO has ROOT
     * and LEMEGETON. Any other skill gives null.
     */
    public static ManasSkill getSecondary(ManasSkill skill)
    {
        if (skill == UltimateSkills.BEELZEBUB.get())
        {
            return UniqueSkills.GUARDIAN.get();
        }
        if (skill == UltimateSkills.AME_NO_UZUME.get())
        {
            return UniqueSkills.BEWILDER.get();
        }
        if (skill == VUltimateSkills.CLOTHO.get())
        {
            return VUniqueSkills.LEMEGETON.get();
        }
        if (skill == VUltimateSkills.MORRIGAN.get())
        {
            return VUltimateSkills.JUDAS.get();
        }
        return null;
    }
    /**
     * Maps a skill to the skill it evolves into by comparing it with one registry object after
     * another, returning null when nothing matches. Sources are mostly unique skills, but some
     * ultimates also have an entry here, so a skill can evolve more than once. Two sources that
     * share a target must also be listed in requiresMultiple and getSecondary, or evolveSkill will
     * not remove the partner.
     */
    public static ManasSkill getEvolution(ManasSkill skill)
    {
        if (skill == UniqueSkills.COMMANDER.get())
        {
            return UltimateSkills.AMATERASU.get();
        }
        if (skill == UniqueSkills.COOK.get())
        {
            return UltimateSkills.SUSANOO.get();
        }
        if (skill == UniqueSkills.ENGORGER.get())
        {
            return UltimateSkills.ADEPHAGA.get();
        }
        if (skill == UniqueSkills.FALSIFIER.get())
        {
            return UltimateSkills.XEZBETH.get();
        }
        if (skill == UniqueSkills.FUSIONIST.get())
        {
            return UltimateSkills.IGNIS.get();
        }
        if (skill == UniqueSkills.GOURMET.get())
        {
            return UltimateSkills.BEELZEBUB.get();
        }
        // GUARDIAN shares its target with GOURMET above; BEELZEBUB is a merged skill, so evolving
        // either one also removes the other.
        if (skill == UniqueSkills.GUARDIAN.get())
        {
            return UltimateSkills.BEELZEBUB.get();
        }
        if (skill == UniqueSkills.INFINITY_PRISON.get())
        {
            return UltimateSkills.URIEL.get();
        }
        if (skill == UniqueSkills.MARTIAL_MASTER.get())
        {
            return UltimateSkills.TAKEMIKAZUCHI.get();
        }
        if (skill == UniqueSkills.MURDERER.get())
        {
            return UltimateSkills.SANDALPHON.get();
        }
        if (skill == UniqueSkills.SLOTH.get())
        {
            return UltimateSkills.BELPHEGOR.get();
        }
        if (skill == UniqueSkills.LUST.get())
        {
            return UltimateSkills.ASMODEUS.get();
        }
        if (skill == UniqueSkills.OPPRESSOR.get())
        {
            return UltimateSkills.ANTAEUS.get();
        }
        if (skill == UniqueSkills.SEER.get())
        {
            return UltimateSkills.ANTEVORTA.get();
        }
        if (skill == UniqueSkills.MUSICIAN.get())
        {
            return UltimateSkills.APOLLO.get();
        }
        if (skill == UniqueSkills.OBSERVER.get())
        {
            return UltimateSkills.GALILEO.get();
        }
        if (skill == UniqueSkills.REAPER.get())
        {
            return UltimateSkills.HADES.get();
        }
        if (skill == UniqueSkills.SNIPER.get())
        {
            return UltimateSkills.HERACLES.get();
        }
        if (skill == UniqueSkills.UNYIELDING.get())
        {
            return UltimateSkills.SARIEL.get();
        }
        if (skill == UniqueSkills.SHADOW_STRIKER.get())
        {
            return UltimateSkills.TSUKUYOMI.get();
        }
        if (skill == UniqueSkills.WRATH.get())
        {
            return UltimateSkills.SATANAEL.get();
        }
        // An ultimate with its own entry: SEPHIROT, which DREAMER reaches further down, evolves
        // again into MEPHISTO.
        if (skill == UltimateSkills.SEPHIROT.get())
        {
            return UltimateSkills.MEPHISTO.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR.get())
        {
            return UltimateSkills.AME_NO_UZUME.get();
        }
        // BEWILDER and CAPTIVATOR both lead to AME_NO_UZUME, the merged pair that getSecondary and
        // getPrevious describe.
        if (skill == UniqueSkills.BEWILDER.get())
        {
            return UltimateSkills.AME_NO_UZUME.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.INVERSE.get())
        {
            return UltimateSkills.ANTITHESIS.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.STAGNATOR.get())
        {
            return UltimateSkills.BUSHYASTA.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.CRASHER.get())
        {
            return UltimateSkills.DIONYSUS.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.GATEKEEPER.get())
        {
            return UltimateSkills.GILGAMESH.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.VICTORIOUS_HARBINGER.get())
        {
            return UltimateSkills.INVICTUS.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.VAINGLORY.get())
        {
            return UltimateSkills.LAVERNA.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.MELANCHOLY.get())
        {
            return UltimateSkills.OIZYS.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.COMPULSOR.get())
        {
            return UltimateSkills.PERNIDA.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.DREAMER.get())
        {
            return UltimateSkills.SEPHIROT.get();
        }
        if (skill == io.github.Memoires.trmysticism.registry.skill.UniqueSkills.HIDDEN_RULER.get())
        {
            return UltimateSkills.VICIEL.get();
        }
        if (skill == VUniqueSkills.ENDING.get())
        {
            return VUltimateSkills.ATROPOS.get();
        }
        if (skill == VUniqueSkills.FAERUNE.get())
        {
            return VUltimateSkills.OBERON.get();
        }
        if (skill == VUniqueSkills.GLORIOUS.get())
        {
            return VUltimateSkills.HANIEL.get();
        }
        // HANIEL, reached from GLORIOUS, evolves again into a skill from OptimalSkills, giving a
        // three-step chain.
        if (skill == VUltimateSkills.HANIEL.get())
        {
            return OptimalSkills.HAMIEL.get();
        }
        if (skill == VUniqueSkills.HANDLER.get())
        {
            return VUltimateSkills.HORME.get();
        }
        if (skill == VUniqueSkills.LUSTER.get())
        {
            return VUltimateSkills.HADRANIEL.get();
        }
        // HADRANIEL, reached from LUSTER, evolves again into SATHARIEL.
        if (skill == VUltimateSkills.HADRANIEL.get())
        {
            return VUltimateSkills.SATHARIEL.get();
        }
        if (skill == VUniqueSkills.MERCIFUL.get())
        {
            return VUltimateSkills.JEREMIEL.get();
        }
        if (skill == VUniqueSkills.MODIFIER.get())
        {
            return VUltimateSkills.JANUS.get();
        }
        if (skill == VUniqueSkills.OPERATOR.get())
        {
            return VUltimateSkills.WAYLAND.get();
        }
        if (skill == VUniqueSkills.PATH.get())
        {
            return VUltimateSkills.LACHESIS.get();
        }
        if (skill == VUniqueSkills.PUNISHER.get())
        {
            return VUltimateSkills.ARAWN.get();
        }
        if (skill == VUniqueSkills.ROOT.get())
        {
            return VUltimateSkills.CLOTHO.get();
        }
        // LEMEGETON and ROOT both lead to CLOTHO; LEMEGETON is the secondary and ROOT the
        // previous.
        if (skill == VUniqueSkills.LEMEGETON.get())
        {
            return VUltimateSkills.CLOTHO.get();
        }
        if (skill == VUniqueSkills.SAVIOUR.get())
        {
            return VUltimateSkills.YESHUA.get();
        }
        if (skill == VUniqueSkills.SOUL_SHRINE.get())
        {
            return VUltimateSkills.IZANAGI.get();
        }
        // SPIN evolves into another unique skill rather than an ultimate, and that skill, TUSK_1,
        // evolves into TUSK_2 just below.
        if (skill == VUniqueSkills.SPIN.get())
        {
            return VUniqueSkills.TUSK_1.get();
        }
        if (skill == VUniqueSkills.TUSK_1.get())
        {
            return VUltimateSkills.TUSK_2.get();
        }
        if (skill == VUniqueSkills.THINKER.get())
        {
            return VUltimateSkills.SUIBHNE.get();
        }
        if (skill == VUniqueSkills.TRAITOR.get())
        {
            return VUltimateSkills.JUDAS.get();
        }
        if (skill == VUniqueSkills.WONDER.get())
        {
            return VUltimateSkills.COEUS.get();
        }
        if (skill == VUniqueSkills.ROBOTNIC.get())
        {
            return VUltimateSkills.TURING.get();
        }
        // YESHUA and JUDAS, both reachable from unique skills above, merge into MORRIGAN.
        if (skill == VUltimateSkills.YESHUA.get())
        {
            return VUltimateSkills.MORRIGAN.get();
        }
        if (skill == VUltimateSkills.JUDAS.get())
        {
            return VUltimateSkills.MORRIGAN.get();
        }
        return null;

    }
    /**
     * Inverse of getEvolution, with one predecessor for each evolved skill; it returns null for
     * anything unknown. For merged skills it returns only the primary predecessor, such as GOURMET
     * for BEELZEBUB, and getSecondary supplies the other. A new getEvolution entry needs a
     * matching entry here to stay symmetric.
     */
    public static ManasSkill getPrevious(ManasSkill skill)
    {
        if (skill == UltimateSkills.AMATERASU.get())
        {
            return UniqueSkills.COMMANDER.get();
        }
        if (skill == UltimateSkills.SUSANOO.get())
        {
            return UniqueSkills.COOK.get();
        }
        if (skill == UltimateSkills.ADEPHAGA.get())
        {
            return UniqueSkills.ENGORGER.get();
        }
        if (skill == UltimateSkills.XEZBETH.get())
        {
            return UniqueSkills.FALSIFIER.get();
        }
        if (skill == UltimateSkills.IGNIS.get())
        {
            return UniqueSkills.FUSIONIST.get();
        }
        if (skill == UltimateSkills.BEELZEBUB.get())
        {
            return UniqueSkills.GOURMET.get();
        }
        if (skill == UltimateSkills.URIEL.get())
        {
            return UniqueSkills.INFINITY_PRISON.get();
        }
        if (skill == UltimateSkills.TAKEMIKAZUCHI.get())
        {
            return UniqueSkills.MARTIAL_MASTER.get();
        }
        if (skill == UltimateSkills.SANDALPHON.get())
        {
            return UniqueSkills.MURDERER.get();
        }
        if (skill == UltimateSkills.BELPHEGOR.get())
        {
            return UniqueSkills.SLOTH.get();
        }
        if (skill == UltimateSkills.ASMODEUS.get())
        {
            return UniqueSkills.LUST.get();
        }
        if (skill == UltimateSkills.ANTAEUS.get())
        {
            return UniqueSkills.OPPRESSOR.get();
        }
        if (skill == UltimateSkills.ANTEVORTA.get())
        {
            return UniqueSkills.SEER.get();
        }
        if (skill == UltimateSkills.APOLLO.get())
        {
            return UniqueSkills.MUSICIAN.get();
        }
        if (skill == UltimateSkills.GALILEO.get())
        {
            return UniqueSkills.OBSERVER.get();
        }
        if (skill == UltimateSkills.HADES.get())
        {
            return UniqueSkills.REAPER.get();
        }
        if (skill == UltimateSkills.HERACLES.get())
        {
            return UniqueSkills.SNIPER.get();
        }
        if (skill == UltimateSkills.SARIEL.get())
        {
            return UniqueSkills.UNYIELDING.get();
        }
        if (skill == UltimateSkills.TSUKUYOMI.get())
        {
            return UniqueSkills.SHADOW_STRIKER.get();
        }
        if (skill == UltimateSkills.SATANAEL.get())
        {
            return UniqueSkills.WRATH.get();
        }
        // A step between two ultimates: MEPHISTO goes back to SEPHIROT, which in turn goes back to
        // DREAMER.
        if (skill == UltimateSkills.MEPHISTO.get())
        {
            return UltimateSkills.SEPHIROT.get();
        }
        if (skill == UltimateSkills.AME_NO_UZUME.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR.get();
        }
        if (skill == UltimateSkills.ANTITHESIS.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.INVERSE.get();
        }
        if (skill == UltimateSkills.BUSHYASTA.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.STAGNATOR.get();
        }
        if (skill == UltimateSkills.DIONYSUS.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.CRASHER.get();
        }
        if (skill == UltimateSkills.GILGAMESH.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.GATEKEEPER.get();
        }
        if (skill == UltimateSkills.INVICTUS.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.VICTORIOUS_HARBINGER.get();
        }
        if (skill == UltimateSkills.LAVERNA.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.VAINGLORY.get();
        }
        if (skill == UltimateSkills.OIZYS.get())
        {
            return  io.github.Memoires.trmysticism.registry.skill.UniqueSkills.MELANCHOLY.get();
        }
        if (skill == UltimateSkills.PERNIDA.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.COMPULSOR.get();
        }
        if (skill == UltimateSkills.SEPHIROT.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.DREAMER.get();
        }
        if (skill == UltimateSkills.VICIEL.get())
        {
            return io.github.Memoires.trmysticism.registry.skill.UniqueSkills.HIDDEN_RULER.get();
        }
        if (skill == VUltimateSkills.ATROPOS.get())
        {
            return VUniqueSkills.ENDING.get();
        }
        if (skill == VUltimateSkills.OBERON.get())
        {
            return VUniqueSkills.FAERUNE.get();
        }
        if (skill == VUltimateSkills.HANIEL.get())
        {
            return VUniqueSkills.GLORIOUS.get();
        }
        if (skill == OptimalSkills.HAMIEL.get())
        {
            return VUltimateSkills.HANIEL.get();
        }
        if (skill == VUltimateSkills.HORME.get())
        {
            return VUniqueSkills.HANDLER.get();
        }
        if (skill == VUltimateSkills.HADRANIEL.get())
        {
            return VUniqueSkills.LUSTER.get();
        }
        if (skill == VUltimateSkills.SATHARIEL.get())
        {
            return VUltimateSkills.HADRANIEL.get();
        }
        if (skill == VUltimateSkills.JEREMIEL.get())
        {
            return VUniqueSkills.MERCIFUL.get();
        }
        if (skill == VUltimateSkills.JANUS.get())
        {
            return VUniqueSkills.MODIFIER.get();
        }
        if (skill == VUltimateSkills.WAYLAND.get())
        {
            return VUniqueSkills.OPERATOR.get();
        }
        if (skill == VUltimateSkills.LACHESIS.get())
        {
            return VUniqueSkills.PATH.get();
        }
        if (skill == VUltimateSkills.ARAWN.get())
        {
            return VUniqueSkills.PUNISHER.get();
        }
        if (skill == VUltimateSkills.CLOTHO.get())
        {
            return VUniqueSkills.ROOT.get();
        }
        if (skill == VUltimateSkills.YESHUA.get())
        {
            return VUniqueSkills.SAVIOUR.get();
        }
        if (skill == VUltimateSkills.IZANAGI.get())
        {
            return VUniqueSkills.SOUL_SHRINE.get();
        }
        // TUSK_1 is a unique skill that is also an evolution target, so it appears here as a key
        // and as a value.
        if (skill == VUniqueSkills.TUSK_1.get())
        {
            return VUniqueSkills.SPIN.get();
        }
        if (skill == VUltimateSkills.TUSK_2.get())
        {
            return VUniqueSkills.TUSK_1.get();
        }
        if (skill == VUltimateSkills.SUIBHNE.get())
        {
            return VUniqueSkills.THINKER.get();
        }
        if (skill == VUltimateSkills.JUDAS.get())
        {
            return VUniqueSkills.TRAITOR.get();
        }
        if (skill == VUltimateSkills.COEUS.get())
        {
            return VUniqueSkills.WONDER.get();
        }
        // MORRIGAN's primary predecessor is YESHUA; JUDAS is supplied by getSecondary.
        if (skill == VUltimateSkills.MORRIGAN.get())
        {
            return VUltimateSkills.YESHUA.get();
        }
        if (skill == VUltimateSkills.TURING.get())
        {
            return VUniqueSkills.ROBOTNIC.get();
        }
        return null;
    }
    /**
     * True exactly when getEvolution finds an entry, so null gives false.
     */
    public static boolean hasEvolution(ManasSkill skill)
    {
        return getEvolution(skill) != null;
    }
    /**
     * Looks up a skill by its id in the SkillAPI skill registry.
     */
    public static ManasSkill getLocation(ResourceLocation location)
    {
        return  SkillAPI.getSkillRegistry().getValue(location);
    }
    /**
     * Replaces the skill of the given instance with its evolution. Only the skill of the instance
     * is read; its tag and other data are not copied to the new instance.
     */
    public static void evolveSkill(ManasSkillInstance instance, LivingEntity entity)
    {
        ManasSkill skill = instance.getSkill();
        // Both conditions must hold: the skill has an evolution and the ULT_OBTAINMENT gamerule is
        // on in the entity's world. Otherwise the storage is not touched and a player only gets
        // the failure message.
        if (hasEvolution(skill) && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT))
        {
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            // The evolved skill gets a fresh instance rather than being derived from the old one.
            ManasSkillInstance newInstance = new TensuraSkillInstance(getEvolution(skill));
            // The new instance is flagged with a NoMagiculeCost boolean in its tag before it is
            // learned, and then marked dirty.
            newInstance.getOrCreateTag().m_128379_("NoMagiculeCost" , true);
            newInstance.markDirty();
            // Nothing is forgotten unless learnSkill reports success, so when learning fails the
            // entity keeps its original skill.
            if (storage.learnSkill(newInstance)) {
                if (entity instanceof Player player)
                {
                    player.m_5661_(Component.m_237115_("virtuoso.skill.evolution.success"), false);
                }

                // Skills that merge two predecessors also consume the other one
                if (requiresMultiple(getEvolution(skill)))
                {
                    // Chooses which partner to drop from where the evolving skill sits in the
                    // pair. Example: evolving GUARDIAN gives BEELZEBUB, whose secondary is
                    // GUARDIAN, so getPrevious(BEELZEBUB) = GOURMET is forgotten. Evolving GOURMET
                    // takes the else branch and forgets GUARDIAN.
                    if (skill == getSecondary(getEvolution(skill)))
                    {
                        // The evolving skill is the secondary, so the primary predecessor is the
                        // one to drop.
                        storage.forgetSkill(getPrevious(getEvolution(skill)));
                    }
                    else
                    {
                        // The evolving skill is the primary predecessor, so the secondary is the
                        // one to drop.
                        storage.forgetSkill(getSecondary(getEvolution(skill)));
                    }
                }
                // The source skill is forgotten last, after any partner, and only on the success
                // path.
                storage.forgetSkill(skill);

            }
            else{
                if (entity instanceof Player player)
                {
                    player.m_5661_(Component.m_237115_("virtuoso.skill.evolution.fail"), false);
                }
            }
            // syncChanges is called after both a successful and a failed learnSkill, whenever the
            // preconditions held.
            storage.syncChanges();
        }
        else {
            // Reached when there is no evolution or the gamerule is off; non-player entities get
            // no feedback.
            if (entity instanceof Player player)
            {
                player.m_5661_(Component.m_237115_("virtuoso.skill.evolution.fail"), false);
            }
        }
    }
}
