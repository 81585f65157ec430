/*
 * Defines a two-mode ultimate skill that a player can gain by EP only while the ULT_OBTAINMENT
 * game rule is on, after mastering Lemegeton and Magic Aura and owning Sage and Chant Annulment.
 * Learning it replaces Lemegeton and grants spiritual magic of level id 4 or less. While it is in
 * a slot, it cancels incoming attacks that come from Magic skills. While it is toggled, it
 * multiplies the holder's magic, holy and spiritual damage by four. Mode 1 is a held cast that
 * fires beams at nearby foes. Mode 2 uses flags stored in the instance tag to run a one-time
 * sacrifice and then the Erasure actions.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.entity.magic.projectile.MagicBeamProjectile;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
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
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

@SuppressWarnings({"null", "removal"})
public class ShelomohSkill extends Skill {
    public static HashMap<UUID, ArrayList<Object>> entanglement;
    // Formats the charge seconds shown by onHeld with at most one decimal digit, so 30 ticks shows
    // as "1.5" and 100 ticks as "5".
    protected final DecimalFormat roundDouble = new DecimalFormat("#.#");
    // The same fixed id is passed when toggling on and off, so both calls refer to one
    // thought-acceleration entry.
    protected static final UUID ACCELERATION = UUID.fromString("3e3e55b1-48b9-4d22-9ccc-7582c163a138");

    public ShelomohSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/shelomoh.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 750000;
    }
    
    @Override
    public int modes(){
        // Mode 2 is only reachable once the skill is mastered; see nextMode.
        return 2;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Negative mastery, temporary copies and non-player holders skip every learn reward below,
        // so only a real player unlock forgets Lemegeton and grants spells.
        if (instance.getMastery() < 0 || instance.isTemporarySkill() || !(living instanceof Player player)) return; 
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // requireNonNull throws if the player has no skill storage, before any spell is granted.
        Objects.requireNonNull(storage).forgetSkill(VUniqueSkills.LEMEGETON.get());
        for (ManasSkill manasSkill : SkillAPI.getSkillRegistry().getValues()) {
            // The whole skill registry is scanned, and each SpiritualMagic with a level id of 4 or
            // less is offered; the gold message is sent only when learnSkill returns true.
            if (manasSkill instanceof SpiritualMagic spell && spell.getLevel().getId()<=4) {
                if (SkillUtils.learnSkill(living, spell)) {
                    player.m_5661_(Component.m_237110_("tensura.skill.acquire", spell.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
            }
        }
        VirtuosoUtils.spiritInfuse(player);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // This check comes first, so with the game rule off the skill can never be gained this
        // way, whatever the player owns.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT))
            return false;
        // Lemegeton and Magic Aura must both be mastered, while Sage and Chant Annulment only need
        // to be owned; any missing piece gives false.
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.LEMEGETON.get()) && SkillUtils.isSkillMastered(entity, ExtraSkills.MAGIC_AURA.get())) {
            return SkillUtils.hasSkill(entity, ExtraSkills.SAGE.get()) && SkillUtils.hasSkill(entity, ExtraSkills.CHANT_ANNULMENT.get());
        }
        return false;
    }
    
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Any mastery of 0 or more allows toggling, and a negative value blocks it.
        return instance.getMastery() >= 0;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.shelomoh.alma");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.shelomoh.nova");
            default -> Component.m_237119_();
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // An unmastered instance is held at mode 1 in both directions. Once mastered, reverse is
        // ignored and the mode flips: 2 goes to 1, and any other value goes to 2.
        if (instance.isMastered(entity)) {
            return instance.getMode()==2 ? 1 : 2;
        }
        return 1;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 1 costs 7500 magicules and mode 2 costs 10000; any other mode value costs nothing.
        return switch (instance.getMode()) {
            case 1 -> 7500;
            case 2 -> 10000;
            default -> 0;
        };
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // An attack already cancelled by another handler is left untouched and gives no mastery.
        if(event.isCanceled()) return;
        LivingEntity entity = event.getEntity();
        if (isInSlot(entity)) {
            DamageSource damageSource = event.getSource();
            // Sources with no attacker entity pass through. So do sources that are not
            // TensuraDamageSource, and those whose skill is missing or is not Magic.
            if (damageSource.m_7639_() != null){
                if (damageSource instanceof TensuraDamageSource source) {
                    ManasSkillInstance targetInstance = source.getSkill();
                    // For a blocked Magic attack, the holder gains mastery, the attack is
                    // cancelled, and the attacking spell's cooldown grows by 300 on top of its
                    // current value, so 40 becomes 340.
                    if (targetInstance != null && targetInstance.getSkill() instanceof Magic) {
                        addMasteryPoint(instance, entity);
                        event.setCanceled(true);
                        targetInstance.setCoolDown(targetInstance.getCoolDown()+300);
                    }
                }
            }
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        // Works only while toggled and only for magic, holy or spiritual sources. For example, a
        // 25-point hit becomes 100, and each boosted hit adds mastery.
        if (instance.isToggled() && (DamageSourceHelper.isTensuraMagic(e.getSource())||DamageSourceHelper.isHoly(e.getSource())||DamageSourceHelper.isSpiritual(e.getSource()))) {
            e.setAmount(e.getAmount()*4f);
            instance.addMasteryPoint(living);
        }
    }

    // Subordinates whose owner has this skill in a slot take double damage.
    public static void onSubordinateDamage(LivingHurtEvent event) {
        LivingEntity subordinate = event.getEntity();
        // A missing owner or a non-player owner fails the instanceof check, so the amount stays
        // unchanged.
        LivingEntity owner = SkillHelper.getSubordinateOwner(subordinate);
        if (owner instanceof Player player && TensuraSkillCapability.isSkillInSlot(player, VUltimateSkills.SHELOMOH.get())) {
            event.setAmount(event.getAmount()*2f);
        }
    }

    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A new list is built on every call, so changing a returned list does not affect later
        // calls.
        List<MobEffect> list = new ArrayList<>();
        list.add(TensuraMobEffects.INSANITY.get());
        list.add(TensuraMobEffects.MAGICULE_POISON.get());
        list.add(TensuraMobEffects.DISINTEGRATING.get());
        list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
        return list;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returns at once when outOfMagicule is true, so no flag, effect or cooldown changes on
        // that press.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
            // Only mode 2 acts on a press; mode 1 is handled through onHeld and onRelease.
            switch (instance.getMode()) {
                case 2 -> {
                    // Tag flags pick the branch in priority order: Erasure, then Entanglement,
                    // then the confirmation and sacrifice sequence, which is the one that sets
                    // Erasure.
                    if (instance.getOrCreateTag().m_128471_("Erasure")) {
                        // Targets are living entities inside the holder's bounding box grown by 20
                        // blocks on every side, leaving out the holder, dead entities and allies.
                        List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(20.0), (living) -> {
                            return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
                        });
                        // With no targets, nothing happens here and only the 10-tick minimum
                        // cooldown below applies.
                        if (!targets.isEmpty()) {
                            // When not crouching, the holder and every target receive Erasure for
                            // 200 ticks with a 40-tick cooldown. When crouching, targets lose item
                            // durability EP instead, with a 300-tick cooldown.
                            if (!entity.m_6144_()) {
                                entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ERASURE.get(), 200));
                                for (LivingEntity target : targets) {
                                    target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ERASURE.get(), 200));
                                }
                                instance.setCoolDown(40);
                            } else {
                                for (LivingEntity target : targets) {
                                    for (ItemStack stack : target.m_20158_()) {
                                        // Stacks without a tag are skipped. A DurabilityEP of 10
                                        // or more is set to 0, so 9.5 is kept and 10 becomes 0.
                                        if (stack.m_41783_() != null && stack.m_41783_().m_128459_(
                                                "DurabilityEP") >= 10) {
                                            stack.m_41783_().m_128347_("DurabilityEP", 0.0);
                                        }
                                    }
                                }
                                instance.setCoolDown(300);
                            }
                        }
                    }
                    else if (instance.getOrCreateTag().m_128471_("Entanglement")) {
                        // Only players see the coming-soon message; other holders get just the
                        // minimum cooldown below.
                        if (entity instanceof Player player) {
                            SkillHelper.comingSoonMessage(player, SkillHelper.comingSoon());
                        }
                    }
                    else {
                        if (entity instanceof Player player) {
                            // From a fresh tag, one press finds Ready, Absolutely and Sure all
                            // false, sets them in turn and sends three messages. The next press
                            // finds Ready set and performs the sacrifice.
                            if (!instance.getOrCreateTag().m_128471_("Ready")) {
                                if (!instance.getOrCreateTag().m_128471_("Absolutely")) {
                                    if (!instance.getOrCreateTag().m_128471_("Sure")) {
                                        instance.getOrCreateTag().m_128379_("Sure", true);
                                        player.m_5661_(Component.m_237115_("virtuoso.skill.shelomoh.sure").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                    }
                                    instance.getOrCreateTag().m_128379_("Absolutely", true);
                                    player.m_5661_(Component.m_237115_("virtuoso.skill.shelomoh.absolute").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }
                                instance.getOrCreateTag().m_128379_("Ready", true);
                                player.m_5661_(Component.m_237115_("virtuoso.skill.shelomoh.ready").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            } else {
                                // The spirit level is cleared first. Then every registry
                                // SpiritualMagic of level id 4 or less and every Battewill is
                                // forgotten, with one sacrifice message per match whether or not
                                // the player owned it.
                                TensuraSkillCapability.getFrom(player).ifPresent(capability -> capability.clearSpiritLevel());
                                for (ManasSkill manasSkill : SkillAPI.getSkillRegistry().getValues()) {
                                    if (manasSkill instanceof SpiritualMagic spell &&spell.getLevel().getId()<=4) {
                                        SkillAPI.getSkillsFrom(entity).forgetSkill(spell);
                                        player.m_5661_(Component.m_237110_("virtuoso.skill.sacrifice", spell.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                    }
                                    if (manasSkill instanceof Battewill will) {
                                        SkillAPI.getSkillsFrom(entity).forgetSkill(will);
                                        player.m_5661_(Component.m_237110_("virtuoso.skill.sacrifice", will.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                    }
                                }
                                // Nova is set on the player capability, and both capabilities are
                                // synced only after all removals and the flag change are done.
                                VirtuosoPlayerCapability.getFrom(player).ifPresent(cap -> cap.setNova(true));
                                VirtuosoPlayerCapability.sync(player);
                                TensuraSkillCapability.sync(player);
                                // Both outcomes of the random roll set Erasure, so the next press
                                // always takes the Erasure branch.
                                if (player.m_217043_().m_188503_(2) == 1) {
                                    instance.getOrCreateTag().m_128379_("Erasure", true);
                                } else {
                                    instance.getOrCreateTag().m_128379_("Erasure", true);
                                }
                            }
                        }
                    }
                    // Runs after every mode 2 branch; this 10-tick cooldown applies only when no
                    // longer cooldown was set above.
                    if (instance.getCoolDown() < 10) instance.setCoolDown(10);
                }
            }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        // Only players in mode 1 show charge progress, and the shown time is capped at the
        // 100-tick cast. For example, 30 ticks shows 1.5 of 5.0 seconds, and any hold of 100 ticks
        // or longer shows 5.
        if (living instanceof Player player && instance.getMode()==1) {
            int cast = 100;
            double sec = heldTicks >= 100 ? cast / 20.0 : heldTicks / 20.0;
            player.m_5661_(Component.m_237110_("tensura.magic.cast_time.max", this.roundDouble.format(sec), (double)cast / 20.0).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
            return true;
        }
        return false;
    }
    
    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // A release before the 100-tick cast time shown by onHeld does nothing and sets no
        // cooldown.
        if(heldTicks < 100) return;
        if(instance.getMode()!=1) return;
        // Uses the same 20-block box and the same holder, dead and ally filter as the Erasure
        // branch.
        List<LivingEntity> targets = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(20), (living) -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
        if (!targets.isEmpty()) {
            for (LivingEntity target : targets) {
                Vec3 pos = target.m_146892_();
                // The offset direction has x 0, a random y in (-1, 1] and z 0.6, normalised and
                // scaled to 20 blocks. For y = 0 this gives (0, 0, 20), so each beam starts at a
                // random height about 20 blocks from its target.
                Vec3 startOffset = new Vec3(0,1-Math.random()*2,0.6).m_82541_().m_82490_(20);
                MagicBeamProjectile ray = new MagicBeamProjectile(entity.m_9236_(), entity);
                ray.setFollowingOwner(false);
                ray.setLife(20);
                ray.setSize(0.75f);
                ray.setRange(10.0f);
                ray.setSkill(instance);
                Vec3 rayPos = pos.m_82549_(startOffset);
                // Moves the beam 10 blocks from that start point toward the target, so it sits 10
                // blocks from the target's position, matching its 10-block range.
                ray.m_146884_(rayPos.m_82549_(pos.m_82546_(rayPos).m_82541_().m_82490_(10)));
                ray.setTargetPos(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
                ray.setDamage(500.0f);
                // Each target gets its own beam and its own mastery point, so 5 targets give 5
                // points. The 30-tick cooldown is set only when at least one target exists.
                entity.m_9236_().m_7967_(ray);
                TensuraParticleHelper.addServerParticlesAroundSelf(ray, ParticleTypes.f_123747_);
                instance.addMasteryPoint(entity);
            }
            instance.setCoolDown(30);
        }
    }

    // Builds a beam's damage source, by default a magic source tagged with this skill instance.
    // Only a living attacker who has mastered this skill and owns Magic Aura can get another type:
    // the Mystic Aura effect gives a mystic source, and otherwise an active Magic Aura effect
    // picks the type from that skill's mode.
    public static DamageSource projSource(Entity attacker, MagicBeamProjectile proj,ManasSkillInstance instance){
        TensuraDamageSource tSource = (TensuraDamageSource)VirtuosoDamageSources.entityMagic(attacker, proj);
        DamageSource dSource = tSource.setSkill(instance);
        if (attacker instanceof LivingEntity entity && instance.isMastered(entity)){
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(entity).getSkill(ExtraSkills.MAGIC_AURA.get());
            if (!optional.isEmpty()){
                // Mystic Aura is checked before Magic Aura, so a holder with both effects gets the
                // mystic source.
                if (entity.m_21023_(VirtuosoMobEffects.MYSTIC_AURA.get())){
                    dSource = VirtuosoDamageSources.indirectMystic(entity, proj, instance);
                } else if (entity.m_21023_(TensuraMobEffects.MAGIC_AURA.get())) {
                    ManasSkillInstance instance1 = optional.get();
                    // Mode 1 gives magic and mode 2 gives holy. Modes 3 to 7 give earth, fire,
                    // space, water and wind elemental sources that carry the beam's owner, MP
                    // cost, skill and spirit-attack flag; any other mode gives magic.
                    dSource = switch(instance1.getMode()){
                        case 1 -> VirtuosoDamageSources.entityMagic(entity, (MagicBeamProjectile)proj);
                        case 2 -> VirtuosoDamageSources.entityHoly(entity, (MagicBeamProjectile)proj);
                        case 3 -> TensuraDamageSources.indirectElementalAttack("tensura.earth_attack", proj, proj.m_37282_(), proj.getMpCost(), proj.getSkill(), proj.isSpiritAttack());
                        case 4 -> TensuraDamageSources.indirectElementalAttack("tensura.fire_attack", proj, proj.m_37282_(), proj.getMpCost(), proj.getSkill(), proj.isSpiritAttack());
                        case 5 -> TensuraDamageSources.indirectElementalAttack("tensura.space_attack", proj, proj.m_37282_(), proj.getMpCost(), proj.getSkill(), proj.isSpiritAttack());
                        case 6 -> TensuraDamageSources.indirectElementalAttack("tensura.water_attack", proj, proj.m_37282_(), proj.getMpCost(), proj.getSkill(), proj.isSpiritAttack());
                        case 7 -> TensuraDamageSources.indirectElementalAttack("tensura.wind_attack", proj, proj.m_37282_(), proj.getMpCost(), proj.getSkill(), proj.isSpiritAttack());
                        default -> VirtuosoDamageSources.entityMagic(entity, (MagicBeamProjectile)proj);
                    };
                }
            }
        }
        return dSource;
    }
}
