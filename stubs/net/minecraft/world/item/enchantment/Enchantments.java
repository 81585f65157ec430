// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod names, registered under "minecraft".
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /** ALL_DAMAGE_PROTECTION */
    public static final Enchantment f_44965_ = register("protection", Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, ARMOR_SLOTS);
    /** FIRE_PROTECTION */
    public static final Enchantment f_44966_ = register("fire_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, ARMOR_SLOTS);
    /** FALL_PROTECTION */
    public static final Enchantment f_44967_ = register("feather_falling", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, ARMOR_SLOTS);
    /** BLAST_PROTECTION */
    public static final Enchantment f_44968_ = register("blast_protection", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, ARMOR_SLOTS);
    /** PROJECTILE_PROTECTION */
    public static final Enchantment f_44969_ = register("projectile_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, ARMOR_SLOTS);
    /** RESPIRATION */
    public static final Enchantment f_44970_ = register("respiration", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, ARMOR_SLOTS);
    /** AQUA_AFFINITY */
    public static final Enchantment f_44971_ = register("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, ARMOR_SLOTS);
    /** THORNS */
    public static final Enchantment f_44972_ = register("thorns", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_CHEST, ARMOR_SLOTS);
    /** DEPTH_STRIDER */
    public static final Enchantment f_44973_ = register("depth_strider", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, ARMOR_SLOTS);
    /** FROST_WALKER */
    public static final Enchantment f_44974_ = register("frost_walker", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, EquipmentSlot.FEET);
    /** SOUL_SPEED */
    public static final Enchantment f_44976_ = register("soul_speed", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_FEET, EquipmentSlot.FEET);
    /** SWIFT_SNEAK */
    public static final Enchantment f_220304_ = register("swift_sneak", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_LEGS, EquipmentSlot.LEGS);
    /** SHARPNESS */
    public static final Enchantment f_44977_ = register("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** SMITE */
    public static final Enchantment f_44978_ = register("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** BANE_OF_ARTHROPODS */
    public static final Enchantment f_44979_ = register("bane_of_arthropods", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** KNOCKBACK */
    public static final Enchantment f_44980_ = register("knockback", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = register("fire_aspect", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = register("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** SWEEPING_EDGE */
    public static final Enchantment f_44983_ = register("sweeping", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND);
    /** BLOCK_EFFICIENCY */
    public static final Enchantment f_44984_ = register("efficiency", Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, EquipmentSlot.MAINHAND);
    /** SILK_TOUCH */
    public static final Enchantment f_44985_ = register("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, EquipmentSlot.MAINHAND);
    /** UNBREAKING */
    public static final Enchantment f_44986_ = register("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, EquipmentSlot.MAINHAND);
    /** BLOCK_FORTUNE */
    public static final Enchantment f_44987_ = register("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, EquipmentSlot.MAINHAND);
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = register("power", Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, EquipmentSlot.MAINHAND);
    /** PUNCH_ARROWS */
    public static final Enchantment f_44989_ = register("punch", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, EquipmentSlot.MAINHAND);
    /** FLAMING_ARROWS */
    public static final Enchantment f_44990_ = register("flame", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, EquipmentSlot.MAINHAND);
    /** INFINITY_ARROWS */
    public static final Enchantment f_44952_ = register("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, EquipmentSlot.MAINHAND);
    /** FISHING_LUCK */
    public static final Enchantment f_44953_ = register("luck_of_the_sea", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, EquipmentSlot.MAINHAND);
    /** LOYALTY */
    public static final Enchantment f_44955_ = register("loyalty", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.TRIDENT, EquipmentSlot.MAINHAND);
    /** IMPALING */
    public static final Enchantment f_44956_ = register("impaling", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, EquipmentSlot.MAINHAND);
    /** RIPTIDE */
    public static final Enchantment f_44957_ = register("riptide", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, EquipmentSlot.MAINHAND);
    /** CHANNELING */
    public static final Enchantment f_44958_ = register("channeling", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.TRIDENT, EquipmentSlot.MAINHAND);
    /** MULTISHOT */
    public static final Enchantment f_44959_ = register("multishot", Enchantment.Rarity.RARE, EnchantmentCategory.CROSSBOW, EquipmentSlot.MAINHAND);
    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = register("quick_charge", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, EquipmentSlot.MAINHAND);
    /** PIERCING */
    public static final Enchantment f_44961_ = register("piercing", Enchantment.Rarity.COMMON, EnchantmentCategory.CROSSBOW, EquipmentSlot.MAINHAND);
    /** MENDING */
    public static final Enchantment f_44962_ = register("mending", Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());

    private static Enchantment register(String name, Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot... slots) {
        // Each enchantment here is a bare anonymous Enchantment that holds only its rarity,
        // category and slots, unlike Minecraft, where most enchantments are instances of their own
        // subclasses that set a maximum level and which other enchantments they combine with.
        Enchantment enchantment = new Enchantment(rarity, category, slots) {
        };
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }
}
