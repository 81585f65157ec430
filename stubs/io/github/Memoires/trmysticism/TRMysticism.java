// Stand-in for trmysticism's mod class: registers trmysticism's own registries on its mod bus.
package io.github.Memoires.trmysticism;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Memoires.trmysticism.registry.skill.ExtraSkills;
import io.github.Memoires.trmysticism.registry.skill.UltimateSkills;
import io.github.Memoires.trmysticism.registry.skill.UniqueSkills;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("trmysticism")
public class TRMysticism {
    public TRMysticism() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        MysticismMobEffects.register(modBus);
        ExtraSkills.register(modBus);
        UniqueSkills.register(modBus);
        UltimateSkills.register(modBus);
    }
}
