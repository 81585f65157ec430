// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays. Sounds are not heard here, so
// each is a plain SoundEvent; those whose readable name is not known here keep their field name as id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Ids such as minecraft:f_11665_ are not Minecraft's sound ids, so toString, and any lookup by
     * id, differs from the game for these fields.
     */
    public static final SoundEvent f_11665_ = register("f_11665_");
    public static final SoundEvent f_11671_ = register("f_11671_");
    public static final SoundEvent f_11687_ = register("f_11687_");
    public static final SoundEvent f_11691_ = register("f_11691_");
    public static final SoundEvent f_11699_ = register("f_11699_");
    public static final SoundEvent f_11700_ = register("f_11700_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    /** BEACON_ACTIVATE */
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    /** BEACON_DEACTIVATE */
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    /** BEACON_POWER_SELECT */
    public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    public static final SoundEvent f_11767_ = register("f_11767_");
    public static final SoundEvent f_11814_ = register("f_11814_");
    public static final SoundEvent f_11824_ = register("f_11824_");
    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11862_ = register("f_11862_");
    public static final SoundEvent f_11867_ = register("f_11867_");
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11887_ = register("f_11887_");
    public static final SoundEvent f_11889_ = register("f_11889_");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_12049_ = register("f_12049_");
    public static final SoundEvent f_12052_ = register("f_12052_");
    public static final SoundEvent f_12275_ = register("f_12275_");
    /** PLAYER_ATTACK_CRIT */
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    /** PLAYER_ATTACK_SWEEP */
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    /** PLAYER_ATTACK_WEAK */
    public static final SoundEvent f_12318_ = register("entity.player.attack.weak");
    public static final SoundEvent f_12362_ = register("f_12362_");
    /** UI_BUTTON_CLICK */
    public static final SoundEvent f_12490_ = register("ui.button.click");
    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final SoundEvent f_12496_ = register("ui.toast.challenge_complete");
    public static final SoundEvent f_12513_ = register("f_12513_");
    public static final SoundEvent f_215769_ = register("f_215769_");
    public static final SoundEvent f_215778_ = register("f_215778_");

    /**
     * Nothing is registered here, whereas Minecraft's register also enters each sound in the sound
     * event registry.
     */
    private static SoundEvent register(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
