// Stand-in for Forge's ForgeRegistries: the game's registries of the kinds the mod registers into or reads.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = ((ForgeRegistry<Item>) ForgeRegistries.<Item>make("item")).setDefaultKey(new ResourceLocation("air"));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make("enchantment");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    public static final IForgeRegistry<PoiType> POI_TYPES = make("point_of_interest_type");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute");
    public static final IForgeRegistry<Block> BLOCKS = make("block");

    private static <T> IForgeRegistry<T> make(String name) {
        return new ForgeRegistry<T>(ResourceKey.<T>m_135788_(new ResourceLocation(name)));
    }

    /** Makes the registries, before any other registry is made, and fills them with the game's own entries. */
    public static void init() {
        // The game's own entries register when their holder classes load.
        java.util.List.of(Items.f_41852_, Enchantments.f_44977_, MobEffects.f_19596_);
    }
}
