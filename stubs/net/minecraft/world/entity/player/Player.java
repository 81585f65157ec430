// Stand-in for Minecraft's Player: inventory, abilities, game mode flags and messages.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** The player entity type. */
    public static final EntityType<Player> TYPE = EntityType.plain(0.6F, 1.8F);
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    private final String name;
    /** Also written by the client's own threads (its join check). */
    private final List<Component> messages = new CopyOnWriteArrayList<>();

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** onUpdateAbilities: sends the abilities to the client; nothing to compute here. */
    public void m_6885_() {
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** isCreative */
    public boolean m_7500_() {
        // Always false here; Minecraft checks the game mode.
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        // Likewise always false.
        return false;
    }

    /** addItem */
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** drop: puts the stack into the world as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // Ignores includeThrowerName and sets no throw motion or pickup delay, unlike Minecraft.
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        f_19853_.m_7967_(item);
        return item;
    }

    /** playNotifySound: no sound in the stand-in. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** The messages this player was shown, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
