// Stand-in for Minecraft's Entity: position, motion, level, identity, persistent data and Forge capabilities.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    /** level */
    public Level f_19853_;
    /** random */
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** hasImpulse */
    public boolean f_19812_;
    /** hurtMarked */
    public boolean f_19864_;
    /** noPhysics: blocks do not stop it */
    public boolean f_19794_;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private CompoundTag persistentData;
    private boolean removed;
    private Component customName;
    private boolean noGravity;
    private int remainingFireTicks;
    private boolean shiftKeyDown;
    private final Set<String> tags = new HashSet<>();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    /** level */
    public Level m_9236_() {
        return f_19853_;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return f_19853_ == null ? null : f_19853_.m_7654_();
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId: a respawned player keeps the id of the one it replaces. */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getStringUUID */
    public String m_20149_() {
        return uuid.toString();
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** is */
    public boolean m_7306_(Entity other) {
        return this == other;
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos(position);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** setPos */
    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** moveTo */
    public void m_20219_(Vec3 pos) {
        m_146884_(pos);
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** changeDimension: leaves this level for the other one, keeping its position. */
    public Entity m_5489_(ServerLevel destination) {
        // Minecraft creates a new entity of the same type in the destination, places it by portal
        // rules, removes this one and returns the copy; this stub moves the same object and
        // returns it.
        if (f_19853_ == destination) return this;
        if (f_19853_ != null) f_19853_.removeEntity(this);
        destination.m_7967_(this);
        return this;
    }

    /** lookAt: turns so the anchor (feet or eyes) faces the target point. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.m_90377_(this);
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // Unlike Minecraft, the angle is not wrapped to -180..180: dx = -1 and dz = -1 give -135 -
        // 90 = -225, where Minecraft gives 135.
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /** push */
    public void m_5997_(double x, double y, double z) {
        deltaMovement = deltaMovement.m_82520_(x, y, z);
        f_19812_ = true;
    }

    /** getBbWidth */
    public float m_20205_() {
        return type == null ? 0.6F : type.m_20678_();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type == null ? 1.8F : type.m_20679_();
    }

    /** getEyeHeight */
    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return m_20186_() + m_20192_();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + m_20206_(), m_20189_() + half);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored; Minecraft blends the previous and current rotation by it, so
        // results match only at 1.0.
        float pitch = xRot * (float) (Math.PI / 180.0);
        float yaw = -yRot * (float) (Math.PI / 180.0);
        double cos = Math.cos(yaw), sin = Math.sin(yaw), pitchCos = Math.cos(pitch), pitchSin = Math.sin(pitch);
        return new Vec3(sin * pitchCos, -pitchSin, cos * pitchCos);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) position.m_82554_(other.position);
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** discard: Forge drops the capabilities of a removed entity. */
    public void m_146870_() {
        removed = true;
        if (f_19853_ != null) f_19853_.removeEntity(this);
        invalidateCaps();
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft's base version also sets hurtMarked (f_19864_) unless the entity is
        // invulnerable to the source.
        return false;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    /** isCrouching */
    public boolean m_6047_() {
        // Minecraft reads the crouching pose here, not the shift key.
        return shiftKeyDown;
    }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) {
        // Always false in this stub; Minecraft compares the entities' teams.
        return false;
    }

    /** getName */
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_("entity." + type);
    }

    /** getDisplayName */
    public Component m_5446_() {
        // Minecraft adds team colour and a hover event; here it is the bare name.
        return m_7755_();
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playSound: no sound in the stand-in. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        remainingFireTicks = ticks;
    }

    /** setSharedFlagOnFire: only how the entity is drawn. */
    public void m_146868_(boolean onFire) {
    }

    /** resetFallDistance */
    public void m_183634_() {
    }

    /** removeVehicle: nothing rides in the stand-in world. */
    public void m_19877_() {
    }

    /** refreshDimensions */
    public void m_6210_() {
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        // No limit here; Minecraft refuses a new tag once the entity has 1024.
        return tags.add(tag);
    }

    /** tick */
    public void m_8119_() {
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        // Fire only counts down by one here; Minecraft also burns the entity every 20 ticks and
        // takes 4 a tick from a fire-immune one.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    /** Forge: the entity's own persistent data, saved with it. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    /** Forge: after death or removal the capabilities answer empty until revived. */
    public void invalidateCaps() {
        // Only flips a flag, so LazyOptionals already handed out stay present, whereas Forge
        // invalidates them.
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    /** saveWithoutId: position, identity, persistent data and the saved capabilities. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft writes position as a "Pos" list and also saves motion, rotation, fire, name
        // and tags; this stub writes separate X, Y and Z doubles only.
        tag.m_128347_("X", m_20185_());
        tag.m_128347_("Y", m_20186_());
        tag.m_128347_("Z", m_20189_());
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable) caps.m_128365_(key.toString(), serializable.serializeNBT());
        });
        tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    /** load */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable serializable && caps.m_128441_(key.toString())) {
                serializable.deserializeNBT(caps.m_128423_(key.toString()));
            }
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }
}
