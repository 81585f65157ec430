// Stand-in for trmysticism's MysticismMobEffects: the effects this mod reads, with no behaviour of their own.
package io.github.Memoires.trmysticism.registry.effects;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismMobEffects {
    private static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "trmysticism");

    public static final RegistryObject<MobEffect> ANAESTHESIA = harmful("anaesthesia");
    public static final RegistryObject<MobEffect> DISTORTED = harmful("distorted");
    public static final RegistryObject<MobEffect> INSULATED_IMPRISONMENT = harmful("insulated_imprisonment");
    public static final RegistryObject<MobEffect> MARKED_FOR_DEATH = harmful("marked_for_death");
    public static final RegistryObject<MobEffect> MESMERIZED = harmful("mesmerized");
    public static final RegistryObject<MobEffect> STAGNATE = harmful("stagnate");
    public static final RegistryObject<MobEffect> TIMESTOP = harmful("timestop");
    public static final RegistryObject<MobEffect> TIMESTOP_CORE = harmful("timestop_core");

    private static RegistryObject<MobEffect> harmful(String name) {
        return REGISTRY.register(name, () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
