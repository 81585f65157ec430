// Stand-in for Tensura's TensuraEPCapability: a living entity's EP, spiritual health, owners and standing,
// saved with it as NBT. A player's EP is its magicule plus its aura.
package com.github.manasmods.tensura.capability.ep;

import java.util.UUID;

import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds EP and standing for one owner entity. For a non-player, ep and currentEP are stored
 * fields; for a player, the EP getters and setters go through its player capability's magicule and
 * aura, so those fields are only used by NBT. The static helpers fall back to 0, null or false
 * when the entity has no capability. setEP keeps the player's base magicule share: bases of 30 and
 * 70 set to 200 give a share of 0.3, so 60 magicule and 140 aura. setCurrentEP fills magicule up
 * to the MAX_MAGICULE attribute and puts the rest in aura: with a maximum of 50, setting 80 gives
 * magicule 50 and aura 30. Spiritual health stays NaN, read as the MAX_SPIRITUAL_HEALTH attribute,
 * until it is set or loaded; a tag without that key loads as 0.
 */
public class TensuraEPCapability implements ITensuraEPCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraEPCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private final LazyOptional<ITensuraEPCapability> holder = LazyOptional.of(() -> this);
    private final LivingEntity owner;
    private double ep;
    private double currentEP;
    /** NaN until first set: a new entity's spirit is whole (its MAX_SPIRITUAL_HEALTH). */
    private double spiritualHealth = Double.NaN;
    private UUID permanentOwner;
    private UUID temporaryOwner;
    private int humanKill;
    private boolean majin;
    private boolean chaos;
    private boolean harvestGift;

    public TensuraEPCapability(LivingEntity owner) {
        this.owner = owner;
    }

    public static LazyOptional<ITensuraEPCapability> getFrom(LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    private static ITensuraEPCapability get(LivingEntity entity) {
        return entity == null ? null : getFrom(entity).orElse(null);
    }

    private static ITensuraPlayerCapability playerCap(LivingEntity entity) {
        return entity instanceof Player player ? TensuraPlayerCapability.getFrom(player).orElse(null) : null;
    }

    /** The maximum EP: for a player its maximum magicule plus maximum aura. */
    public static double getEP(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap == null ? 0 : cap.getEP();
    }

    /** The current EP: for a player its magicule plus aura. */
    public static double getCurrentEP(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap == null ? 0 : cap.getCurrentEP();
    }

    /** Takes EP from the current EP (a player's magicule first, then its aura). */
    public static void decreaseCurrentEP(LivingEntity entity, double amount) {
        getFrom(entity).ifPresent(cap -> cap.setCurrentEP(entity, getCurrentEP(entity) - amount));
    }

    /** Sets an entity's EP and fills its current EP to it. */
    public static void setLivingEP(LivingEntity entity, double ep) {
        getFrom(entity).ifPresent(cap -> cap.setEP(entity, ep));
    }

    /** Keeps an entity's current EP within its maximum (a player's EP follows its pools by itself). */
    public static void updateEP(LivingEntity entity) {
        if (get(entity) instanceof TensuraEPCapability cap && playerCap(entity) == null) cap.currentEP = Math.min(cap.currentEP, cap.ep);
    }

    /** The client's copy is this same object in the stand-in, so syncing only brings the EP up to date. */
    public static void sync(LivingEntity entity) {
        updateEP(entity);
    }

    public static double getSpiritualHealth(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap == null ? 0 : cap.getSpiritualHealth();
    }

    /** Kept between 0 and the entity's MAX_SPIRITUAL_HEALTH. */
    public static void setSpiritualHealth(LivingEntity entity, double spiritualHealth) {
        double max = entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
        getFrom(entity).ifPresent(cap -> cap.setSpiritualHealth(Math.max(0, Math.min(spiritualHealth, max))));
    }

    public static UUID getPermanentOwner(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap == null ? null : cap.getPermanentOwner();
    }

    public static int getHumanKill(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap == null ? 0 : cap.getHumanKill();
    }

    public static boolean isMajin(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap != null && cap.isMajin();
    }

    public static boolean isChaos(LivingEntity entity) {
        ITensuraEPCapability cap = get(entity);
        return cap != null && cap.isChaos();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public double getEP() {
        if (playerCap(owner) == null) return ep;
        return owner.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) + owner.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
    }

    @Override
    public void setEP(LivingEntity entity, double ep) {
        setEP(entity, ep, true);
    }

    /** For a player the base magicule and aura are scaled to the new EP (split evenly when it had none). */
    @Override
    public void setEP(LivingEntity entity, double ep, boolean updateCurrent) {
        ep = Math.max(0, ep);
        ITensuraPlayerCapability player = playerCap(entity);
        if (player != null) {
            double old = player.getBaseMagicule() + player.getBaseAura();
            double share = old <= 0 ? 0.5 : player.getBaseMagicule() / old;
            player.setBaseMagicule(ep * share, entity, updateCurrent);
            player.setBaseAura(ep * (1 - share), entity);
            if (updateCurrent) setCurrentEP(entity, ep);
            return;
        }
        this.ep = ep;
        this.currentEP = updateCurrent ? ep : Math.min(currentEP, ep);
    }

    @Override
    public double getCurrentEP() {
        ITensuraPlayerCapability player = playerCap(owner);
        return player == null ? currentEP : player.getMagicule() + player.getAura();
    }

    /** Kept between 0 and the maximum; a player's magicule is filled first, the rest goes to its aura. */
    @Override
    public void setCurrentEP(LivingEntity entity, double currentEP) {
        ITensuraPlayerCapability player = playerCap(entity);
        if (player != null) {
            double value = Math.max(0, currentEP);
            double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            player.setMagicule(Math.min(value, maxMagicule));
            player.setAura(value - Math.min(value, maxMagicule));
            return;
        }
        this.currentEP = Math.max(0, Math.min(currentEP, ep));
    }

    @Override
    public double getSpiritualHealth() {
        return Double.isNaN(spiritualHealth) && owner != null ? owner.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) : spiritualHealth;
    }

    @Override
    public void setSpiritualHealth(double spiritualHealth) {
        this.spiritualHealth = spiritualHealth;
    }

    @Override
    public UUID getPermanentOwner() {
        return permanentOwner;
    }

    @Override
    public void setPermanentOwner(UUID owner) {
        this.permanentOwner = owner;
    }

    @Override
    public UUID getTemporaryOwner() {
        return temporaryOwner;
    }

    @Override
    public void setTemporaryOwner(UUID owner) {
        this.temporaryOwner = owner;
    }

    @Override
    public int getHumanKill() {
        return humanKill;
    }

    @Override
    public void setHumanKill(int humanKill) {
        this.humanKill = humanKill;
    }

    @Override
    public boolean isMajin() {
        return majin;
    }

    @Override
    public void setMajin(boolean majin) {
        this.majin = majin;
    }

    @Override
    public boolean isChaos() {
        return chaos;
    }

    @Override
    public void setChaos(boolean chaos) {
        this.chaos = chaos;
    }

    @Override
    public boolean isHarvestGift() {
        return harvestGift;
    }

    @Override
    public void setHarvestGift(boolean harvestGift) {
        this.harvestGift = harvestGift;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("EP", ep);
        tag.m_128347_("currentEP", currentEP);
        tag.m_128347_("spiritualHealth", getSpiritualHealth());
        if (permanentOwner != null) tag.m_128362_("permanentOwner", permanentOwner);
        if (temporaryOwner != null) tag.m_128362_("temporaryOwner", temporaryOwner);
        tag.m_128405_("humanKill", humanKill);
        tag.m_128379_("majin", majin);
        tag.m_128379_("chaos", chaos);
        tag.m_128379_("harvestGift", harvestGift);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        ep = tag.m_128459_("EP");
        currentEP = tag.m_128459_("currentEP");
        spiritualHealth = tag.m_128459_("spiritualHealth");
        permanentOwner = tag.m_128403_("permanentOwner") ? tag.m_128342_("permanentOwner") : null;
        temporaryOwner = tag.m_128403_("temporaryOwner") ? tag.m_128342_("temporaryOwner") : null;
        humanKill = tag.m_128451_("humanKill");
        majin = tag.m_128471_("majin");
        chaos = tag.m_128471_("chaos");
        harvestGift = tag.m_128471_("harvestGift");
    }
}
