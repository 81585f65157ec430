// Stand-in for Tensura's TensuraPlayerCapability: a player's magicule and aura pools, race and titles,
// saved with the player as NBT.
package com.github.manasmods.tensura.capability.race;

import java.util.ArrayList;
import java.util.List;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds a player's magicule and aura pools with their bases, race, tracked evolution, intrinsic
 * skill ids, title flags and soul points, and writes them to and reads them from NBT. Static
 * getters fetch the capability and give 0, false or null when the entity is not a player or lacks
 * it. Changing a base adds the difference to the current pool (magicule can instead be clamped to
 * the maximum) and writes the base into the MAX_MAGICULE or MAX_AURA attribute, whose value is
 * then the maximum. setRace can draw new bases at random from the race's ranges, then sets the
 * race's attributes, teaches its intrinsic skills and can refill pools and health. Loading
 * reapplies the attributes when there is an owner.
 */
public class TensuraPlayerCapability implements ITensuraPlayerCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraPlayerCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private final LazyOptional<ITensuraPlayerCapability> holder = LazyOptional.of(() -> this);
    private final Player owner;
    private double magicule;
    private double aura;
    private double baseMagicule;
    private double baseAura;
    private Race race;
    private Race trackedEvolution;
    private final List<ResourceLocation> intrinsicSkills = new ArrayList<>();
    private boolean spiritualForm;
    private boolean trueHero;
    private boolean trueDemonLord;
    private boolean heroEgg;
    private boolean demonLordSeed;
    private int soulPoints;

    public TensuraPlayerCapability(Player owner) {
        this.owner = owner;
    }

    public static LazyOptional<ITensuraPlayerCapability> getFrom(Player player) {
        return player.getCapability(CAPABILITY);
    }

    private static ITensuraPlayerCapability get(LivingEntity entity) {
        return entity instanceof Player player ? getFrom(player).orElse(null) : null;
    }

    /** The client's copy is this same object in the stand-in: nothing to send. */
    public static void sync(Player player) {
    }

    public static double getMagicule(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap == null ? 0 : cap.getMagicule();
    }

    public static void setMagicule(Player player, double magicule) {
        getFrom(player).ifPresent(cap -> cap.setMagicule(magicule));
    }

    public static void setAura(Player player, double aura) {
        getFrom(player).ifPresent(cap -> cap.setAura(aura));
    }

    /** The player starts over: no race, pools, titles or intrinsic skills. */
    public static void resetEverything(Player player) {
        getFrom(player).ifPresent(cap -> cap.deserializeNBT(new CompoundTag()));
        sync(player);
    }

    public static double getAura(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap == null ? 0 : cap.getAura();
    }

    public static double getBaseMagicule(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap == null ? 0 : cap.getBaseMagicule();
    }

    public static double getBaseAura(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap == null ? 0 : cap.getBaseAura();
    }

    /** The base magicule plus the base aura. */
    public static double getBaseEP(Player player) {
        return getBaseMagicule(player) + getBaseAura(player);
    }

    /** The race of a player; null for anything else or a player without one. */
    public static Race getRace(LivingEntity entity) {
        ITensuraPlayerCapability cap = get(entity);
        return cap == null ? null : cap.getRace();
    }

    public static boolean isTrueHero(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap != null && cap.isTrueHero();
    }

    public static boolean isTrueDemonLord(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap != null && cap.isTrueDemonLord();
    }

    public static boolean isHeroEgg(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap != null && cap.isHeroEgg();
    }

    public static boolean isDemonLordSeed(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap != null && cap.isDemonLordSeed();
    }

    public static int getSoulPoints(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return cap == null ? 0 : cap.getSoulPoints();
    }

    /** The maximum magicule: the MAX_MAGICULE attribute, whose base is the base magicule. */
    private double maxMagicule() {
        return owner == null ? baseMagicule : owner.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
    }

    private double maxAura() {
        return owner == null ? baseAura : owner.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
    }

    public Player getOwner() {
        return owner;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    /** Never below 0; not capped at the maximum, since the mod's callers keep a pool above it (Math.max(max, pool)). */
    @Override
    public void setMagicule(double magicule) {
        this.magicule = Math.max(0, magicule);
    }

    @Override
    public double getAura() {
        return aura;
    }

    @Override
    public void setAura(double aura) {
        this.aura = Math.max(0, aura);
    }

    @Override
    public double getBaseMagicule() {
        return baseMagicule;
    }

    @Override
    public void setBaseMagicule(double baseMagicule, LivingEntity entity) {
        setBaseMagicule(baseMagicule, entity, true);
    }

    @Override
    public void setBaseMagicule(double baseMagicule, LivingEntity entity, boolean updateCurrent) {
        double gain = Math.max(0, baseMagicule) - this.baseMagicule;
        this.baseMagicule += gain;
        if (owner != null) owner.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get()).m_22100_(this.baseMagicule);
        setMagicule(updateCurrent ? magicule + gain : Math.min(magicule, maxMagicule()));
    }

    @Override
    public double getBaseAura() {
        return baseAura;
    }

    @Override
    public void setBaseAura(double baseAura, LivingEntity entity) {
        double gain = Math.max(0, baseAura) - this.baseAura;
        this.baseAura += gain;
        if (owner != null) owner.m_21051_(TensuraAttributeRegistry.MAX_AURA.get()).m_22100_(this.baseAura);
        setAura(aura + gain);
    }

    @Override
    public Race getRace() {
        return race;
    }

    @Override
    public void setRace(Player player, Race race, boolean resetStats) {
        this.race = race;
        if (race != null && resetStats) {
            setBaseMagicule(draw(player, race.getBaseMagiculeRange().getFirst(), race.getBaseMagiculeRange().getSecond()), player);
            setBaseAura(draw(player, race.getBaseAuraRange().getFirst(), race.getBaseAuraRange().getSecond()), player);
        }
        applyBaseAttributeModifiers(player);
        if (race != null) {
            for (TensuraSkill skill : race.getIntrinsicSkills(player)) {
                if (SkillAPI.getSkillsFrom(player).learnSkill(skill)) addIntrinsicSkill(skill);
            }
        }
        if (resetStats) {
            setMagicule(maxMagicule());
            setAura(maxAura());
            player.m_21153_(player.m_21233_());
            TensuraEPCapability.setSpiritualHealth(player, player.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
        }
    }

    private static double draw(Player player, double min, double max) {
        return max <= min ? min : min + player.m_217043_().m_188500_() * (max - min);
    }

    @Override
    public Race getTrackedEvolution() {
        return trackedEvolution;
    }

    @Override
    public void setTrackedEvolution(Race race) {
        this.trackedEvolution = race;
    }

    @Override
    public void addIntrinsicSkill(ManasSkill skill) {
        ResourceLocation id = skill.getRegistryName();
        if (id != null && !intrinsicSkills.contains(id)) intrinsicSkills.add(id);
    }

    @Override
    public void applyBaseAttributeModifiers(Player player) {
        player.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get()).m_22100_(baseMagicule);
        player.m_21051_(TensuraAttributeRegistry.MAX_AURA.get()).m_22100_(baseAura);
        if (race == null) return;
        setBase(player, Attributes.f_22276_, race.getBaseHealth());
        setBase(player, Attributes.f_22281_, race.getBaseAttackDamage());
        setBase(player, Attributes.f_22283_, race.getBaseAttackSpeed());
        setBase(player, Attributes.f_22278_, race.getKnockbackResistance());
        setBase(player, Attributes.f_22279_, race.getMovementSpeed());
        setBase(player, ManasCoreAttributes.JUMP_POWER.get(), race.getJumpHeight());
        setBase(player, TensuraAttributeRegistry.SIZE.get(), race.getPlayerSize());
        setBase(player, TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get(), race.getBaseHealth() * race.getSpiritualHealthMultiplier());
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    private static void setBase(Player player, Attribute attribute, double value) {
        player.m_21051_(attribute).m_22100_(value);
    }

    @Override
    public boolean isSpiritualForm() {
        return spiritualForm;
    }

    @Override
    public void setSpiritualForm(boolean spiritualForm) {
        this.spiritualForm = spiritualForm;
    }

    @Override
    public boolean isTrueHero() {
        return trueHero;
    }

    @Override
    public void setTrueHero(boolean trueHero) {
        this.trueHero = trueHero;
    }

    @Override
    public boolean isTrueDemonLord() {
        return trueDemonLord;
    }

    @Override
    public void setTrueDemonLord(boolean trueDemonLord) {
        this.trueDemonLord = trueDemonLord;
    }

    @Override
    public boolean isHeroEgg() {
        return heroEgg;
    }

    @Override
    public void setHeroEgg(boolean heroEgg) {
        this.heroEgg = heroEgg;
    }

    @Override
    public boolean isDemonLordSeed() {
        return demonLordSeed;
    }

    @Override
    public void setDemonLordSeed(boolean demonLordSeed) {
        this.demonLordSeed = demonLordSeed;
    }

    @Override
    public int getSoulPoints() {
        return soulPoints;
    }

    @Override
    public void setSoulPoints(int soulPoints) {
        this.soulPoints = soulPoints;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("magicule", magicule);
        tag.m_128347_("aura", aura);
        tag.m_128347_("baseMagicule", baseMagicule);
        tag.m_128347_("baseAura", baseAura);
        ResourceLocation raceId = race == null ? null : race.getRegistryName();
        if (raceId != null) tag.m_128359_("race", raceId.toString());
        ResourceLocation trackedId = trackedEvolution == null ? null : trackedEvolution.getRegistryName();
        if (trackedId != null) tag.m_128359_("trackedEvolution", trackedId.toString());
        ListTag intrinsic = new ListTag();
        intrinsicSkills.forEach(id -> intrinsic.add(StringTag.m_129297_(id.toString())));
        tag.m_128365_("intrinsicSkills", intrinsic);
        tag.m_128379_("spiritualForm", spiritualForm);
        tag.m_128379_("trueHero", trueHero);
        tag.m_128379_("trueDemonLord", trueDemonLord);
        tag.m_128379_("heroEgg", heroEgg);
        tag.m_128379_("demonLordSeed", demonLordSeed);
        tag.m_128405_("soulPoints", soulPoints);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        baseMagicule = tag.m_128459_("baseMagicule");
        baseAura = tag.m_128459_("baseAura");
        magicule = tag.m_128459_("magicule");
        aura = tag.m_128459_("aura");
        race = tag.m_128441_("race") ? TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("race"))) : null;
        trackedEvolution = tag.m_128441_("trackedEvolution") ? TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("trackedEvolution"))) : null;
        intrinsicSkills.clear();
        for (Tag id : tag.m_128437_("intrinsicSkills", Tag.TAG_STRING)) intrinsicSkills.add(new ResourceLocation(id.m_7916_()));
        spiritualForm = tag.m_128471_("spiritualForm");
        trueHero = tag.m_128471_("trueHero");
        trueDemonLord = tag.m_128471_("trueDemonLord");
        heroEgg = tag.m_128471_("heroEgg");
        demonLordSeed = tag.m_128471_("demonLordSeed");
        soulPoints = tag.m_128451_("soulPoints");
        if (owner != null) applyBaseAttributeModifiers(owner);
    }
}
