// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    /**
     * Reads with no depth or size limit, unlike Minecraft, which throws once nesting passes 512
     * levels.
     */
    static ListTag readPayload(DataInput input) throws IOException {
        ListTag tag = new ListTag();
        byte type = input.readByte();
        int size = input.readInt();
        for (int i = 0; i < size; i++) tag.add(Tag.read(type, input));
        return tag;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        if (type != 0 && tag.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        type = tag.m_7060_();
        list.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        // Replaces the element without checking its type, so the list can end up holding mixed
        // types; Minecraft throws UnsupportedOperationException when the type does not match.
        return list.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) type = 0;
        return removed;
    }

    /** getElementType */
    public byte m_7264_() {
        return type;
    }

    /** getCompound */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return list.toString();
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeByte(type);
        output.writeInt(list.size());
        for (Tag tag : list) tag.m_6434_(output);
    }
}
