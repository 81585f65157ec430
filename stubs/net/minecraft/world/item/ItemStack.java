// Stand-in for Minecraft's ItemStack: an item, a count, damage and a tag (enchantments included).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41619_() ? 64 : item.m_41459_();
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41619_() ? 0 : item.m_41462_();
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        // Ignores the Unbreakable tag, unlike Minecraft, where a stack whose tag sets Unbreakable
        // is not damageable.
        return m_41776_() > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** hurtAndBreak: wears the stack; when it breaks, the callback runs and the stack empties. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Wears the stack by the full amount for creative players and on the client side too,
        // unlike Minecraft, which skips both and lets Unbreaking cancel some points of wear; the
        // Unbreakable tag is not checked either.
        if (m_41619_() || m_41776_() <= 0) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** hasCustomHoverName */
    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    /** getHoverName */
    public Component m_41611_() {
        // Takes the stored name as literal text, unlike Minecraft, which reads it as a JSON text
        // component.
        if (m_41788_()) return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        return Component.m_237115_(m_41619_() ? "item.empty" : item.m_5524_());
    }

    /** enchant: adds the enchantment at that level to the stack's enchantment list. */
    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), (byte) level));
        tag.m_128365_("Enchantments", list);
    }

    /** Forge: the level of an enchantment on this stack, 0 when absent. */
    public int getEnchantmentLevel(Enchantment enchantment) {
        Integer level = getAllEnchantments().get(enchantment);
        return level == null ? 0 : level;
    }

    /** Forge: every enchantment on this stack with its level. */
    public Map<Enchantment, Integer> getAllEnchantments() {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        if (tag == null) return result;
        for (Tag entry : tag.m_128437_("Enchantments", Tag.TAG_COMPOUND)) {
            CompoundTag compound = (CompoundTag) entry;
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(compound.m_128461_("id")));
            if (enchantment != null) result.put(enchantment, compound.m_128451_("lvl"));
        }
        return result;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + (m_41619_() ? "air" : item);
    }
}
