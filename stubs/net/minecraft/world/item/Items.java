// Stand-in for Minecraft's Items: the vanilla items the mod names, registered under "minecraft".
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bedrock, obsidian, the ores, the raw metal blocks and ancient debris are plain Items here,
 * unlike Minecraft, where they are block items that place their block. Ancient debris and
 * netherite scrap lack the fire resistance they have there. The enchanted book is a plain Item,
 * not Minecraft's EnchantedBookItem. The milk bucket is also a plain Item, so it cannot be drunk
 * and leaves no empty bucket, unlike Minecraft's.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** BEDROCK */
    public static final Item f_41829_ = register("bedrock", new Item(new Item.Properties()));
    /** OBSIDIAN */
    public static final Item f_41999_ = register("obsidian", new Item(new Item.Properties()));
    /** IRON_ORE */
    public static final Item f_41834_ = register("iron_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_IRON_ORE */
    public static final Item f_150964_ = register("deepslate_iron_ore", new Item(new Item.Properties()));
    /** RAW_IRON */
    public static final Item f_151050_ = register("raw_iron", new Item(new Item.Properties()));
    /** RAW_IRON_BLOCK */
    public static final Item f_150995_ = register("raw_iron_block", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_ORE */
    public static final Item f_41833_ = register("gold_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_GOLD_ORE */
    public static final Item f_150967_ = register("deepslate_gold_ore", new Item(new Item.Properties()));
    /** NETHER_GOLD_ORE */
    public static final Item f_41836_ = register("nether_gold_ore", new Item(new Item.Properties()));
    /** RAW_GOLD */
    public static final Item f_151053_ = register("raw_gold", new Item(new Item.Properties()));
    /** RAW_GOLD_BLOCK */
    public static final Item f_150997_ = register("raw_gold_block", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /** COAL_ORE */
    public static final Item f_41835_ = register("coal_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_COAL_ORE */
    public static final Item f_150963_ = register("deepslate_coal_ore", new Item(new Item.Properties()));
    /** COAL */
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    /** DIAMOND_ORE */
    public static final Item f_42010_ = register("diamond_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_DIAMOND_ORE */
    public static final Item f_150994_ = register("deepslate_diamond_ore", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** COPPER_ORE */
    public static final Item f_150965_ = register("copper_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_COPPER_ORE */
    public static final Item f_150966_ = register("deepslate_copper_ore", new Item(new Item.Properties()));
    /** RAW_COPPER */
    public static final Item f_151051_ = register("raw_copper", new Item(new Item.Properties()));
    /** RAW_COPPER_BLOCK */
    public static final Item f_150996_ = register("raw_copper_block", new Item(new Item.Properties()));
    /** COPPER_INGOT */
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    /** EMERALD_ORE */
    public static final Item f_42107_ = register("emerald_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_EMERALD_ORE */
    public static final Item f_150969_ = register("deepslate_emerald_ore", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** NETHER_QUARTZ_ORE */
    public static final Item f_42154_ = register("nether_quartz_ore", new Item(new Item.Properties()));
    /** QUARTZ */
    public static final Item f_42692_ = register("quartz", new Item(new Item.Properties()));
    /** LAPIS_ORE */
    public static final Item f_41853_ = register("lapis_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_LAPIS_ORE */
    public static final Item f_150993_ = register("deepslate_lapis_ore", new Item(new Item.Properties()));
    /** LAPIS_LAZULI */
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));
    /** REDSTONE_ORE */
    public static final Item f_41977_ = register("redstone_ore", new Item(new Item.Properties()));
    /** DEEPSLATE_REDSTONE_ORE */
    public static final Item f_150968_ = register("deepslate_redstone_ore", new Item(new Item.Properties()));
    /** REDSTONE */
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    /** ANCIENT_DEBRIS */
    public static final Item f_42792_ = register("ancient_debris", new Item(new Item.Properties()));
    /** NETHERITE_SCRAP */
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    /** MILK_BUCKET */
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41487_(1)));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
