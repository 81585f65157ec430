/*
 * Registers the English display strings for the "virtuoso" namespace with a language data
 * generator. The constructor hands the Forge data-gathering event and the namespace to the
 * ManaSCore LanguageProvider base class. Its generate hook then runs six private helpers one after
 * another. Each helper only calls add(key, text) for one group of entries: death messages, skill
 * names and descriptions, skill mode labels, and race names with notes. No state is kept beyond
 * what add records. Game code looks these strings up by key, so every key string here is a
 * contract with code elsewhere, while the English text can be reworded freely.
 */
package com.github.selvebex.virtuoso.data;

import com.github.manasmods.manascore.api.data.gen.LanguageProvider;

import net.minecraftforge.data.event.GatherDataEvent;

/**
 * Data-generation provider. It holds no fields of its own, and all output goes through the
 * inherited add method.
 */
public class VirtuosoLangProvider extends LanguageProvider{
    /**
     * Built from the GatherDataEvent that starts data generation. The "virtuoso" argument matches
     * the first segment of every key added below, so entries stay inside the mod's own namespace.
     */
    public VirtuosoLangProvider(GatherDataEvent event) {
        super(event, "virtuoso");
    }

    /**
     * Entry point the base provider invokes during data generation. The helpers run in a fixed
     * order, but each adds keys that are distinct from the others, so the order only affects the
     * sequence in which entries are recorded, not which text a key resolves to.
     */
    @Override
    protected void generate() {
        intrinsics();
        extras();
        uniques();
        ultimates();
        races();
        damageSources();
    }

    /**
     * Death messages. Each keyed effect gets five variants: the base key, ".item", ".player",
     * ".source" and ".source.item". The base, ".item" and ".player" suffixes follow Minecraft's
     * "death.attack.<id>" death-message pattern. The ".source" forms are extra keys, and their use
     * depends on the code that builds the message. The %n$s placeholders are positional format
     * arguments, so any rewording must keep each index on the same meaning rather than just keep
     * the order of appearance.
     */
    private void damageSources() {
        // In these strings %1$s is the one who died and %2$s is the other combatant, and the
        // ".item" variants add %3$s for the item. For example, the base death_aura line needs two
        // arguments, while its ".item" line needs three.
        add("death.attack.virtuoso.death_aura", "%1$s was disintegrated whilst fighting %2$s");
        add("death.attack.virtuoso.death_aura.item", "%1$s was disintegrated whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.death_aura.player", "%1$s was disintegrated whilst fighting %2$s");
        // The ".source" wording credits the second argument's named ability ("%2$s's Death Aura").
        // The other effects below use the generic "%2$s's technique" phrasing instead.
        add("death.attack.virtuoso.death_aura.source", "%1$s was disintegrated by %2$s's Death Aura");
        add("death.attack.virtuoso.death_aura.source.item", "%1$s was disintegrated by %2$s's Death Aura using %3$s");
        add("death.attack.virtuoso.spin", "%1$s was spun to death whilst fighting %2$s");
        add("death.attack.virtuoso.spin.item", "%1$s was spun to death whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.spin.player", "%1$s was spun to death whilst fighting %2$s");
        add("death.attack.virtuoso.spin.source", "%1$s was spun to death by %2$s's technique");
        add("death.attack.virtuoso.spin.source.item", "%1$s was spun infinitely to death by %2$s's technique using %3$s");
        add("death.attack.virtuoso.tusk", "%1$s was spun infinitely to death whilst fighting %2$s");
        add("death.attack.virtuoso.tusk.item", "%1$s was spun infinitely to death whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.tusk.player", "%1$s was spun infinitely to death whilst fighting %2$s");
        add("death.attack.virtuoso.tusk.source", "%1$s was spun infinitely to death by %2$s's technique");
        add("death.attack.virtuoso.tusk.source.item", "%1$s was spun infinitely to death by %2$s's technique using %3$s");
        add("death.attack.virtuoso.equilibrium", "%1$s reached balance whilst fighting %2$s");
        add("death.attack.virtuoso.equilibrium.item", "%1$s reached balance whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.equilibrium.player", "%1$s reached balance whilst fighting %2$s");
        add("death.attack.virtuoso.equilibrium.source", "%1$s reached balance from %2$s's technique");
        add("death.attack.virtuoso.equilibrium.source.item", "%1$s reached balance %2$s's technique using %3$s");
        add("death.attack.virtuoso.holy_flame", "%1$s was incinerated whilst fighting %2$s");
        add("death.attack.virtuoso.holy_flame.item", "%1$s was incinerated whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.holy_flame.player", "%1$s was incinerated whilst fighting %2$s");
        add("death.attack.virtuoso.holy_flame.source", "%1$s was incinerated by %2$s's technique");
        add("death.attack.virtuoso.holy_flame.source.item", "%1$s was incinerated by %2$s's technique using %3$s");
        add("death.attack.virtuoso.horme_blade", "%1$s was sliced perfectly whilst fighting %2$s");
        add("death.attack.virtuoso.horme_blade.item", "%1$s was sliced perfectly whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.horme_blade.player", "%1$s was sliced perfectly whilst fighting %2$s");
        add("death.attack.virtuoso.horme_blade.source", "%1$s was sliced perfectly by %2$s's technique");
        add("death.attack.virtuoso.horme_blade.source.item", "%1$s was sliced perfectly by %2$s's technique using %3$s");
        add("death.attack.virtuoso.mercy", "%1$s was given a merciful death whilst fighting %2$s");
        add("death.attack.virtuoso.mercy.item", "%1$s was given a merciful death whilst fighting %2$s wielding %3$s");
        add("death.attack.virtuoso.mercy.player", "%1$s was given a merciful death whilst fighting %2$s");
        add("death.attack.virtuoso.mercy.source", "%1$s was given a merciful death by %2$s's technique");
        add("death.attack.virtuoso.mercy.source.item", "%1$s was given a merciful death by %2$s's technique using %3$s");
        // The forgiveness group phrases even its base and ".player" forms as "forgiven by %2$s",
        // unlike the "whilst fighting" wording of the groups above. The placeholder positions stay
        // the same.
        add("death.attack.virtuoso.forgiveness", "%1$s was forgiven by %2$s");
        add("death.attack.virtuoso.forgiveness.item", "%1$s was forgiven by %2$s wielding %3$s");
        add("death.attack.virtuoso.forgiveness.player", "%1$s was forgiven by %2$s");
        add("death.attack.virtuoso.forgiveness.source", "%1$s was forgiven using %2$s's technique");
        add("death.attack.virtuoso.forgiveness.source.item", "%1$s was forgiven by %2$s's technique using %3$s");

        // The generic_mystic group has the same five-key shape as the named effects. A new effect
        // needs all five variants added together to get the same coverage.
        add("death.attack.virtuoso.generic_mystic", "%1$s was eviscerated by %2$s");
        add("death.attack.virtuoso.generic_mystic.item", "%1$s was eviscerated by %2$s wielding %3$s");
        add("death.attack.virtuoso.generic_mystic.player", "%1$s was eviscerated by %2$s");
        add("death.attack.virtuoso.generic_mystic.source", "%1$s was eviscerated using %2$s's technique");
        add("death.attack.virtuoso.generic_mystic.source.item", "%1$s was eviscerated by %2$s's technique using %3$s");
    }

    /**
     * Intrinsic skills. Each skill id gets a bare key for its display name and a ".description"
     * key for its tooltip-style text.
     */
    private void intrinsics() {
        add("virtuoso.skill.ideal", "Ideal");
        add("virtuoso.skill.ideal.description", "After refining your craft for so long, you have finally reached an ideal, your attacks will always land.");
        add("virtuoso.skill.avalon", "Avalon");
        add("virtuoso.skill.avalon.description", "Blessed by the Fae, you often avoid getting hit by attacks");
    }
    /**
     * Extra skills. They use the same name and ".description" pair as the other skill helpers and
     * have no mode keys.
     */
    private void extras() {
        add("virtuoso.skill.concentrator", "Concentrator");
        add("virtuoso.skill.concentrator.description", "Through rigorous study of the grimoire you discovered, you are now able to subconscious absorb surrounding magicules.");
        add("virtuoso.skill.spiral_manipulation", "Spiral Manipulation");
        add("virtuoso.skill.spiral_manipulation.description", "The manipulation and boosting of Spinning attacks.");
        add("virtuoso.skill.spiral_domination", "Spiral Domination");
        add("virtuoso.skill.spiral_domination.description", "Complete domination and extreme boosting of spinning attacks.");

    }
    /**
     * Unique skills. Besides each name and description pair, a skill's selectable modes use
     * "virtuoso.skill.mode.<skill>.<mode>". The mode segment in a key does not always match its
     * display text, so code must be searched by key.
     */
    private void uniques() {
        add("virtuoso.skill.lemegeton", "Lemegeton");
        // The § sequences are Minecraft formatting codes embedded in the text. §5 turns the
        // following "STUDY" dark purple, and §c further down switches to red.
        add("virtuoso.skill.lemegeton.description", "The Book of Solomon, also called the Ars Goetia or Lesser Key Grimoire. I am sure you will succeed, now, §5STUDY.");
        add("virtuoso.skill.thinker", "Thinker");
        add("virtuoso.skill.thinker.description", "You have the biggest brain on earth, it is too active, you cannot stop thinking. Make it stop. MAKE IT STOP. §cMAKE IT STOP!!!");
        // Thinker's four mode labels reuse the same mode ids and texts that Suibhne's modes use
        // under ultimates. Each skill still has its own key, so editing one set does not change
        // the other.
        add("virtuoso.skill.mode.thinker.analytical_appraisal", "Analytical Appraisal");
        add("virtuoso.skill.mode.thinker.analysis", "Analysis");
        add("virtuoso.skill.mode.thinker.crafting", "Creation");
        add("virtuoso.skill.mode.thinker.synthesis", "Synthesis");
        add("virtuoso.skill.saviour", "Saviour");
        add("virtuoso.skill.saviour.description", "The hope of the people empowers you, and you shall empower them in turn.");
        add("virtuoso.skill.mode.saviour.baptise", "Baptise");
        add("virtuoso.skill.traitor", "Traitor");
        add("virtuoso.skill.traitor.description", "The people may love the saviour, but you, you love yourself even more. Go on... §cbetray him.");
        // Key id and label differ here: the mode id is "crucify" while the player sees "Betray".
        add("virtuoso.skill.mode.traitor.crucify", "Betray");
        add("virtuoso.skill.punisher", "Punisher");
        // Three colour codes in sequence: §c red, §e yellow, then §f white for the rest of the
        // sentence.
        add("virtuoso.skill.punisher.description", "§cTraitors.... §eSaviours.... §fWhat's the difference? Judgement shall be equal in the eyes of the world.");
        add("virtuoso.skill.mode.punisher.justice", "Justice");
        add("virtuoso.skill.duality", "Duality");
        add("virtuoso.skill.duality.description", "Your soul is divided between life and death, will you slaughter them or save them?");
        add("virtuoso.skill.mode.duality.slaughter", "Slaughter");
        add("virtuoso.skill.mode.duality.invigorate", "Invigorate");
        add("virtuoso.skill.glorious", "Glorious");
        add("virtuoso.skill.glorious.description", "You shan't take permanent damage, and forever will you heal.");
        add("virtuoso.skill.spin", "Spin");
        add("virtuoso.skill.spin.description", "The art of spinning any object in a particular manner to deal damage, use it well.");
        add("virtuoso.skill.mode.spin.throw", "Throw");
        add("virtuoso.skill.mode.spin.spiral", "Spiral Trap");
        add("virtuoso.skill.path", "Path");
        add("virtuoso.skill.path.description", "The path to everything starts with a single step, follow this path to victory, and see what awaits.");
        add("virtuoso.skill.mode.path.data_check", "Data Check");
        add("virtuoso.skill.mode.path.combat", "Path, Combat");
        add("virtuoso.skill.mode.path.survival", "Path, Survival");
        add("virtuoso.skill.mode.path.limit_break", "Path, Limit Break");
        // The value ends with a colon and a space, so any text appended after it by the caller is
        // separated by that space.
        add("virtuoso.skill.mode.path.check_point", "Currently collected data points: ");
        add("virtuoso.skill.lonely", "Lonely");
        add("virtuoso.skill.lonely.description", "You have reached the end of the path, oh how lonely and melancholic it leaves you, will you continue?");
        add("virtuoso.skill.luster", "Luster");
        add("virtuoso.skill.luster.description", "Such great energy and drive, such greatness, what will you do? All of these souls are begging to let you have them.");
        add("virtuoso.skill.mode.luster.insanity", "Fervent Aura");
        add("virtuoso.skill.mode.luster.reap", "Eminent Harvest");
        add("virtuoso.skill.merciful", "Merciful");
        add("virtuoso.skill.merciful.description", "You are sick of everyone needlessly killing the weak, you empower your allies and bring mercy to your enemies");
        add("virtuoso.skill.mode.merciful.give", "Give");
        add("virtuoso.skill.mode.merciful.mercy", "Mercy");
        // The key id "faerune" is displayed as "Unfair", split into white and light-purple parts
        // by §f and §d. Lookups must use "faerune".
        add("virtuoso.skill.faerune", "§fUn§dfair");
        // §k renders the following text as scrambled characters, and §r resets formatting so the
        // rest of the line displays normally. Moving or dropping the §r would leave everything
        // after it scrambled.
        add("virtuoso.skill.faerune.description", "As a recently awakened embodiment of the §kfae §rand their twisted logic, you pay deep attention to law. Which law is anyone's guess.");
        add("virtuoso.skill.mode.faerune.defense", "§kFae §rDefense");
        add("virtuoso.skill.mode.faerune.collector", "§kFaerie §rSilver");
        add("virtuoso.skill.mode.faerune.fae_haki", "§kFaerie §rDust");
        // This Punisher mode key sits among Faerune's entries. Placement inside the method does
        // not matter, since lookups go by the full key.
        add("virtuoso.skill.mode.punisher.punishment", "Punishment");
        add("virtuoso.skill.wonder", "Wonder");
        add("virtuoso.skill.wonder.description", "Having found the spark of Wonder, you now look across the world to try and sate it.");
        add("virtuoso.skill.mode.wonder.knowledge_is_power", "Knowledge Is Power");
        // Wonder's appraisal label repeats the text of Thinker's and Suibhne's but is a separate
        // key.
        add("virtuoso.skill.mode.wonder.analytical_appraisal", "Analytical Appraisal");
    }

    /**
     * Ultimate skills. They follow the same name, ".description" and "mode.<skill>.<mode>" key
     * scheme as the unique skills. Some ids here differ from their displayed names, and some keys
     * sit under another skill's segment.
     */
    private void ultimates() {
        add("virtuoso.skill.haniel", "Haniel, Lord of Glory");
        add("virtuoso.skill.haniel.description", "The Great Archangel of health blesses you with energy, you may not be able to fight, but you shall take no damage regardless.");
        add("virtuoso.skill.mode.haniel.accord", "Accord");
        add("virtuoso.skill.yeshua", "Yeshua, Lord of Blessings");
        add("virtuoso.skill.yeshua.description", "You have given out many a blessing, and seemingly received them as well. Pay heed and you may receive more than this");
        add("virtuoso.skill.mode.yeshua.baptism", "Baptism");
        add("virtuoso.skill.mode.yeshua.blessing", "Blessing");
        add("virtuoso.skill.mode.yeshua.holy_flame", "Holy Fire");
        add("virtuoso.skill.suibhne", "Suibhne, Lord of Insanity");
        add("virtuoso.skill.suibhne.description", "You couldn't make it stop. You are now cursed with insanity whenever you try to think. there is nothing left but insanity to dwell upon. §cMaster the skill, QUICK!");
        add("virtuoso.skill.mode.suibhne.analytical_appraisal", "Analytical Appraisal");
        add("virtuoso.skill.mode.suibhne.analysis", "Analysis");
        add("virtuoso.skill.mode.suibhne.crafting", "Creation");
        add("virtuoso.skill.mode.suibhne.synthesis", "Synthesis");
        // This mode key has no skill segment, unlike the other mode keys, so it resolves as
        // "virtuoso.skill.mode.overload" on its own.
        add("virtuoso.skill.mode.overload", "Overload");
        // The ids "dagdal" and "dagdar" both display with the "Dagda" prefix. They differ only in
        // the "Lord of Life" and "Lord of Death" suffix, so the key is the only unambiguous
        // handle.
        add("virtuoso.skill.dagdal", "Dagda, Lord of Life");
        add("virtuoso.skill.dagdal.description", "You have chosen to save the world as a hero, continue spreading life, who knows what happens when in contact with death?");
        add("virtuoso.skill.mode.dagdal.invigorate", "Invigorate");
        add("virtuoso.skill.mode.dagdal.protect", "Protect");
        add("virtuoso.skill.mode.dagdal.life_arrow", "Life Arrow");
        add("virtuoso.skill.dagdar", "Dagda, Lord of Death");
        add("virtuoso.skill.dagdar.description", "You have chosen to destroy the world as a Demon Lord, continue spreading destruction, who knows what happens when in contact with life?");
        add("virtuoso.skill.mode.dagdar.destroy", "Destroy");
        add("virtuoso.skill.mode.dagdar.massacre", "Massacre");
        add("virtuoso.skill.mode.dagdar.death_arrow", "Death Arrow");
        add("virtuoso.skill.lugh", "Lugh, God of Equilibrium");
        add("virtuoso.skill.lugh.description", "You have united the forces of life and death and obtained unparalleled control of it. You cannot die, and by extension, neither can your subjects.");
        add("virtuoso.skill.mode.lugh.neutralize", "Neutralize");
        add("virtuoso.skill.mode.lugh.cessation", "Cessation");
        add("virtuoso.skill.mode.lugh.equilibrium", "Equilibrium");
        // The key is spelled "sathariel" while the displayed name reads "Satharial". Renaming
        // either side independently leaves the other unchanged.
        add("virtuoso.skill.sathariel", "Satharial, Lord of Delusion");
        add("virtuoso.skill.sathariel.description", "Shatter their delusions, show them the truth, you are the snake, the trap. Your proclivities continue because God himself is gone.");
        add("virtuoso.skill.mode.sathariel.insanity", "Broken Worship");
        add("virtuoso.skill.mode.sathariel.reap", "Life Exchange");
        add("virtuoso.skill.mode.sathariel.afterlife", "Delusional World");
        add("virtuoso.skill.mode.sathariel.delusion_break", "Delusion Breaker");
        add("virtuoso.skill.hadraniel", "Hadraniel, Lord of Eminence");
        add("virtuoso.skill.hadraniel.description", "It seems even God himself has chosen to let you continue your proclivites. Go on, take their souls, can't you hear them begging?");
        add("virtuoso.skill.mode.hadraniel.insanity", "Fervent Domain");
        add("virtuoso.skill.mode.hadraniel.reap", "Eminent Festival");
        add("virtuoso.skill.mode.hadraniel.afterlife", "Afterlife Coercion");
        // This is a message entry rather than a mode label. It nests one level below the afterlife
        // mode key, so the mode's own key and this key coexist without colliding.
        add("virtuoso.skill.mode.hadraniel.afterlife.entered_afterlife", "Afterlife has been entered");
        // Four outcome messages for Morrigan's evolve action are recorded before Morrigan's own
        // name and description. The player and mob success texts are identical but stay separate
        // keys, so they can diverge later.
        add("virtuoso.skill.mode.morrigan.evolve.no_evolutions", "Target cannot evolve further");
        add("virtuoso.skill.mode.morrigan.evolve.self_evolved", "You have evolved successfully");
        add("virtuoso.skill.mode.morrigan.evolve.player_success", "Target has successfully been evolved");
        add("virtuoso.skill.mode.morrigan.evolve.mob_success", "Target has successfully been evolved");
        add("virtuoso.skill.morrigan", "Morrigan, God of Sovereignty");
        add("virtuoso.skill.morrigan.description", "Combining the Strengths of both blessings and betrayal, war and death, Fate itself, you now hold absolute sovereignty");
        add("virtuoso.skill.mode.morrigan.war_blessing", "War Blessing");
        add("virtuoso.skill.mode.morrigan.war_curse", "War Curse");
        add("virtuoso.skill.mode.morrigan.divine_flame", "Divine Flame");
        // Mode id "divine_haki" is shown as "Sovereign Haki". Oberon's "mythic_haki" below
        // likewise shows different text.
        add("virtuoso.skill.mode.morrigan.divine_haki", "Sovereign Haki");
        add("virtuoso.skill.mode.morrigan.inevitable", "Inevitable");
        add("virtuoso.skill.mode.morrigan.scavenge", "Scavenge");
        add("virtuoso.skill.oberon", "Oberon, Lord of FairyTales");
        add("virtuoso.skill.oberon.description", "Life is a story, and you are the writer, history means nothing, because the future is now");
        add("virtuoso.skill.mode.oberon.defense", "Fictional Defense");
        add("virtuoso.skill.mode.oberon.pixie", "Pixie Form");
        add("virtuoso.skill.mode.oberon.mythic_haki", "Hallucinated Haki");
        // Oberon's Avalon mode shares its display text with the intrinsic skill
        // "virtuoso.skill.avalon" but uses its own mode key.
        add("virtuoso.skill.mode.oberon.avalon", "Avalon");
        add("virtuoso.skill.coeus", "Coeus, Lord of Wonder");
        add("virtuoso.skill.coeus.description", "You have wandered the world seeking all there is to wonder about, you have managed to understand but a fraction of it, but you have learned so much, isn't it wonderful?");
        // Coeus's mode is keyed under the "wonder" segment rather than "coeus", so code referring
        // to it uses "virtuoso.skill.mode.wonder.wonderful_world".
        add("virtuoso.skill.mode.wonder.wonderful_world", "Wonderful World");
    }

    /**
     * Races. Each race id gets a display-name key and a ".notes" key. Several notes mention other
     * races by their shown names, such as hermit, wanderer, squire, paladin and general. Renaming
     * a race's display text therefore may call for matching edits in other races' notes.
     */
    private void races() {
        // The race id "solomon" is displayed as "Jedidiah". Keys must use "solomon".
        add("virtuoso.race.solomon", "Jedidiah");
        add("virtuoso.race.solomon.notes", "A race of wise humanoids who once followed the universe's greatest mage, Jedidiah");
        add("virtuoso.race.wanderer", "Wanderer");
        add("virtuoso.race.wanderer.notes", "A race not for the faint of heart, tend to be solitary but are open to making contractual deals");
        add("virtuoso.race.hermit", "Hermit");
        add("virtuoso.race.hermit.notes", "A truly solitary race focused entirely on their own growth and development, do not disturb them");
        add("virtuoso.race.scholar", "Scholar");
        // These notes name Myrddin and Solomon as text. "Myrddin" is also a race id below, but the
        // text does not link to it.
        add("virtuoso.race.scholar.notes", "A human adjacent race oriented towards magic, descending from the mages Myrddin and Solomon");
        add("virtuoso.race.disciple", "Disciple");
        add("virtuoso.race.disciple.notes", "A deep follower of the teachings of Jedidiah, finally having grown past the need for self-centered growth");
        add("virtuoso.race.apostle", "Apostle");
        add("virtuoso.race.apostle.notes", "A follower of an altered form of Jedidiah's teachings, leading to a more vampiric alteration to their own bodies");
        add("virtuoso.race.enforcer", "Enforcer");
        add("virtuoso.race.enforcer.notes", "The mages obligated by the world itself to indiscriminately kill threats");
        add("virtuoso.race.trickster", "Trickster");
        add("virtuoso.race.trickster.notes", "Mages of Fae descent, they love to make deals, but are often tricked by the world itself into making a deal");
        add("virtuoso.race.myrddin", "Myrddin");
        add("virtuoso.race.myrddin.notes", "A powerful race of mages, who have reached the top, unbound by the world, yet still drawn to it.");
        add("virtuoso.race.sorcerer", "Sorcerer");
        // The sorcerer and contractor notes describe them as a developed hermit and wanderer. The
        // keys themselves carry no ordering, and any progression between races is defined outside
        // these strings.
        add("virtuoso.race.sorcerer.notes", "A hermit who has properly established themself and their workshop");
        add("virtuoso.race.contractor", "Contractor");
        add("virtuoso.race.contractor.notes", "A wanderer who takes paying jobs");
        add("virtuoso.race.squire", "Squire");
        add("virtuoso.race.squire.notes", "The otherworlder descendants that take up shop with the holy knights");
        add("virtuoso.race.crusader", "Crusader");
        add("virtuoso.race.crusader.notes", "A squire who has properly become a knight and gone on to join holy battles");
        add("virtuoso.race.paladin", "Paladin");
        add("virtuoso.race.paladin.notes", "A crusader of great renown, having gone through many battles and come out on top");
        add("virtuoso.race.general", "General");
        add("virtuoso.race.general.notes", "It seems that the paladin is gaining power in more ways than one, quite political");
        add("virtuoso.race.commander", "Commander");
        add("virtuoso.race.commander.notes", "The general has finally become a commander of their own army, standing out resoundingly enough to gain a skill for their efforts");
        add("virtuoso.race.triumvirate", "Triumvirate");
        add("virtuoso.race.triumvirate.notes", "Hmm, have you finally reached your peak? I think not, keep going");
        add("virtuoso.race.emperor", "Emperor");
        // The last race entry. Its notes use uppercase words for emphasis instead of § formatting
        // codes.
        add("virtuoso.race.emperor.notes", "FINALLY, the PEAK of humanity, the TRUE potential of otherworldly descendants");

    }
}
