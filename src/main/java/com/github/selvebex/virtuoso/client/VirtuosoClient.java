/*
 * Binds client-side visuals for the mod's custom entities and particles. On client setup it gives
 * each registered entity type a renderer factory, and when Forge collects particle providers it
 * supplies one for the holy flame particle. Both handlers listen on the mod bus and are registered
 * only on the client distribution, so none of these client-only classes load on a dedicated
 * server.
 */
package com.github.selvebex.virtuoso.client;

import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.particles.VirtuosoParticles;
import com.github.manasmods.tensura.client.particle.SimpleFireParticle;
import com.github.manasmods.tensura.entity.client.beam.BeamProjectileRenderer;
import com.github.manasmods.tensura.entity.client.projectile.BladeProjectileRenderer;
import com.github.manasmods.tensura.entity.client.projectile.SpikeProjectileRenderer;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VirtuosoClient {

    @SubscribeEvent
    public static void init(FMLClientSetupEvent e) {
        registerEntityRenderer();
    }

    /**
     * Each get() resolves a registry object, so this must run only after entity types are
     * registered; the client setup event comes after registration.
     */
    private static void registerEntityRenderer(){
        // The three arrow types and the tusk nail all reuse the spike projectile renderer, so they
        // share its look.
        EntityRenderers.m_174036_(VirtuosoEntityTypes.DEATH_ARROW.get(), SpikeProjectileRenderer::new);
        EntityRenderers.m_174036_(VirtuosoEntityTypes.LIFE_ARROW.get(), SpikeProjectileRenderer::new);
        EntityRenderers.m_174036_(VirtuosoEntityTypes.EQUAL_ARROW.get(), SpikeProjectileRenderer::new);
        // NoopRenderer draws nothing, so this entity has no rendered model of its own.
        EntityRenderers.m_174036_(VirtuosoEntityTypes.HOLY_FLAME_BREATH.get(), NoopRenderer::new);
        EntityRenderers.m_174036_(VirtuosoEntityTypes.TUSK_NAIL.get(), SpikeProjectileRenderer::new);
        // HORME_BLADE uses the blade renderer and MAGIC_BEAM uses the beam renderer. The
        // arrow-like types share the spike renderer.
        EntityRenderers.m_174036_(VirtuosoEntityTypes.HORME_BLADE.get(), BladeProjectileRenderer::new);
        EntityRenderers.m_174036_(VirtuosoEntityTypes.MAGIC_BEAM.get(), BeamProjectileRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // The lambda receives the particle's sprite set and wraps it in the fire provider, which
        // then builds each particle instance.
        event.register(VirtuosoParticles.HOLY_FLAME.get(), (sp) -> {
            return new SimpleFireParticle.FireProvider(sp);
        });
    }

}
