/*
 * Registers seven projectile entity types in the virtuoso namespace through one deferred register.
 * Each is a supplier, so its builder chain runs only when Forge fires entity type registration
 * after register has attached the register to the mod bus. Every entry uses the MISC category and
 * builds with the string form of its own ResourceLocation, virtuoso:<name>, which matches the
 * registry name passed beside it. Code holding these RegistryObjects can read the type with get
 * once registration is done.
 */
package com.github.selvebex.virtuoso.registry.entity;

import com.github.selvebex.virtuoso.entity.magic.breath.HolyFlameBreathProjectile;
import com.github.selvebex.virtuoso.entity.magic.projectile.DeathArrowProjectile;
import com.github.selvebex.virtuoso.entity.magic.projectile.EqualArrowProjectile;
import com.github.selvebex.virtuoso.entity.magic.projectile.HormeBladeProjectile;
import com.github.selvebex.virtuoso.entity.magic.projectile.LifeArrowProjectile;
import com.github.selvebex.virtuoso.entity.magic.projectile.MagicBeamProjectile;
import com.github.selvebex.virtuoso.entity.magic.projectile.TuskNailProjectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VirtuosoEntityTypes {

    public static void register(IEventBus modEventBus) {
        registry.register(modEventBus);
    }
    /**
     * Must be declared before the RegistryObject fields, since static initializers run top to
     * bottom and each entry calls register on this field.
     */
    private static final DeferredRegister<EntityType<?>> registry = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "virtuoso");

    /**
     * Unlike the other entries, this one uses a constructor reference, passes 1.0f for both floats
     * and 64 instead of 4 for the integer, and skips the builder call that every other entry gives
     * 20.
     */
    public static final RegistryObject<EntityType<HolyFlameBreathProjectile>> HOLY_FLAME_BREATH = registry.register("holy_flame_breath", () -> EntityType.Builder.<HolyFlameBreathProjectile>m_20704_(HolyFlameBreathProjectile::new, MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20702_(64).m_20712_(new ResourceLocation("virtuoso", "holy_flame_breath").toString()));

    /**
     * The lambda only forwards the type and level to the two-argument constructor, the same as a
     * constructor reference. The three arrows share the 0.5f pair and the same integer values, so
     * they stay alike only if they are edited together.
     */
    public static final RegistryObject<EntityType<DeathArrowProjectile>> DEATH_ARROW = registry.register("death_arrow", () -> EntityType.Builder.<DeathArrowProjectile>m_20704_(((entityEntityType, level) -> new DeathArrowProjectile(entityEntityType, level)), MobCategory.MISC).m_20717_(20).m_20699_(0.5f, 0.5f).m_20702_(4).m_20712_(new ResourceLocation("virtuoso", "death_arrow").toString()));
    public static final RegistryObject<EntityType<LifeArrowProjectile>> LIFE_ARROW = registry.register("life_arrow", () -> EntityType.Builder.<LifeArrowProjectile>m_20704_(((entityEntityType, level) -> new LifeArrowProjectile(entityEntityType, level)), MobCategory.MISC).m_20717_(20).m_20699_(0.5f, 0.5f).m_20702_(4).m_20712_(new ResourceLocation("virtuoso", "life_arrow").toString()));
    public static final RegistryObject<EntityType<EqualArrowProjectile>> EQUAL_ARROW = registry.register("equal_arrow", () -> EntityType.Builder.<EqualArrowProjectile>m_20704_(((entityEntityType, level) -> new EqualArrowProjectile(entityEntityType, level)), MobCategory.MISC).m_20717_(20).m_20699_(0.5f, 0.5f).m_20702_(4).m_20712_(new ResourceLocation("virtuoso", "equal_arrow").toString()));
    /**
     * Tusk nail, horme blade and magic beam repeat the arrow settings, except that both floats
     * drop to 0.25f.
     */
    public static final RegistryObject<EntityType<TuskNailProjectile>> TUSK_NAIL = registry.register("tusk_nail", () -> EntityType.Builder.<TuskNailProjectile>m_20704_(((entityEntityType, level) -> new TuskNailProjectile(entityEntityType, level)), MobCategory.MISC).m_20717_(20).m_20699_(0.25f, 0.25f).m_20702_(4).m_20712_(new ResourceLocation("virtuoso", "tusk_nail").toString()));
    public static final RegistryObject<EntityType<HormeBladeProjectile>> HORME_BLADE = registry.register("horme_blade", () -> EntityType.Builder.<HormeBladeProjectile>m_20704_(((entityEntityType, level) -> new HormeBladeProjectile(entityEntityType, level)), MobCategory.MISC).m_20717_(20).m_20699_(0.25f, 0.25f).m_20702_(4).m_20712_(new ResourceLocation("virtuoso", "horme_blade").toString()));
    public static final RegistryObject<EntityType<MagicBeamProjectile>> MAGIC_BEAM = registry.register("magic_beam", () -> EntityType.Builder.<MagicBeamProjectile>m_20704_(((entityEntityType, level) -> new MagicBeamProjectile(entityEntityType, level)), MobCategory.MISC).m_20717_(20).m_20699_(0.25f, 0.25f).m_20702_(4).m_20712_(new ResourceLocation("virtuoso", "magic_beam").toString()));
}
