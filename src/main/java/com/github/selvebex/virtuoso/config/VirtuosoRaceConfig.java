/*
 * Declares sixteen evolution EP thresholds as bounded double config values, all defined inside one
 * evolutionEPRequirements section by the constructor.
 */
package com.github.selvebex.virtuoso.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class VirtuosoRaceConfig {
    /**
     * This first group of five has defaults rising from 100000 to 3000000 EP.
     */
    public final ForgeConfigSpec.DoubleValue epToWanderer;
    public final ForgeConfigSpec.DoubleValue epToContractor;
    public final ForgeConfigSpec.DoubleValue epToTrickster;
    public final ForgeConfigSpec.DoubleValue epToEnforcer;
    public final ForgeConfigSpec.DoubleValue epToMyrddin;

    /**
     * This second group of five uses the same defaults as the first, 100000 up to 3000000.
     */
    public final ForgeConfigSpec.DoubleValue epToHermit;
    public final ForgeConfigSpec.DoubleValue epToSorcerer;
    public final ForgeConfigSpec.DoubleValue epToApostle;
    public final ForgeConfigSpec.DoubleValue epToDisciple;
    public final ForgeConfigSpec.DoubleValue epToSolomon;

    /**
     * This pair defaults to 200000 and then 800000.
     */
    public final ForgeConfigSpec.DoubleValue epToCrusader;
    public final ForgeConfigSpec.DoubleValue epToPaladin;

    /**
     * This group of four defaults to 1600000, 2500000, 3500000 and 5000000.
     */
    public final ForgeConfigSpec.DoubleValue epToGeneral;
    public final ForgeConfigSpec.DoubleValue epToCommander;
    public final ForgeConfigSpec.DoubleValue epToTriumvirate;
    public final ForgeConfigSpec.DoubleValue epToEmperor;

    public VirtuosoRaceConfig(ForgeConfigSpec.Builder builder) {
        // Keys nest under whatever the caller pushed. From VirtuosoConfig, the first key resolves
        // to Skills.Races.evolutionEPRequirements.epToWanderer.
        builder.push("evolutionEPRequirements");

        // Each builder.comment attaches to the define that follows it. Every value is checked only
        // against its own 0 to 1.0E9 bounds, so the rising order of the defaults is not enforced
        // between values.
        this.epToWanderer = builder.comment("The amount of EP needed to evolve into a Wanderer").defineInRange("epToWanderer", 100000.0, 0.0, 1.0E9);

        this.epToContractor = builder.comment("The amount of EP needed to evolve into a Contractor").defineInRange("epToContractor", 500000.0, 0.0, 1.0E9);

        this.epToTrickster = builder.comment("The amount of EP needed to evolve into a Trickster").defineInRange("epToTrickster", 1000000.0, 0.0, 1.0E9);

        this.epToEnforcer = builder.comment("The amount of EP needed to evolve into an Enforcer").defineInRange("epToEnforcer", 2000000.0, 0.0, 1.0E9);

        this.epToMyrddin = builder.comment("The amount of EP needed to evolve into a Myrddin").defineInRange("epToMyrddin", 3000000.0, 0.0, 1.0E9);


        this.epToHermit = builder.comment("The amount of EP needed to evolve into a Hermit").defineInRange("epToHermit", 100000.0, 0.0, 1.0E9);

        this.epToSorcerer = builder.comment("The amount of EP needed to evolve into a Sorcerer").defineInRange("epToSorcerer", 500000.0, 0.0, 1.0E9);

        this.epToApostle = builder.comment("The amount of EP needed to evolve into an Apostle").defineInRange("epToApostle", 1000000.0, 0.0, 1.0E9);

        this.epToDisciple = builder.comment("The amount of EP needed to evolve into a Disciple").defineInRange("epToDisciple", 2000000.0, 0.0, 1.0E9);

        this.epToSolomon = builder.comment("The amount of EP needed to evolve into a Solomon").defineInRange("epToSolomon", 3000000.0, 0.0, 1.0E9);


        this.epToCrusader = builder.comment("The amount of EP needed to evolve into a Crusader").defineInRange("epToCrusader", 200000.0, 0.0, 1.0E9);

        this.epToPaladin = builder.comment("The amount of EP needed to evolve into a Paladin").defineInRange("epToPaladin", 800000.0, 0.0, 1.0E9);


        this.epToGeneral = builder.comment("The amount of EP needed to evolve into a General").defineInRange("epToGeneral", 1600000.0, 0.0, 1.0E9);

        this.epToCommander = builder.comment("The amount of EP needed to evolve into a Commander").defineInRange("epToCommander", 2500000.0, 0.0, 1.0E9);

        this.epToTriumvirate = builder.comment("The amount of EP needed to evolve into a Triumvirate").defineInRange("epToTriumvirate", 3500000.0, 0.0, 1.0E9);

        this.epToEmperor = builder.comment("The amount of EP needed to evolve into an Emperor").defineInRange("epToEmperor", 5000000.0, 0.0, 1.0E9);

        // Closes this section, so the caller's next definitions, such as VirtuosoSkillConfig, land
        // back under Skills.Races.
        builder.pop();
    }
}
