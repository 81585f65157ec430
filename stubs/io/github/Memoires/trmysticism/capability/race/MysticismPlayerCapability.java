// Stand-in for trmysticism's MysticismPlayerCapability: a player's soul quality and the ultimates it holds,
// attached to every player and saved with it as NBT.
package io.github.Memoires.trmysticism.capability.race;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MysticismPlayerCapability implements IMysticismPlayerCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<IMysticismPlayerCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private final LazyOptional<IMysticismPlayerCapability> holder = LazyOptional.of(() -> this);
    private int soulQuality;
    private int currentUltimates;

    public static LazyOptional<IMysticismPlayerCapability> getFrom(Player player) {
        return player.getCapability(CAPABILITY);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) event.addCapability(new ResourceLocation("trmysticism", "player"), new MysticismPlayerCapability());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public int getSoulQuality() {
        return soulQuality;
    }

    @Override
    public void setSoulQuality(int soulQuality) {
        this.soulQuality = soulQuality;
    }

    @Override
    public int getCurrentUltimates() {
        return currentUltimates;
    }

    @Override
    public void setCurrentUltimates(int currentUltimates) {
        this.currentUltimates = currentUltimates;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("soulQuality", soulQuality);
        tag.m_128405_("currentUltimates", currentUltimates);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        soulQuality = tag.m_128451_("soulQuality");
        currentUltimates = tag.m_128451_("currentUltimates");
    }
}
