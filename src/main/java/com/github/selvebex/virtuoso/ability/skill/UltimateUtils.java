/*
 * Decides which skill a given skill evolves into and carries out that evolution for an entity.
 * getEvolution is a fixed lookup from a skill to its successor, and hasEvolution turns a missing
 * entry into false. evolveSkill uses both to build a successor instance, copy the ego record
 * across with ManasUtils.transfer and teach the successor to the entity. Several successors are
 * themselves keys, so repeated evolution can walk a chain further.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Memoires.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Every method is static and keeps no state, so results depend only on the arguments and the skill
 * registries.
 */
public class UltimateUtils extends SkillUtils {

    /**
     * Checks each registry entry in turn with ==, so the argument must be the registered instance
     * itself. The first match wins, and any unlisted skill gives null.
     */
    public static ManasSkill getEvolution(ManasSkill skill){
            // Keys from the base unique registry come first, and each of their successors comes
            // from the imported UltimateSkills registry.
            if (skill ==UniqueSkills.COMMANDER.get()){
                return UltimateSkills.AMATERASU.get();
            }else if(skill ==UniqueSkills.COOK.get()){
                return UltimateSkills.SUSANOO.get();
            }else if(skill ==UniqueSkills.ENGORGER.get()){
                return UltimateSkills.ADEPHAGA.get();
            }else if(skill ==UniqueSkills.FALSIFIER.get()){
                return UltimateSkills.XEZBETH.get();
            }else if(skill ==UniqueSkills.FUSIONIST.get()){
                return UltimateSkills.IGNIS.get();
            }else if(skill ==UniqueSkills.GOURMET.get()){
                return UltimateSkills.BEELZEBUB.get();
            }else if(skill ==UniqueSkills.GUARDIAN.get()){
                return UltimateSkills.BEELZEBUB.get();
            }else if(skill ==UniqueSkills.INFINITY_PRISON.get()){
                return UltimateSkills.URIEL.get();
            }else if(skill ==UniqueSkills.MARTIAL_MASTER.get()){
                return UltimateSkills.TAKEMIKAZUCHI.get();
            }else if(skill ==UniqueSkills.MURDERER.get()){
                return UltimateSkills.SANDALPHON.get();
            }else if(skill ==UniqueSkills.SLOTH.get()){
                return UltimateSkills.BELPHEGOR.get();
            }else if(skill ==UniqueSkills.LUST.get()){
                return UltimateSkills.ASMODEUS.get();
            }else if(skill ==UniqueSkills.OPPRESSOR.get()){
                return UltimateSkills.ANTAEUS.get();
            }else if(skill ==UniqueSkills.SEER.get()){
                return UltimateSkills.ANTEVORTA.get();
            }else if(skill ==UniqueSkills.MUSICIAN.get()){
                return UltimateSkills.APOLLO.get();
            }else if(skill ==UniqueSkills.OBSERVER.get()){
                return UltimateSkills.GALILEO.get();
            }else if(skill ==UniqueSkills.REAPER.get()){
                return UltimateSkills.HADES.get();
            }else if(skill ==UniqueSkills.SNIPER.get()){
                return UltimateSkills.HERACLES.get();
            }else if(skill ==UniqueSkills.UNYIELDING.get()){
                return UltimateSkills.SARIEL.get();
            }else if(skill ==UniqueSkills.SHADOW_STRIKER.get()){
                return UltimateSkills.TSUKUYOMI.get();
            }else if(skill ==UniqueSkills.WRATH.get()){
                return UltimateSkills.SATANAEL.get();
            }else if(skill ==UltimateSkills.SEPHIROT.get()){
                return UltimateSkills.MEPHISTO.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR.get()){
                return UltimateSkills.AME_NO_UZUME.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.INVERSE.get()){
                return UltimateSkills.ANTITHESIS.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.STAGNATOR.get()){
                return UltimateSkills.BUSHYASTA.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.CRASHER.get()){
                return UltimateSkills.DIONYSUS.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.GATEKEEPER.get()){
                return UltimateSkills.GILGAMESH.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.VICTORIOUS_HARBINGER.get()){
                return UltimateSkills.INVICTUS.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.VAINGLORY.get()){
                return UltimateSkills.LAVERNA.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.MELANCHOLY.get()){
                return UltimateSkills.OIZYS.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.COMPULSOR.get()){
                return UltimateSkills.PERNIDA.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.DREAMER.get()){
                return UltimateSkills.SEPHIROT.get();
            }else if(skill ==io.github.Memoires.trmysticism.registry.skill.UniqueSkills.HIDDEN_RULER.get()){
                return UltimateSkills.VICIEL.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.ENDING.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.ATROPOS.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.FAERUNE.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.OBERON.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.GLORIOUS.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.HANIEL.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UltimateSkills.HANIEL.get()){
                return OptimalSkills.HAMIEL.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.HANDLER.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.HORME.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.LUSTER.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.HADRANIEL.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UltimateSkills.HADRANIEL.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.SATHARIEL.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UltimateSkills.DAGDA_DEMON.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.LUGH.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UltimateSkills.DAGDA_HERO.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.LUGH.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.MERCIFUL.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.JEREMIEL.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.MODIFIER.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.JANUS.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.OPERATOR.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.WAYLAND.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.PATH.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.LACHESIS.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.PUNISHER.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.ARAWN.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.ROOT.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.CLOTHO.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.SAVIOUR.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.YESHUA.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.SOUL_SHRINE.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.IZANAGI.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.SPIN.get()){
                return com.github.selvebex.virtuoso.registry.skill.UniqueSkills.TUSK_1.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.TUSK_1.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.TUSK_2.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.THINKER.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.SUIBHNE.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.TRAITOR.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.JUDAS.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UniqueSkills.WONDER.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.COEUS.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UltimateSkills.YESHUA.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.MORRIGAN.get();
            }else if(skill ==com.github.selvebex.virtuoso.registry.skill.UltimateSkills.JUDAS.get()){
                return com.github.selvebex.virtuoso.registry.skill.UltimateSkills.MORRIGAN.get();}
            else {
            return null;
            }
    }

    /**
     * True exactly when getEvolution finds an entry. Each call runs the whole chain of
     * comparisons, so evolveSkill performs the lookup twice when it succeeds.
     */
    public static boolean hasEvolution(ManasSkill skill){
        return getEvolution(skill)!=null;
    }

    /**
     * With a successor it builds a new instance for it and teaches it to entity. Without one, a
     * player is told the evolution failed, and any other entity gets nothing. ManasUtils.nameEgo
     * calls this, so naming is the moment a skill turns into its successor.
     */
    public  static void evolveSkill(ManasSkillInstance instance, LivingEntity entity){
            ManasSkill skill = instance.getSkill();

        if (hasEvolution(skill)) {
            SkillAPI.getSkillsFrom(entity);
            // A fresh instance is built so transfer can copy into it before learning; learnSkill
            // then receives this instance.
            ManasSkillInstance newInstance = new TensuraSkillInstance(getEvolution(skill));
            // Carries over friendliness, hinderance and, when present, name and owner from the old
            // instance; Ego is not among them.
            ManasUtils.transfer(newInstance,instance);
            // Copies the remove time, so the successor keeps the same removal setting as the skill
            // it replaces.
            newInstance.setRemoveTime(instance.getRemoveTime());
            // learnSkill receives the prepared instance with the copied data already in place;
            // this method does not forget the old instance.
            SkillUtils.learnSkill(entity, newInstance);
        }else {  if (entity instanceof Player) {
            Player player = entity;
            player.m_5661_(Component.m_237113_("§cEvolution Failed!"), true);
        } }


    }

}
