/*
 * Checks the client setup. After the Example harness starts, a renderer map is built, and every
 * entity type registered under the virtuoso namespace must have an entry in it. The equal arrow
 * must use SpikeProjectileRenderer and the holy flame particle must use the fire provider.
 */
package com.github.selvebex.virtuoso.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.particles.VirtuosoParticles;
import com.github.manasmods.tensura.client.particle.SimpleFireParticle;
import com.github.manasmods.tensura.entity.client.projectile.SpikeProjectileRenderer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class VirtuosoClientTest {
    @Test
    void clientSetupBindsARendererToEachModEntityAndTheHolyFlameProvider() {
        // The harness is built only for what its construction sets up; no reference to it is kept.
        new Example(new PrintStream(OutputStream.nullOutputStream()));
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context());
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // Types from other namespaces are skipped. The type's string form is the failure
            // message, so a failure names the type that lacks a renderer.
            if (ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("virtuoso")) assertNotNull(renderers.get(type), type.toString());
        }
        assertInstanceOf(SpikeProjectileRenderer.class, renderers.get(VirtuosoEntityTypes.EQUAL_ARROW.get()));
        assertInstanceOf(SimpleFireParticle.FireProvider.class, ParticleEngine.provider(VirtuosoParticles.HOLY_FLAME.get()));
    }
}
