// Stand-in for Tensura's TensuraAdvancementsProvider: the advancements registerAdvancements() saves, written as
// data/<namespace>/advancements/<path>.json (an id may be saved once).
package com.github.manasmods.tensura.data.gen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class TensuraAdvancementsProvider implements DataProvider {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;

    public TensuraAdvancementsProvider(DataGenerator generator, ExistingFileHelper existingFileHelper) {
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerAdvancements(Consumer<Advancement> consumer, ExistingFileHelper existingFileHelper);

    @Override
    public void m_213708_(CachedOutput output) throws IOException {
        Set<ResourceLocation> saved = new HashSet<>();
        try {
            registerAdvancements(advancement -> {
                ResourceLocation id = advancement.m_138327_();
                if (!saved.add(id)) throw new IllegalStateException("Duplicate advancement " + id);
                try {
                    DataProvider.m_236072_(output, advancement.m_138313_().m_138400_(),
                            generator.m_123916_().resolve("data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }, existingFileHelper);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    @Override
    public String m_6055_() {
        return "Advancements";
    }
}
