// Stand-in for Minecraft's EquipmentSlot: the hand and armour slots, with their kind.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND), OFFHAND(Type.HAND), FEET(Type.ARMOR), LEGS(Type.ARMOR), CHEST(Type.ARMOR), HEAD(Type.ARMOR);

    private final Type type;

    EquipmentSlot(Type type) {
        this.type = type;
    }

    /** getType */
    public Type m_20743_() {
        return type;
    }

    public enum Type { HAND, ARMOR }
}
