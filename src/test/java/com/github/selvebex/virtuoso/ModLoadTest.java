/*
 * Checks that loading the mod fills every registry it uses and that its server-bound packets can
 * be sent. assertRegistered walks one registry holder class, checks each static RegistryObject
 * field against the given Forge or ManasCore registry, and returns how many it checked.
 * everyRegistryFills compares those counts with fixed totals or, for skills, with the registry's
 * own count of virtuoso ids. Both tests share the one static game.
 */
package com.github.selvebex.virtuoso;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoDeletePacket;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoFinalPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestDeconstructPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestDesignPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestGoibniuOptPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestTuringPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestVinciDeconPacket;
import com.github.selvebex.virtuoso.registry.battlewills.OptimalArts;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;
import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.menu.VirtuosoMenuTypes;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.particles.VirtuosoParticles;
import com.github.selvebex.virtuoso.registry.skill.Categories;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.selvebex.virtuoso.registry.skill.VResistanceSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Created once when the class initialises and shared by both tests; its output goes to a byte
     * buffer that nothing reads.
     */
    static final Example GAME = new Example(new PrintStream(new ByteArrayOutputStream()));

    /** Every RegistryObject field of the class is filled, under "virtuoso", in the given registry. */
    private static int assertRegistered(Class<?> holder, IForgeRegistry<?> registry) throws IllegalAccessException {
        int count = 0;
        for (Field field : holder.getDeclaredFields()) {
            // Only static fields whose declared type is exactly RegistryObject are checked; any
            // other field is skipped and not counted.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != RegistryObject.class) continue;
            // Private fields need access opened before get, and the null receiver works because
            // the field is static.
            field.setAccessible(true);
            RegistryObject<?> object = (RegistryObject<?>) field.get(null);
            assertTrue(object.isPresent(), field.getName());
            assertEquals("virtuoso", object.getId().m_135827_(), field.getName());
            // assertSame requires the registry to hold the very object that the field resolves to,
            // not an equal one; every failure names the field.
            assertSame(object.get(), registry.getValue(object.getId()), field.getName());
            count++;
        }
        return count;
    }

    @Test
    void everyRegistryFills() throws IllegalAccessException {
        int skills = 0;
        for (Class<?> holder : new Class<?>[]{VUltimateSkills.class, VUniqueSkills.class, VExtraSkills.class, VIntrinsicSkills.class,
                VResistanceSkills.class, OptimalSkills.class, Categories.class, VMysticArts.class, OptimalArts.class}) {
            // Skills, categories, mystic arts and optimal arts all live in the ManasCore skill
            // registry, so their counts are summed.
            skills += assertRegistered(holder, SkillAPI.getSkillRegistry());
        }
        // Comparing the sum with every virtuoso id in the skill registry fails if a skill is
        // registered outside these nine holders; for example, 120 fields against 121 ids fails.
        assertEquals(skills, SkillAPI.getSkillRegistry().getKeys().stream().filter(id -> id.m_135827_().equals("virtuoso")).count());
        // These totals are fixed, so adding or removing an effect, entity type, item, enchantment,
        // particle or menu means changing the matching number.
        assertEquals(30, assertRegistered(VirtuosoMobEffects.class, ForgeRegistries.MOB_EFFECTS));
        assertEquals(7, assertRegistered(VirtuosoEntityTypes.class, ForgeRegistries.ENTITY_TYPES));
        // Items come from two holders, and only their sum must be 5.
        assertEquals(5, assertRegistered(VMiscItems.class, ForgeRegistries.ITEMS) + assertRegistered(VirtuosoWeapons.class, ForgeRegistries.ITEMS));
        assertEquals(1, assertRegistered(VirtuosoEnchantments.class, ForgeRegistries.ENCHANTMENTS));
        assertEquals(1, assertRegistered(VirtuosoParticles.class, ForgeRegistries.PARTICLE_TYPES));
        assertEquals(14, assertRegistered(VirtuosoMenuTypes.class, ForgeRegistries.MENU_TYPES));
    }

    @Test
    void everyServerPacketIsRegisteredOnTheChannel() {
        ResourceLocation none = new ResourceLocation("virtuoso", "none");
        // Every packet is built with the same virtuoso id and, where it takes a second argument,
        // this value from the other player.
        UUID target = GAME.other.m_20148_();
        for (Object packet : new Object[]{new RequestDeconstructPacket(none), new RequestTuringPacket(none), new RequestDesignPacket(none),
                new RequestVinciDeconPacket(none), new RequestClothoFinalPacket(none, target), new RequestClothoDeletePacket(none, target),
                new RequestGoibniuOptPacket(none, target)}) {
            // The test requires only that sending does not throw, and a failure is reported with
            // the packet's class name.
            assertDoesNotThrow(() -> VirtuosoNetwork.sendToServer(packet), packet.getClass().getSimpleName());
        }
    }
}
