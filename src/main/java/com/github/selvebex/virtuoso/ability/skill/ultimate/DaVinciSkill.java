/*
 * Implements an ultimate skill with four modes. It takes over a previous skill's stored data when
 * learned and spends either magicule or its own "storedMP" pool to act. Learning copies data from
 * the TURING instance and then forgets both TURING and JANUS. Obtaining the skill needs two
 * gamerules, a mastered TURING holding enough stored pool, and a mastered JANUS. onPressed
 * dispatches by mode: it opens skill-list menus, absorbs or evolves held items, breaks a wall or
 * creates an item, and onHeld drains a target while a hold counts up. The instance tag is the
 * shared state across these calls, holding storedMP, heldSeconds, target, analyzedSkills and the
 * tempCreation flag, and toggling makes onTick pay each tick for three effects.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.DaVinciMenu;
import com.github.selvebex.virtuoso.menu.VinciDeconMenu;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.DefUtils;
import com.github.selvebex.virtuoso.util.JanusUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.data.pack.GearEPCount;
import com.github.manasmods.tensura.data.pack.TensuraData;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.item.TensuraToolTiers;
import com.github.manasmods.tensura.menu.DegenerateCraftingMenu;
import com.github.manasmods.tensura.menu.DegenerateEnchantmentMenu;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The class has no fields, so every override reads and writes per-player state only through the
 * ManasSkillInstance it receives. The superclass constructor registers it as SkillType.ULTIMATE.
 */
public class DaVinciSkill extends Skill {
    public DaVinciSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/turing.png");
    }

    @Override
    public double getObtainingEpCost() {
        // The obtaining cost is read from the config value on every call rather than cached here.
        return VirtuosoConfig.INSTANCE.skillsConfig.davinciMPRequirement.get();
    }

    @Override
    public int modes() {
        // Modes are numbered 1 to 4 in getModeName, nextMode and magiculeCost. Any other number
        // falls into the default branch of each of those switches.
        return 4;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity livingEntity, UnlockSkillEvent unlockSkillEvent) {
        // Setup runs only for a non-temporary instance with mastery of at least 0 that was learned
        // by a Player; any other entity gets no tag setup at all.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (livingEntity instanceof Player) {
                Player player = (Player) livingEntity;
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                Skill previousSkill1 = VUltimateSkills.TURING.get();
                Skill previousSkill2 = VUltimateSkills.JANUS.get();
                // Whether the player holds a TURING instance picks the branch. With one, its data
                // migrates into this tag; without one, the tag starts from config defaults with an
                // empty pool.
                Optional<ManasSkillInstance> optional = storage.getSkill(previousSkill1);
                CompoundTag tag = instance.getOrCreateTag();
                if (optional.isPresent()) {
                    // Carry the Turing data over and consume the stored requirement
                    CompoundTag tagSource = optional.get().getOrCreateTag();
                    tag.m_128405_("Ego", tagSource.m_128451_("Ego"));
                    // The pool carries over minus the config requirement. For example, 300000
                    // stored against a requirement of 250000 leaves 50000 in this skill's pool.
                    tag.m_128347_("storedMP", tagSource.m_128459_("storedMP") - VirtuosoConfig.INSTANCE.skillsConfig.davinciStoredRequirement.get());
                    // analyzedSkills is copied only when it is present in the TURING tag, so the
                    // key can be absent here. Both onPressed and onHeld handle that case.
                    if (tagSource.m_128441_("analyzedSkills") && tagSource.m_128423_("analyzedSkills") != null) {
                        tag.m_128365_("analyzedSkills", tagSource.m_128423_("analyzedSkills"));
                    }
                    tag.m_128405_("friendliness", tagSource.m_128451_("friendliness"));
                    tag.m_128405_("hinderance", tagSource.m_128451_("hinderance"));
                    tag.m_128379_("Robotic", true);
                    DefUtils.addOwner(instance, player.m_20148_());
                    // Both skills are forgotten only after every read from tagSource, because
                    // tagSource belongs to the TURING instance being removed.
                    storage.forgetSkill(previousSkill1);
                    storage.forgetSkill(previousSkill2);
                } else {
                    tag.m_128405_("Ego", VirtuosoConfig.INSTANCE.skillsConfig.egoPointRequirement.get());
                    tag.m_128347_("storedMP", 0.0);
                    tag.m_128379_("Robotic", true);
                    DefUtils.addOwner(instance, player.m_20148_());
                }
            }
        }
    }


    @Override
    public boolean meetEPRequirement(Player player, double ep) {
        // The ep argument is not used. The result rests only on the two gamerules, the mastery of
        // TURING and JANUS, and the pool stored in TURING's tag.
        double stored = 0;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optional = storage.getSkill(VUltimateSkills.TURING.get());
        if(optional.isPresent()){
            CompoundTag tag = optional.get().getOrCreateTag();
            stored = tag.m_128459_("storedMP");
        }
        // Either gamerule being off returns false before any mastery check is made.
        if (!player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        if (!player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)) return false;
        // The pool must strictly exceed the requirement, so a pool exactly equal to it fails.
        // Without a TURING instance, stored stays 0, and the mastery check fails anyway.
        if(SkillUtils.isSkillMastered(player, VUltimateSkills.TURING.get())
        && stored > VirtuosoConfig.INSTANCE.skillsConfig.davinciStoredRequirement.get()){
                if(!SkillUtils.isSkillMastered(player, VUltimateSkills.JANUS.get()))return false;
                return true;
        }
        return false;
    }

    @Override
    public Component getModeName(int i) {
        MutableComponent component;
        // Modes 1 to 4 map to translation keys. Any other value returns an empty component.
        switch (i) {
            case 1:
                component = Component.m_237115_("virtuoso.skill.mode.davinci.data");
                break;
            case 2:
                component = Component.m_237115_("virtuoso.skill.mode.davinci.item");
                break;
            case 3:
                component = Component.m_237115_("virtuoso.skill.mode.davinci.terrain");
                break;
            case 4:
                component = Component.m_237115_("virtuoso.skill.mode.davinci.entity");
                break;
            default:
                component = Component.m_237119_();
                break;
        }

        return component;
    }

    @Override
    public int nextMode(LivingEntity livingEntity, TensuraSkillInstance skillInstance, boolean shift) {
        int i = 0;
        // With shift, the cycle runs backwards: 4 to 3, 3 to 2, 2 to 1. From 1 it goes to 4 only
        // when the instance is mastered, otherwise to 3. An unknown mode returns 0.
        if (shift) {
            switch (skillInstance.getMode()) {
                case 1:
                    i = skillInstance.isMastered(livingEntity) ? 4 : 3;
                    break;
                case 2:
                    i = 1;
                    break;
                case 3:
                    i = 2;
                    break;
                case 4:
                    i = 3;
                    break;
                default:
                    i = 0;
                    break;
            }

            return i;
        } else {
            // Without shift, the cycle runs 1, 2, 3 and then back to 1. It reaches 4 only while
            // the instance is mastered, for example 3 to 4 to 1. An unknown mode goes to 1.
            switch (skillInstance.getMode()) {
                case 1:
                    i = 2;
                    break;
                case 2:
                    i = 3;
                    break;
                case 3:
                    i = skillInstance.isMastered(livingEntity) ? 4 : 1;
                    break;
                case 4:
                    i = 1;
                    break;
                default:
                    i = 1;
                    break;
            }

            return i;
        }
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance skillInstance) {
        double i;
        // Gives the per-press cost that onPressed checks through SkillHelper.outOfMagicule with
        // the instance. Mode 4 is by far the most costly at 500000, and any unknown mode costs
        // 1000.
        switch (skillInstance.getMode()) {
            case 1:
                i = 20000;
                break;
            case 2:
                i = 10000;
                break;
            case 3:
                i = 2000;
                break;
            case 4:
                i = 500000;
                break;
            default:
                i = 1000;
                break;
        }
        return i;
    }

    @Override
    public boolean canTick(ManasSkillInstance skillInstance, LivingEntity livingEntity) {
        // Ticking depends only on the toggle. Since canBeToggled returns true, onTick runs
        // whenever the skill is switched on.
        return skillInstance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance skillInstance, LivingEntity livingEntity) {
        // Paid from magicule first, then from the stored pool
        if (!SkillHelper.outOfMagicule(livingEntity, 25000)) {
            // Each effect is re-applied with a 100-tick duration, so the effects persist while
            // toggled. They run out within 100 ticks once the toggle ends or both payment sources
            // fall short.
            livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.SEVERANCE_BLADE.get(), 100, 1, false, false, false));
            livingEntity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.J_SPEED.get(), 100, 1, false, false, false));
            livingEntity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.J_BULKED.get(), 100, 1, false, false, false));
        } else if (skillInstance.getOrCreateTag().m_128459_("storedMP") >= 25000) {
            skillInstance.getOrCreateTag().m_128347_("storedMP", skillInstance.getOrCreateTag().m_128459_("storedMP") - 25000);
            livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.SEVERANCE_BLADE.get(), 100, 1, false, false, false));
            livingEntity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.J_SPEED.get(), 100, 1, false, false, false));
            livingEntity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.J_BULKED.get(), 100, 1, false, false, false));
        }

    }

    @Override
    public boolean canBeToggled(ManasSkillInstance skillInstance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance skillInstance, LivingEntity livingEntity) {
        // The cooldown is skipped only for the wall-breaking branch, which is mode 3 with m_6144_
        // false. The item-creating and gear-evolving branches of mode 3 and all other modes
        // respect it.
        return skillInstance.getMode() == 3 && !livingEntity.m_6144_();
    }

    /**
     * Used as a method reference in onPressed to turn a learned instance into its skill's registry
     * id.
     */
    private ResourceLocation map(ManasSkillInstance skillInstance) {
        return skillInstance.getSkill().getRegistryName();
    }

    private String mapL(Tag tag) {
        return tag.m_7916_();
    }

    /**
     * A string that is not a valid id makes the ResourceLocation constructor throw.
     */
    private ResourceLocation mapR(String string) {
        return new ResourceLocation(string);
    }

    /**
     * With the VINCI gamerule on, every id passes. With it off, only skills whose type is not
     * ULTIMATE pass. The id must resolve to a registered Skill, because the lookup is cast and
     * dereferenced.
     */
    private boolean mapK(ResourceLocation resourceLocation, LivingEntity entity) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.VINCI))
            return ((Skill) SkillAPI.getSkillRegistry().getValue(resourceLocation)).getType() != Skill.SkillType.ULTIMATE;
        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance skillInstance, LivingEntity livingEntity) {
        CompoundTag skillTag = skillInstance.getOrCreateTag();
        // Every mode first goes through outOfMagicule with the instance, whose cost comes from
        // magiculeCost for the current mode. When that call reports a shortfall, the press does
        // nothing.
        if (!SkillHelper.outOfMagicule(livingEntity, skillInstance)) {
            if (skillInstance.getMode() == 1) {
                // Only a ServerPlayer gets a menu. The openScreen data writer sends the player's
                // UUID first and then the id list, in that order.
                if (livingEntity instanceof ServerPlayer player) {
                    if (!livingEntity.m_6144_()) {
                        // Without m_6144_, VinciDeconMenu receives the ids of every skill the
                        // player has learned, including this one.
                        List<ResourceLocation> list = SkillAPI.getSkillsFrom(player).getLearnedSkills().stream().map(this::map).toList();
                        NetworkHooks.openScreen(player, new SimpleMenuProvider(VinciDeconMenu::new, Component.m_237119_()), (buf) -> {
                            buf.m_130077_(player.m_20148_());
                            buf.m_236828_(list, (buffer, location) -> {
                                buffer.m_130085_(location);
                            });
                        });
                    } else {
                        // tempCreation set to true marks this DaVinciMenu opening as the
                        // analyzed-skills path; mode 4 sets it to false before opening the same
                        // menu.
                        skillInstance.getOrCreateTag().m_128379_("tempCreation", true);
                        // Config entries pass through ResourceLocation.m_135820_, and null results
                        // are filtered out. Entries that cannot become an id are therefore skipped
                        // instead of failing the press.
                        Set<ResourceLocation> blacklist = ((List<String>) VirtuosoConfig.INSTANCE.skillsConfig.daVinciBlacklist.get()).stream().map(Object::toString).map(ResourceLocation::m_135820_).filter(Objects::nonNull).collect(Collectors.toSet());
                        // analyzedSkills holds one key per analyzed skill id, written by onHeld.
                        // When it is absent, an empty list is sent to the menu.
                        CompoundTag listy = (CompoundTag) skillTag.m_128423_("analyzedSkills");
                        List<ResourceLocation> list = new ArrayList<>();
                        // The loop walks the whole registry rather than the tag's keys. As a
                        // result, only ids that are still registered and not blacklisted are sent,
                        // in registry order.
                        List<ManasSkill> instances = SkillAPI.getSkillRegistry().getValues().stream().toList();
                        if (listy != null) {
                            for(ManasSkill skill : instances){
                                if(listy.m_128441_(skill.getRegistryName().toString())
                                && !blacklist.contains(skill.getRegistryName())){
                                    list.add(skill.getRegistryName());
                                }
                            }
                        }
                        NetworkHooks.openScreen(player, new SimpleMenuProvider(DaVinciMenu::new, Component.m_237119_()), (buf) -> {
                            buf.m_130077_(player.m_20148_());
                            buf.m_236828_(list, (buffer, location) -> {
                                buffer.m_130085_(location);
                            });
                        });
                    }
                }
            } else if (skillInstance.getMode() == 2) {
                if (!livingEntity.m_6144_()) {
                    if (livingEntity instanceof Player player) {
                        // The stack from m_21205_ must carry a tag, must not be empty, and must
                        // not be one of the three excluded swords. Otherwise the red fail message
                        // shows and no mastery or cooldown is given.
                        ItemStack stack = livingEntity.m_21205_();
                        CompoundTag tag = stack.m_41783_();
                        if (tag != null && !stack.m_41619_() && stack.m_41720_() != TensuraToolItems.SPATIAL_BLADE.get() && stack.m_41720_() != VirtuosoWeapons.ATROPOS_SWORD.get() && stack.m_41720_() != VirtuosoWeapons.ENDING_SEALED_SWORD.get()) {
                            double AP = tag.m_128459_("EP");
                            // A stack whose EP is 0 or less skips absorption. It still grants a
                            // mastery point and sets the 30 cooldown below.
                            if (AP > 0.0) {
                                // Consume the item and absorb its EP
                                TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                                    // This runs only when the player capability is present. Base
                                    // aura and the pool both rise by the full EP, and the stack
                                    // count is set to 0.
                                    cap.setBaseAura(cap.getBaseAura() + AP, player);
                                    stack.m_41764_(0);
                                    skillInstance.getOrCreateTag().m_128347_("storedMP", skillInstance.getOrCreateTag().m_128459_("storedMP") + AP);
                                    // Friendliness follows the pool in steps of 10000, rounded and
                                    // capped by config. For example, a pool of 125000 gives 12.5,
                                    // which rounds to 13, and then the config maximum is applied
                                    // with min.
                                    double rounded = (skillInstance.getOrCreateTag().m_128459_("storedMP") / 10000);
                                    int egoSet = Math.min((int) Math.round(rounded), VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                                    DefUtils.setFriendliness(skillInstance, egoSet);
                                    skillInstance.markDirty();
                                });
                            }

                            this.addMasteryPoint(skillInstance, livingEntity);
                            skillInstance.setCoolDown(30);
                        } else {
                            player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_item").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }
                    }
                } else {
                    // With m_6144_ true, a ServerPlayer gets DegenerateEnchantmentMenu when
                    // m_6047_ is true and DegenerateCraftingMenu otherwise. Both are bound to the
                    // player's current block position and are followed by a sound.
                    Level level = livingEntity.m_9236_();
                    if (livingEntity instanceof ServerPlayer player) {
                        if (player.m_6047_()) {
                            NetworkHooks.openScreen(player, new SimpleMenuProvider((pContainerId, pPlayerInventory, pPlayer) -> {
                                return new DegenerateEnchantmentMenu(pContainerId, pPlayerInventory, ContainerLevelAccess.m_39289_(level, player.m_20183_()));
                            }, Component.m_237119_()));
                        } else {
                            NetworkHooks.openScreen(player, new SimpleMenuProvider((pContainerId, pPlayerInventory, pPlayer) -> {
                                return new DegenerateCraftingMenu(pContainerId, pPlayerInventory, ContainerLevelAccess.m_39289_(level, player.m_20183_()));
                            }, Component.m_237119_()));
                        }

                        player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            } else if (skillInstance.getMode() == 3) {
                Level level = livingEntity.m_9236_();
                // The ray reaches 10 blocks and ignores fluids. It is computed on every mode 3
                // press, but only breakWall uses it.
                BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, livingEntity, ClipContext.Fluid.NONE, 10.0);
                if (!livingEntity.m_6144_()) {
                    this.breakWall(skillInstance, livingEntity, level, result);
                } else if (livingEntity instanceof Player player) {
                    // With an empty stack from m_21205_, 100000 buys one item. The pool is tried
                    // first and yields Items.f_41829_; otherwise the player's magicule yields
                    // Items.f_41999_. If neither source holds 100000, the fail message shows.
                    if (livingEntity.m_21205_().m_41619_()) {
                        if (skillTag.m_128459_("storedMP") >= 100000.0) {
                            ItemStack stack = new ItemStack(Items.f_41829_);
                            stack.m_41764_(1);
                            // When m_36356_ returns false, the stack is passed to m_36176_
                            // instead, so the item is not lost.
                            if (!player.m_36356_(stack)) {
                                player.m_36176_(stack, false);
                            }

                            skillTag.m_128347_("storedMP", skillTag.m_128459_("storedMP") - 100000.0);
                        } else if (TensuraPlayerCapability.getMagicule(player) >= 100000.0) {
                            ItemStack stack = new ItemStack(Items.f_41999_);
                            stack.m_41764_(1);
                            if (!player.m_36356_(stack)) {
                                player.m_36176_(stack, false);
                            }

                            TensuraPlayerCapability.setMagicule(player, TensuraPlayerCapability.getMagicule(player) - 100000.0);
                        } else {
                            player.m_5661_(Component.m_237115_("virtuoso.skill.davinci.fail_terrain").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }
                    } else {
                        ItemStack stack = livingEntity.m_21205_();
                        Tier tier = stack.m_41720_() instanceof TieredItem tieredItem ? tieredItem.m_43314_() : null;
                        // Gear of the HIHIIROKANE tier, or any item whose max stack size is above
                        // 1, ends the press here without touching the pool.
                        if (tier == TensuraToolTiers.HIHIIROKANE || stack.m_41741_() > 1) {
                            return;
                        }

                        // Fill the held gear up to its max EP and evolve it
                        CompoundTag tag = stack.m_41783_();
                        if (tag != null) {
                            // The loop walks the gear EP data until an entry's item id equals the
                            // held item's registry key. When no entry matches, the press ends
                            // without effect.
                            Iterator gearIterator = TensuraData.getGearEP().iterator();

                            while (true) {
                                GearEPCount gearEPCount;
                                do {
                                    if (!gearIterator.hasNext()) {
                                        return;
                                    }

                                    gearEPCount = (GearEPCount) gearIterator.next();
                                } while (!Objects.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()), gearEPCount.getItem()));

                                // The pool must cover the entry's full MaxEP, even though only the
                                // gap is deducted. For example, MaxEP 50000 with item EP 20000
                                // needs a pool of at least 50000 and takes 30000 from it.
                                if (skillTag.m_128459_("storedMP") >= gearEPCount.getMaxEP()) {
                                    // An entry whose evolving id resolves to Items.f_41852_ is
                                    // passed over with no cost and no change to the stack.
                                    if ((Item) ForgeRegistries.ITEMS.getValue(gearEPCount.getEvolvingItem()) != Items.f_41852_) {
                                        ItemStack evolvingItem = ((Item) Objects.requireNonNull((Item) ForgeRegistries.ITEMS.getValue(gearEPCount.getEvolvingItem()))).m_7968_();
                                        double amount = gearEPCount.getMaxEP() - tag.m_128459_("EP");
                                        skillTag.m_128347_("storedMP", skillTag.m_128459_("storedMP") - amount);
                                        tag.m_128347_("EP", gearEPCount.getMaxEP());
                                        // The evolved stack is given the old tag through m_6426_,
                                        // and that tag already holds EP raised to MaxEP.
                                        // initiateItemEP then applies the new item's own bounds,
                                        // and the old stack is emptied before the new one is
                                        // handed over.
                                        evolvingItem.m_41751_(stack.m_41783_().m_6426_());
                                        initiateItemEP(evolvingItem);
                                        stack.m_41764_(0);
                                        if (!player.m_36356_(evolvingItem)) {
                                            player.m_36176_(evolvingItem, false);
                                        }

                                        skillInstance.setCoolDown(600);
                                    }
                                } else {
                                    player.m_5661_(Component.m_237115_("virtuoso.skill.davinci.fail_terrain").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                                }
                            }
                        }
                    }
                }
            } else if (skillInstance.getMode() == 4) {
                // Without m_6144_, a press resets heldSeconds to 0 so the next hold in onHeld
                // counts from zero. With it, a ServerPlayer gets DaVinciMenu with tempCreation
                // false and the ids from JanusUtils.daVinciSkill.
                CompoundTag tag = skillInstance.getOrCreateTag();
                if (!livingEntity.m_6144_()) {
                    tag.m_128405_("heldSeconds", 0);
                } else if (livingEntity instanceof ServerPlayer player) {
                    skillInstance.getOrCreateTag().m_128379_("tempCreation", false);
                    NetworkHooks.openScreen(player, new SimpleMenuProvider(DaVinciMenu::new, Component.m_237119_()), (buf) -> {
                        buf.m_130077_(player.m_20148_());
                        buf.m_236828_(JanusUtils.daVinciSkill(player), (buffer, location) -> {
                            buffer.m_130085_(location);
                        });
                    });
                }

            }
        }
    }

    /**
     * Finds the first gear EP entry for the stack's item and clamps that stack's tag. EP at or
     * below MinEP is raised to MinEP, and a MaxEP below the entry's MaxEP is raised to it; higher
     * values are kept. For example, EP 0 with MinEP 1000 becomes 1000, and items with no entry are
     * left untouched.
     */
    private static void initiateItemEP(ItemStack itemStack) {
        Iterator gearIterator = TensuraData.getGearEP().iterator();

        while (true) {
            GearEPCount gearEPCount;
            do {
                if (!gearIterator.hasNext()) {
                    return;
                }

                gearEPCount = (GearEPCount) gearIterator.next();
            } while (!Objects.equals(ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()), gearEPCount.getItem()));

            CompoundTag tag = itemStack.m_41784_();
            if (tag.m_128459_("EP") <= gearEPCount.getMinEP()) {
                tag.m_128347_("EP", gearEPCount.getMinEP());
            }

            if (tag.m_128459_("MaxEP") < gearEPCount.getMaxEP()) {
                tag.m_128347_("MaxEP", gearEPCount.getMaxEP());
            }

            return;
        }
    }

    private void breakWall(ManasSkillInstance instance, LivingEntity entity, Level level, BlockHitResult result) {
        // Only a block hit does anything. When skill griefing is disallowed by the gamerule, the
        // fail message shows and no block is touched.
        if (result.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = result.m_82425_();
            if (!TensuraGameRules.canSkillGrief(level)) {
                if (entity instanceof Player player) {
                    player.m_5661_((Component.m_237115_("virtuoso.skill.davinci.fail_terrain")).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }

            } else {
                int radius = 1;
                boolean success = false;
                // Break a 3x3 square perpendicular to the hit face
                Direction.Axis playerAxis = result.m_82434_().m_122434_();
                Direction.Axis[] axes = (Direction.Axis[]) Arrays.stream(Direction.Axis.values()).filter((axis) -> {
                    return axis != playerAxis;
                }).toArray((size) -> {
                    return new Direction.Axis[size];
                });

                for (int x = -radius; x <= radius; ++x) {
                    for (int y = -radius; y <= radius; ++y) {
                        BlockPos newPos = pos.m_5487_(axes[0], x).m_5487_(axes[1], y);
                        // breakBlock is called before the OR so it is never short-circuited. Each
                        // of the nine positions is attempted even after one has already succeeded.
                        success = this.breakBlock(level, newPos, entity, instance) || success;
                    }
                }

                // success is true if at least one of the nine blocks broke. In that case m_21011_
                // runs for the main hand; otherwise the fail message shows.
                if (success) {
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                } else {
                    if (entity instanceof Player player) {
                        player.m_5661_((Component.m_237115_("virtuoso.skill.davinci.fail_terrain")).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }

                }
            }
        }
    }

    private boolean breakBlock(Level level, BlockPos pos, LivingEntity entity, ManasSkillInstance instance) {
        // A cancelled Pre event leaves the block in place and reports false. Otherwise m_46961_
        // runs with true, and Post is posted whether or not the block actually broke.
        SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, pos);
        if (MinecraftForge.EVENT_BUS.post(preGrief)) {
            return false;
        } else {
            boolean success = level.m_46961_(pos, true);
            MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
            return success;
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Acts only in mode 4, off cooldown, and with m_6144_ false. The method returns true in
        // every case.
        if (instance.getMode() == 4 && !instance.onCoolDown() && !entity.m_6144_()) {
            Level level = entity.m_9236_();
            CompoundTag tag = instance.getOrCreateTag();
            int second = tag.m_128451_("heldSeconds");
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 15.0, 0.5, true, true);
            // Progress continues only while the looked-at entity within 15 blocks matches the
            // stored target UUID, or while no target is stored.
            if (target != null && (!tag.m_128441_("target") || Objects.equals(tag.m_128342_("target"), target.m_20148_()))) {
                // One mastery point is added per 100 held ticks, skipping tick 0.
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }

                // Seconds needed scale with the target's EP relative to the user's
                int deconstructing = Math.max((int) Math.round(TensuraEPCapability.getEP(target) / TensuraEPCapability.getEP(entity) * 30.0), 5);
                double distance = target.m_20270_(entity);
                // heldSeconds rises by one every 20 ticks. The inner check resets it to 0 if a
                // cooldown is active at that point.
                if (heldTicks % 20 == 0) {
                    tag.m_128405_("heldSeconds", second + 1);
                    if (instance.onCoolDown()) {
                        tag.m_128405_("heldSeconds", 0);
                    }
                }

                if (entity instanceof Player player) {
                    // The message shows the count read at the start of this call, so a value just
                    // written appears on the next call.
                    player.m_5661_(Component.m_237110_("tensura.skill.time_held.max", second, deconstructing).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                    player.m_6330_(SoundEvents.f_11867_, SoundSource.PLAYERS, 0.2F, 1.0F);
                }

                // Completion needs the counted seconds to reach the EP-scaled target. For example,
                // target EP 50000 against user EP 100000 gives round(15.0) = 15 seconds, and
                // weaker targets are floored at 5.
                if (second >= deconstructing) {
                    TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                        // With EP_STEAL on, the target keeps half its EP, and the pool gains 75
                        // percent of the half taken. For example, 80000 EP leaves 40000 on the
                        // target and adds 30000 to storedMP; friendliness is then recomputed as in
                        // mode 2.
                        if (entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.EP_STEAL)) {
                            double amount = cap.getEP() / 2;
                            cap.setEP(target, cap.getEP() / 2);
                            tag.m_128347_("storedMP", tag.m_128459_("storedMP") + amount * 0.75);
                            double rounded = (instance.getOrCreateTag().m_128459_("storedMP") / 10000);
                            int egoSet = Math.min((int) Math.round(rounded), VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                            DefUtils.setFriendliness(instance, egoSet);
                            TensuraEPCapability.sync(target);
                        }

                        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
                        // Lists the ids of the target's learned skills. The loop below skips any
                        // id whose registry entry is a Battewill or a Magic.
                        List<ResourceLocation> list = targetStorage.getLearnedSkills().stream().map((skill) -> {
                            return skill.getSkill().getRegistryName();
                        }).toList();
                        Iterator skillIterator = list.iterator();

                        while (true) {
                            ResourceLocation skill;
                            while (true) {
                                do {
                                    do {
                                        // When every id has been processed, the hold resets:
                                        // heldSeconds goes to 0, the target is removed, and a 300
                                        // cooldown starts.
                                        if (!skillIterator.hasNext()) {
                                            tag.m_128405_("heldSeconds", 0);
                                            tag.m_128473_("target");
                                            instance.setCoolDown(300);
                                            return;
                                        }

                                        skill = (ResourceLocation) skillIterator.next();
                                    } while (SkillAPI.getSkillRegistry().getValue(skill) instanceof Battewill);
                                } while (SkillAPI.getSkillRegistry().getValue(skill) instanceof Magic);

                                // Ids already analyzed, or of RESISTANCE type, are skipped. Each
                                // other id is added as a true key. When no analyzedSkills tag
                                // exists yet, the first id creates it without the RESISTANCE
                                // check.
                                if (tag.m_128441_("analyzedSkills")) {
                                    CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("analyzedSkills");
                                    if (analyzedSkills == null) {
                                        continue;
                                    }

                                    String skillID = skill.toString();
                                    if (analyzedSkills.m_128441_(skillID)) {
                                        continue;
                                    }

                                    if (((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.RESISTANCE) {
                                        continue;
                                    }

                                    analyzedSkills.m_128379_(skillID, true);
                                    instance.markDirty();
                                } else {
                                    CompoundTag analyzedSkills = new CompoundTag();
                                    analyzedSkills.m_128379_(skill.toString(), true);
                                    tag.m_128365_("analyzedSkills", analyzedSkills);
                                    instance.markDirty();
                                }
                                break;
                            }

                            // With SKILL_STEAL on, a newly analyzed ULTIMATE or UNIQUE skill is
                            // removed from the target only when m_217043_().m_188501_() exceeds
                            // 0.99F.
                            if (entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL)) {
                                if (SkillAPI.getSkillRegistry().getValue(skill) != null && (((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.ULTIMATE || ((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.UNIQUE) && entity.m_217043_().m_188501_() > 0.99F) {
                                    targetStorage.forgetSkill((ManasSkill) SkillAPI.getSkillRegistry().getValue(skill));
                                }
                            }
                        }
                    });
                }
            } else if (heldTicks % 20 == 0) {
                // When no qualifying target is seen, heldSeconds drops by one every 20 ticks,
                // floored at 0. The stored target is cleared once the count reaches 0.
                tag.m_128405_("heldSeconds", Math.max(0, second - 1));
                if (tag.m_128451_("heldSeconds") <= 0) {
                    tag.m_128473_("target");
                }

                if (entity instanceof Player player) {
                    // The message shows the count as read before this decrement.
                    player.m_5661_(Component.m_237110_("tensura.skill.time_held", second).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                }
            }

        }
        return true;
    }
}
