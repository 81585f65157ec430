/*
 * Registers the skill-related options of a Forge config spec. The constructor takes a
 * ForgeConfigSpec.Builder and works through it section by section, registering bounded integer
 * options and string-list options with default ids. It keeps each returned handle in a public
 * final field. The handles hold no values themselves; other code reads them through get() once the
 * spec built from the same builder has been loaded. Sections are opened with push and closed with
 * pop, so the order of calls decides each option's dotted path in the file, and each comment call
 * labels the define that follows it.
 */
package com.github.selvebex.virtuoso.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A single constructor pass over a builder assigns every field, and the fields are final, so the
 * set of options is fixed once the instance exists.
 */
public class VirtuosoSkillConfig {

    /**
     * Each list handle yields strings of the form namespace:path, as in the defaults below; the
     * field name often differs from the key in the file, e.g. rootBlacklist is stored under the
     * key bannedRootSkills.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> rootBlacklist;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> razielBlacklist;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> skillClothoSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> trulyUltBypassSkills;
    /**
     * Integer handles for amounts, counts and thresholds; each is bounded by the min and max
     * passed to defineInRange in the constructor.
     */
    public final ForgeConfigSpec.IntValue bonusDataGain;
    public final ForgeConfigSpec.IntValue baseWeaveReq;
    public final ForgeConfigSpec.IntValue ultimateWeaveReq;
    public final ForgeConfigSpec.IntValue lusterMpGain;
    public final ForgeConfigSpec.IntValue hadranielMpGain;
    public final ForgeConfigSpec.IntValue satharielMpGain;
    public final ForgeConfigSpec.IntValue clothoUltimateRequirement;
    public final ForgeConfigSpec.IntValue arawnMPRequirement;
    public final ForgeConfigSpec.IntValue clothoMPRequirement;
    public final ForgeConfigSpec.IntValue coeusMPRequirement;
    public final ForgeConfigSpec.IntValue dagdaDeathMPRequirement;
    /**
     * A count rather than an MP amount, even though it sits among the MP requirement fields.
     */
    public final ForgeConfigSpec.IntValue dagdaDeathKillRequirement;
    public final ForgeConfigSpec.IntValue dagdaHeroMPRequirement;
    public final ForgeConfigSpec.IntValue dagdaHeroDamageRequirement;
    public final ForgeConfigSpec.IntValue hadranielMPRequirement;
    public final ForgeConfigSpec.IntValue hamielMPRequirement;
    public final ForgeConfigSpec.IntValue hanielMPRequirement;
    public final ForgeConfigSpec.IntValue hormeMPRequirement;
    public final ForgeConfigSpec.IntValue janusMPRequirement;
    public final ForgeConfigSpec.IntValue jeremielMPRequirement;
    public final ForgeConfigSpec.IntValue judasMPRequirement;
    public final ForgeConfigSpec.IntValue morriganMPRequirement;
    public final ForgeConfigSpec.IntValue oberonMPRequirement;
    public final ForgeConfigSpec.IntValue satharielMPRequirement;
    public final ForgeConfigSpec.IntValue suibhneMPRequirement;
    public final ForgeConfigSpec.IntValue waylandMPRequirement;
    public final ForgeConfigSpec.IntValue yeshuaMPRequirement;
    public final ForgeConfigSpec.IntValue izanagiMPRequirement;
    public final ForgeConfigSpec.IntValue lachesisMPRequirement;
    public final ForgeConfigSpec.IntValue atroposMPRequirement;
    public final ForgeConfigSpec.IntValue lughMPRequirement;
    public final ForgeConfigSpec.IntValue daolothMPRequirement;
    /**
     * The order of field declarations has no effect on the file: requiredSkills is declared first
     * here but defined near the end of the janusCategories section.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> requiredSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> analysisSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> buffSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> constructionSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> consumptionSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> healSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> physicalSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> plunderSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> rangeSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> restrictionSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> severanceSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> soulSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> tameSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> operatorExclusiveSkills;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> operationSkills ;
    /**
     * Ego handles; their declaration order differs from the nested sections they are written to,
     * e.g. egoPointDeaths lies outside pointRequirements.
     */
    public final ForgeConfigSpec.IntValue egoPointRequirement;
    public final ForgeConfigSpec.IntValue egoPointLoss;
    public final ForgeConfigSpec.IntValue egoPointDeaths;
    public final ForgeConfigSpec.IntValue maximumFriendliness;
    public final ForgeConfigSpec.IntValue maximumHinderance;
    public final ForgeConfigSpec.IntValue deathSaveChance;
    public final ForgeConfigSpec.IntValue attackDodgeChance;
    public final ForgeConfigSpec.IntValue nameEvoCost;
    public final ForgeConfigSpec.IntValue nameCost;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> egoBlacklist;
    public final ForgeConfigSpec.IntValue maxEgos;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> egoEvil;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> egoGood;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> egoNeutral;
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> egoRobotic;
    public final ForgeConfigSpec.IntValue turingMPRequirement;
    public final ForgeConfigSpec.IntValue turingStoredRequirement;
    public final ForgeConfigSpec.IntValue commonArtRequirement;
    public final ForgeConfigSpec.IntValue extraArtRequirement;
    public final ForgeConfigSpec.IntValue uniqueArtRequirement;
    public final ForgeConfigSpec.IntValue ultimateArtRequirement;
    public final ForgeConfigSpec.IntValue davinciMPRequirement;
    public final ForgeConfigSpec.IntValue davinciStoredRequirement;
    /**
     * A list handle declared among the integer requirement fields; it is also defined inside the
     * ultimateRequirements section.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> daVinciBlacklist;
    public final ForgeConfigSpec.IntValue acediaMPRequirement;
    public final ForgeConfigSpec.IntValue goibniuMPRequirement;
    public final ForgeConfigSpec.IntValue shelomohMPRequirement;
    public final ForgeConfigSpec.IntValue razielMPRequirement;

    /**
     * Every push in this constructor is matched by a pop before it returns, so the builder is left
     * at the level the caller had it at; an unbalanced push would nest the caller's later options
     * inside the last open section.
     */
    public VirtuosoSkillConfig(ForgeConfigSpec.Builder builder){

        // Opens RootSkills, so the three lists below get paths like RootSkills.bannedRootSkills.
        builder.push("RootSkills");
        this.rootBlacklist = builder.comment("List of Skills not available to Root for its library")
                .defineList("bannedRootSkills", Arrays.asList("virtuoso:faerune", "virtuoso:ending", "virtuoso:apathy"), e -> true);
        this.razielBlacklist = builder.comment("List of Skills not available to Raziel for its library")
                .defineList("bannedRazielSkills", Arrays.asList("virtuoso:morrigan", "virtuoso:lugh", "trnightmare:nodens", "trnightmare:lucifer", "trnightmare:cthulhu", "virtuoso:oberon", "virtuoso:atropos", "virtuoso:acedia", "trmysticism:viciel"), e -> true);
        this.skillClothoSkills = builder.comment("List of Ultimate Skills not available in Skill Clotho for temporary creation")
                .defineList("bannedClothoSkills", Arrays.asList("virtuoso:morrigan", "virtuoso:lugh", "virtuoso:coeus", "trnightmare:nodens", "trnightmare:lucifer", "trnightmare:cthulhu", "virtuoso:oberon", "virtuoso:atropos", "virtuoso:lachesis"), e -> true);
        // Closes RootSkills; without it the next push would nest pathDataGainBonus under
        // RootSkills and shift every later path.
        builder.pop();

        builder.push("pathDataGainBonus");
        // The default of 0 means no bonus until a file sets one; the upper bound is 1000000.
        bonusDataGain = builder.comment("Bonus points of data players get when using paths.")
                .defineInRange("bonusDataGain", 0, 0, 1000000);
        builder.pop();

        builder.push("weaveDataRequirement");
        // Both weave requirements default to 10000 with the same 0..10000000 bound, so normal and
        // ultimate targets cost the same unless a file sets them apart.
        baseWeaveReq = builder.comment("Path Data required to use Path: Weave on a normal being via Lachesis.")
                .defineInRange("baseWeaveRequirement", 10000, 0, 10000000);
        ultimateWeaveReq = builder.comment("Path Data required to use Path: Weave on an ultimate wielder via Lachesis.")
                .defineInRange("ultimateWeaveRequirement", 10000, 0, 10000000);
        builder.pop();

        // Each of the three gains is about ten times the previous one in both default and bound:
        // 10000 within 0..100000, 120000 within 0..1000000, and 1500000 within 0..10000000.
        builder.push("mpGainViaSouls");
        lusterMpGain = builder.comment("Amount of MP gained when using luster").defineInRange("lusterMpGain", 10000, 0, 100000);
        hadranielMpGain = builder.comment("Amount of MP gained when using hadraniel").defineInRange("hadranielMpGain", 120000, 0, 1000000);
        satharielMpGain = builder.comment("Amount of MP gained when using sathariel").defineInRange("satharielMpGain", 1500000, 0, 10000000);
        builder.pop();

        builder.push("trulyUltBypass");
        // The only option in its section, so its full path is trulyUltBypass.trulyUltBypassSkills.
        trulyUltBypassSkills = builder.comment("Skills that allow the user to use already owned skills regardless of who owns them.")
                .defineList("trulyUltBypassSkills", Arrays.asList("virtuoso:oberon", "virtuoso:clotho"), e -> true);
        builder.pop();

        // The deeper indentation in this section is only visual; the push and pop pair is what
        // nests these keys under ultimateRequirements.
        builder.push("ultimateRequirements");
            // A count of skills rather than an MP amount, so its bound is 0..10 instead of the
            // 0..1000000000 used by the MP entries that follow.
            this.clothoUltimateRequirement = builder.comment("Number of Ultimates required to have to obtain Clotho Naturally")
                    .defineInRange("clothoUltimateRequirement", 2, 0, 10);
            // Every MP requirement in this section uses the bound 0..1000000000, which fits in a
            // Java int (max 2147483647), so an IntValue can hold the largest allowed value.
            this.arawnMPRequirement = builder.comment("Amount of MP required to obtain Arawn naturally").defineInRange("arawnMPRequirement", 2500000, 0, 1000000000);
            this.clothoMPRequirement = builder.comment("Amount of MP required to obtain clotho naturally").defineInRange("clothoMPRequirement", 20000000, 0, 1000000000);
            this.coeusMPRequirement = builder.comment("Amount of MP required to obtain coeus naturally").defineInRange("coeusMPRequirement", 1000000, 0, 1000000000);
            this.dagdaDeathMPRequirement = builder.comment("Amount of MP required to obtain Dagda The Unstoppable naturally").defineInRange("dagdaDeathMPRequirement", 1500000, 0, 1000000000);
            // Counts kills rather than MP, defaulting to 20, yet shares the wide MP bound.
            this.dagdaDeathKillRequirement = builder.comment("Amount of Shogo Taguchi or Kyoya Tachibana kills required to obtain Dagda The Unstoppable naturally").defineInRange("dagdaDeathKillRequirement", 20, 0, 1000000000);
            this.dagdaHeroMPRequirement = builder.comment("Amount of MP required to obtain Dagda The Immovable naturally").defineInRange("dagdaHeroMPRequirement", 1500000, 0, 1000000000);
            // A damage total with a default of 400000, also within the shared bound.
            this.dagdaHeroDamageRequirement = builder.comment("Amount of damage taken without dying required to obtain Dagda The Immovable naturally").defineInRange("dagdaHeroDamageRequirement", 400000, 0, 1000000000);
            this.hadranielMPRequirement = builder.comment("Amount of MP required to obtain hadraniel naturally").defineInRange("hadranielMPRequirement", 2000000, 0, 1000000000);
            this.hamielMPRequirement = builder.comment("Amount of MP required to obtain hamiel naturally").defineInRange("hamielMPRequirement", 5000000, 0, 1000000000);
            this.hanielMPRequirement = builder.comment("Amount of MP required to obtain haniel naturally").defineInRange("hanielMPRequirement", 2500000, 0, 1000000000);
            this.hormeMPRequirement = builder.comment("Amount of MP required to obtain horme naturally").defineInRange("hormeMPRequirement", 3000000, 0, 1000000000);
            this.janusMPRequirement = builder.comment("Amount of MP required to obtain janus naturally").defineInRange("janusMPRequirement", 10000000, 0, 1000000000);
            this.jeremielMPRequirement = builder.comment("Amount of MP required to obtain jeremiel naturally").defineInRange("jeremielMPRequirement", 750000, 0, 1000000000);
            this.judasMPRequirement = builder.comment("Amount of MP required to obtain judas naturally").defineInRange("judasMPRequirement", 1000000, 0, 1000000000);
            this.morriganMPRequirement = builder.comment("Amount of MP required to obtain morrigan naturally").defineInRange("morriganMPRequirement", 15000000, 0, 1000000000);
            this.oberonMPRequirement = builder.comment("Amount of MP required to obtain oberon naturally").defineInRange("oberonMPRequirement", 4000000, 0, 1000000000);
            this.satharielMPRequirement = builder.comment("Amount of MP required to obtain sathariel naturally").defineInRange("satharielMPRequirement", 5000000, 0, 1000000000);
            this.suibhneMPRequirement = builder.comment("Amount of MP required to obtain suibhne naturally").defineInRange("suibhneMPRequirement", 2000000, 0, 1000000000);
            this.waylandMPRequirement = builder.comment("Amount of MP required to obtain wayland naturally").defineInRange("waylandMPRequirement", 2000000, 0, 1000000000);
            this.yeshuaMPRequirement = builder.comment("Amount of MP required to obtain yeshua naturally").defineInRange("yeshuaMPRequirement", 1000000, 0, 1000000000);
            this.izanagiMPRequirement = builder.comment("Amount of MP required to obtain izanagi naturally").defineInRange("izanagiMPRequirement", 2500000, 0, 1000000000);
            this.lachesisMPRequirement = builder.comment("Amount of MP required to obtain lachesis naturally").defineInRange("lachesisMPRequirement", 1700000, 0, 1000000000);
            this.atroposMPRequirement = builder.comment("Amount of MP required to obtain atropos naturally").defineInRange("atroposMPRequirement", 4444444, 0, 1000000000);
            this.lughMPRequirement = builder.comment("Amount of MP required to obtain lugh naturally").defineInRange("lughMPRequirement", 5000000, 0, 1000000000);
            // 77777777 is the largest default in this section and still well below the 1000000000
            // cap.
            this.daolothMPRequirement = builder.comment("Amount of MP required to obtain daoloth naturally").defineInRange("daolothMPRequirement", 77777777, 0, 1000000000);
            this.turingMPRequirement = builder.comment("Amount of MP required to obtain turing naturally").defineInRange("turingMPRequirement", 3000000, 0, 1000000000);
            // Kept separate from turingMPRequirement, so one option sets the MP threshold and the
            // other sets the stored-MP threshold.
            this.turingStoredRequirement = builder.comment("Amount of stored MP required from robotnic to obtain turing naturally").defineInRange("turingStoredRequirement", 1000000, 0, 1000000000);
            this.davinciMPRequirement = builder.comment("Amount of MP required to obtain Da Vinci naturally").defineInRange("davinciMPRequirement", 10000000, 0, 1000000000);
            this.davinciStoredRequirement = builder.comment("Amount of stored MP required from Turing to obtain turing naturally").defineInRange("davinciStoredRequirement", 10000000, 0, 1000000000);
            // A list defined inside ultimateRequirements, so its path is
            // ultimateRequirements.bannedDaVinciSkills even though it sits among the integer
            // requirements.
            this.daVinciBlacklist = builder.comment("List of Skills not available to DaVinci for creation")
                    .defineList("bannedDaVinciSkills", Arrays.asList("virtuoso:morrigan", "trnightmare:nodens"), e -> true);
            this.acediaMPRequirement = builder.comment("Amount of MP required to obtain Acedia naturally").defineInRange("acediaMPRequirement", 600000, 0, 1000000000);
            this.goibniuMPRequirement = builder.comment("Amount of MP required to obtain Goibniu naturally").defineInRange("goibniuMPRequirement", 6000000, 0, 1000000000);
            this.shelomohMPRequirement = builder.comment("Amount of MP required to obtain Shelomoh naturally").defineInRange("shelomohMPRequirement", 750000, 0, 1000000000);
            this.razielMPRequirement = builder.comment("Amount of MP required to obtain Raziel naturally").defineInRange("razielMPRequirement", 1500000, 0, 1000000000);
        // Closes ultimateRequirements before the Janus lists; moving it would put the category
        // lists under that section.
        builder.pop();

        // An id may appear in more than one category, e.g. tensura:predator is in both
        // consumptionSkills and plunderSkills; nothing here keeps the lists disjoint.
        builder.push("janusCategories");
        // requiredSkills further down contains all five of these ids and adds more, so the two
        // lists overlap by default but are edited separately.
        this.analysisSkills = builder.comment("List of Unique Skills within the Analysis category for Janus")
                .defineList("analysisSkills", Arrays.asList("tensura:mathematician", "tensura:observer", "tensura:seer", "tensura:researcher","virtuoso:lemegeton"), e -> true);
        this.buffSkills = builder.comment("List of Unique Skills within the Buff category for Janus")
                .defineList("buffSkills", Arrays.asList("tensura:berserker", "tensura:berserk", "tensura:guardian","tensura:reverser","tensura:royal_beast","tensura:divine_berserker","virtuoso:wonder","virtuoso:saviour", "trmysticism:gardener"), e -> true);
        this.constructionSkills = builder.comment("List of Unique Skills within the Construction category for Janus")
                .defineList("constructionSkills", Arrays.asList("tensura:degenerate", "tensura:researcher","virtuoso:handler", "trmysticism:engineer"), e -> true);
        this.consumptionSkills = builder.comment("List of Unique Skills within the Consumption category for Janus")
                .defineList("consumptionSkills", Arrays.asList("tensura:predator", "tensura:starved","tensura:engorger","tensura:gourmet","virtuoso:luster","tensura:reaper","tensura:gourmand","trmysticism:cultivator"), e -> true);
        this.healSkills = builder.comment("List of Unique Skills within the Heal category for Janus")
                .defineList("healSkills", Arrays.asList("tensura:healer", "tensura:chef","virtuoso:merciful","virtuoso:duality","tensura:survivor","tensura:tuner"), e -> true);
        this.physicalSkills = builder.comment("List of Unique Skills within the Physical category for Janus")
                .defineList("physicalSkills", Arrays.asList("tensura:fighter", "tensura:martial_master","tensura:cook","tensura:shadow_striker","tensura:falsifier","tensura:murderer"), e -> true);
        this.plunderSkills = builder.comment("List of Unique Skills within the Plunder category for Janus")
                .defineList("plunderSkills", Arrays.asList("tensura:predator", "tensura:starved","tensura:usurper","tensura:gourmet","tensura:spearhead","trmysticism:compulsor"), e -> true);
        // With twelve ids this is the largest default category; it shares
        // tensura:absolute_severance with severanceSkills and virtuoso:merciful with healSkills.
        this.rangeSkills = builder.comment("List of Unique Skills within the Range category for Janus")
                .defineList("rangeSkills", Arrays.asList("tensura:absolute_severance", "tensura:traveler","tensura:thrower","tensura:spin","virtuoso:merciless","trmysticism:gatekeeper","trmysticism:engineer","trmysticism:crasher", "tensura:sniper", "tensura:reflector", "tensura:musician", "virtuoso:merciful"), e -> true);
        this.restrictionSkills = builder.comment("List of Unique Skills within the Restriction category for Janus")
                .defineList("restrictionSkills", Arrays.asList("tensura:suppressor", "tensura:oppressor","virtuoso:traitor","virtuoso:punisher","virtuoso:spin", "trmysticism:stagnator", "trmysticism:melancholy", "trmysticism:dreamer", "trmysticism:compulsor", "trmysticism:constant", "trmysticism:victorious_harbinger"), e -> true);
        this.severanceSkills = builder.comment("List of Unique Skills within the Severance category for Janus")
                .defineList("severanceSkills", Arrays.asList("tensura:cook", "tensura:severer","tensura:absolute_severance","virtuoso:punisher"), e -> true);
        this.soulSkills = builder.comment("List of Unique Skills within the Soul category for Janus")
                .defineList("soulSkills", Arrays.asList("virtuoso:soul_shrine", "trmysticism:plunderer"), e -> true);
        this.tameSkills = builder.comment("List of Unique Skills within the Tame category for Janus")
                .defineList("tameSkills", Arrays.asList("tensura:bewilder", "tensura:commander","virtuoso:saviour","tensura:villain","trmysticism:captivator", "trmysticism:plunderer"), e -> true);
        // Seventeen default ids; here the key matches the field name, unlike the Root lists.
        this.operatorExclusiveSkills = builder.comment("List of Unique Skills that require a skill capable of altering skill operation")
                .defineList("operatorExclusiveSkills", Arrays.asList("tensura:great_sage", "tensura:godly_craftsman","tensura:chosen_one","tensura:unyielding","virtuoso:apathy","tensura:infinite_prison","tensura:pride","tensura:wrath","tensura:gluttony","tensura:sloth","tensura:lust","tensura:envy","tensura:greed","virtuoso:optimal_cook", "trmysticism:vainglory", "trmysticism:inverse", "trmysticism:repeater"), e -> true);
        this.requiredSkills = builder.comment("List of Skills that count as analysis for the purpose of using janus Construction")
                .defineList("requiredSkills", Arrays.asList("tensura:mathematician", "tensura:great_sage", "tensura:observer", "tensura:seer", "tensura:godly_craftsman", "tensura:researcher","virtuoso:lemegeton", "virtuoso:robotnic", "virtuoso:thinker", "trmysticism:hidden_ruler"), e -> true);
        // Defined inside janusCategories like the others, so its path is
        // janusCategories.operationSkills.
        this.operationSkills = builder.comment("List of Skills that govern the operation of skills")
                .defineList("operationSkills", Arrays.asList("virtuoso:operator", "virtuoso:thinker","virtuoso:wayland", "tensura:creator"), e -> true);
        // Closes janusCategories, returning to the top level for the ego section.
        builder.pop();

        // Ego options use two nested sections, pointRequirements and egoType, inside
        // EgoConfiguration; anything defined between them lands directly in EgoConfiguration.
        builder.push("EgoConfiguration");
            builder.push("pointRequirements");
            this.egoPointRequirement = builder.comment("Amount of points required to fully develop a skill Ego naturally").defineInRange("egoPointRequirement", 500, 0, 1000000000);
            // Defaults to 10 out of the default full-development requirement of 500 set just
            // above.
            this.egoPointLoss = builder.comment("Amount of ego development lost on death, and minimum requirement to avoid ego death counter").defineInRange("egoPointLoss", 10, 0, 1000000000);
            // The key is maximumEgoFriendliness while the field is maximumFriendliness; code reads
            // the field, and the file shows the key.
            this.maximumFriendliness = builder.comment("Maximum amount of friendliness an Ego can develop, also the requirement for naming the Ego").defineInRange("maximumEgoFriendliness", 1000, 0, 1000000000);
            this.maximumHinderance = builder.comment("Maximum amount of hinderance an Ego can develop, also the requirement for [REDACTED]").defineInRange("maximumEgoHinderance", 1000, 0, 1000000000);
            // Closing pointRequirements here places egoDeathMaximum and the following options
            // directly in EgoConfiguration, e.g. EgoConfiguration.egoDeathMaximum; moving this pop
            // lower would change their paths.
            builder.pop();
            this.egoPointDeaths = builder.comment("Deaths that can pass before an undeveloped Ego shatters permanently.").defineInRange("egoDeathMaximum", 8, 0, 1000000000);
            // Both chances are bounded to 0..100 and default to 5.
            this.deathSaveChance = builder.comment("Chance for an ego to stop death").defineInRange("deathSaveChance", 5, 0, 100);
            this.attackDodgeChance = builder.comment("Chance for an ego to stop an attack").defineInRange("attackDodgeChance", 5, 0, 100);
            // Multipliers bounded to 0..100, so 0 is accepted; going by the option's own text, the
            // default of 2 turns an obtainment cost of 1000 into a naming cost of 2000.
            this.nameCost = builder.comment("Cost Multiplier for naming a skill, by default requires 2x the skill's obtainment cost").defineInRange("nameCost", 2, 0, 100);
            this.nameEvoCost = builder.comment("Cost Multiplier for naming a skill that can evolve, by default requires 2x the evolution's obtainment cost").defineInRange("nameEvoCost", 2, 0, 100);
            this.egoBlacklist = builder.comment("List of Skills that are blacklisted from developing an ego")
                    .defineList("egoBlacklist", Arrays.asList("virtuoso:optimal_cook", "virtuoso:optimal_susanoo", "virtuoso:handler", "virtuoso:modifier", "virtuoso:operator"), e -> true);
            // Bounded to 0..1000 with a default of 3; the range accepts 0.
            this.maxEgos = builder.comment("Maximum number of skills that a person can have that have an ego.").defineInRange("maxEgos", 3, 0, 1000);
            // Four lists under EgoConfiguration.egoType; each key ends in Check while the field
            // name does not, e.g. egoEvil is read from egoEvilCheck.
            builder.push("egoType");
                // The four type lists are independent options, so the same id can be placed in
                // several of them; the range of allowed entries is not restricted by the
                // validator.
                this.egoEvil = builder.comment("Skills put in this list will be guaranteed to have an Evil ego type upon developing an ego")
                        .defineList("egoEvilCheck",Arrays.asList("virtuoso:traitor", "tensura:pride", "tensura:lust", "tensura:sloth", "tensura:gluttony", "tensura:greed", "tensura:envy", "tensura:wrath", "tensura:merciless"), e -> true);
                this.egoGood = builder.comment("Skills put in this list will be guaranteed to have an Good ego type upon developing an ego")
                        .defineList("egoGoodCheck",Arrays.asList("virtuoso:saviour", "tensura:absolute_severance", "tensura:chosen_one", "tensura:infinity_prison", "tensura:unyielding"), e -> true);
                this.egoNeutral = builder.comment("Skills put in this list will be guaranteed to have an Neutral ego type upon developing an ego")
                        .defineList("egoNeutralCheck",Arrays.asList("virtuoso:punisher", "tensura:reverser"), e -> true);
                this.egoRobotic = builder.comment("Skills put in this list will be guaranteed to have an Robotic ego type upon developing an ego")
                        .defineList("egoRoboticCheck",Arrays.asList("virtuoso:thinker", "tensura:great_sage"), e -> true);
            // Closes egoType, and the next pop closes EgoConfiguration; both are needed for
            // mysticArts to sit at the top level.
            builder.pop();
        builder.pop();

        // A top-level mysticArts section with one nested artRequirements section, giving paths
        // like mysticArts.artRequirements.commonArtRequirement.
        builder.push("mysticArts");
            builder.push("artRequirements");
            // Defaults rise by tier, 1, 3, 5 and 10, all within 0..100; the ranges do not force a
            // higher tier to need more, so a file may set them in any order.
            this.commonArtRequirement = builder.comment("Number of Mystic Arts that must be mastered before Mystic Arts involving common skills are obtainable").defineInRange("commonArtRequirement", 1, 0, 100);
            this.extraArtRequirement = builder.comment("Number of Mystic Arts that must be mastered before Mystic Arts involving extra skills are obtainable").defineInRange("extraArtRequirement", 3, 0, 100);
            this.uniqueArtRequirement = builder.comment("Number of Mystic Arts that must be mastered before Mystic Arts involving unique skills are obtainable").defineInRange("uniqueArtRequirement", 5, 0, 100);
            this.ultimateArtRequirement = builder.comment("Number of Mystic Arts that must be mastered before Mystic Arts involving ultimate skills are obtainable").defineInRange("ultimateArtRequirement", 10, 0, 100);
            builder.pop();
        // This final pop closes mysticArts, so the builder ends at the level it had on entry.
        builder.pop();
    }
}
