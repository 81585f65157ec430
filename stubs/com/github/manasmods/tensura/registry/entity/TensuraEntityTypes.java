// Stand-in for Tensura's TensuraEntityTypes: the entity types this mod spawns or that its skills' projectiles are made as.
package com.github.manasmods.tensura.registry.entity;

import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.entity.magic.field.Hellfire;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.LightningLanceProjectile;
import com.github.manasmods.tensura.entity.magic.skill.WaterBladeProjectile;
import com.github.manasmods.tensura.entity.projectile.KunaiProjectile;
import com.github.manasmods.tensura.entity.projectile.SevererBladeProjectile;
import com.github.manasmods.tensura.entity.projectile.SpearProjectile;
import com.github.manasmods.tensura.entity.projectile.ThrownHolyWater;
import com.github.manasmods.tensura.entity.projectile.WebBulletProjectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraEntityTypes {
    private static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tensura");

    public static final RegistryObject<EntityType<CloneEntity>> CLONE_DEFAULT = REGISTRY.register("clone_default",
            () -> EntityType.Builder.<CloneEntity>m_20704_(CloneEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_("clone_default"));
    public static final RegistryObject<EntityType<Hellfire>> HELLFIRE = misc("hellfire", Hellfire::new, 3.0F, 3.0F);
    public static final RegistryObject<EntityType<LightningLanceProjectile>> LIGHTNING_LANCE = misc("lightning_lance", LightningLanceProjectile::new, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<WaterBladeProjectile>> WATER_BLADE = misc("water_blade", WaterBladeProjectile::new, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<ThrownItemProjectile>> THROWN_ITEM = misc("thrown_item", ThrownItemProjectile::new, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<KunaiProjectile>> KUNAI = misc("kunai", KunaiProjectile::new, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<SpearProjectile>> SPEAR = misc("spear", SpearProjectile::new, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<SevererBladeProjectile>> SEVERER_BLADE = misc("severer_blade", SevererBladeProjectile::new, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<ThrownHolyWater>> HOLY_WATER = misc("holy_water", ThrownHolyWater::new, 0.25F, 0.25F);
    public static final RegistryObject<EntityType<WebBulletProjectile>> WEB_BULLET = misc("web_bullet", WebBulletProjectile::new, 0.25F, 0.25F);

    private static <T extends Entity> RegistryObject<EntityType<T>> misc(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        return REGISTRY.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(width, height).m_20712_(name));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
