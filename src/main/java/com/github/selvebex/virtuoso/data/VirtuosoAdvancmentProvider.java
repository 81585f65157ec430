/*
 * Generates advancement data during data gathering: a root "gazed" advancement and a chain of two
 * children beneath it. registerAdvancements stores the consumer and file helper in fields before
 * anything else. add then builds translation keys and calls addBuilder, which saves through those
 * fields. The builder add returns becomes an Advancement that serves as the parent of the next
 * call, so calls must run parent first.
 */
package com.github.selvebex.virtuoso.data;

import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.util.VirtuosoAdvancementHelper;
import com.github.manasmods.tensura.data.gen.TensuraAdvancementsProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.FrameType;
import net.minecraft.advancements.RequirementsStrategy;
import net.minecraft.advancements.critereon.ConsumeItemTrigger;
import net.minecraft.advancements.critereon.ImpossibleTrigger;
import net.minecraft.data.DataGenerator;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;

public class VirtuosoAdvancmentProvider extends TensuraAdvancementsProvider {
    /**
     * Set in registerAdvancements and read by addBuilder when saving; both stay null until
     * registerAdvancements runs.
     */
    private ExistingFileHelper fileHelper;
    private Consumer<Advancement> consumer;

    public VirtuosoAdvancmentProvider(GatherDataEvent event) {
        this(event.getGenerator(), event.getExistingFileHelper());
    }

    public VirtuosoAdvancmentProvider(DataGenerator gen, ExistingFileHelper file) {
        super(gen, file);
    }

    @Override
    protected void registerAdvancements(Consumer<Advancement> consumer, ExistingFileHelper existingFileHelper) {
        // These assignments must come before any add call, because addBuilder saves through these
        // fields.
        this.consumer = consumer;
        this.fileHelper = existingFileHelper;

        // The root has a background texture and a single ImpossibleTrigger criterion, so normal
        // play never grants it. It is saved under the id virtuoso:gazed.
        Advancement GAZED = Advancement.Builder.m_138353_().m_138371_(VMiscItems.AKASHIC_RECORD.get(), Component.m_237115_("virtuoso.advancements.gazed.title"), Component.m_237115_("virtuoso.advancements.gazed.description"), new ResourceLocation("tensura", "textures/block/dark_labyrinth_stone.png"), FrameType.GOAL, true, true, false).m_138386_("impossible", new ImpossibleTrigger.TriggerInstance()).m_138389_(consumer, String.format("%s:gazed", "virtuoso"));
        // Passing null for requirements and objectives makes addBuilder attach its fallback
        // "custom" impossible criterion. The null background is ignored anyway, because this entry
        // has a parent.
        Advancement FRAGMENT_AKASHA = this.add(VirtuosoAdvancementHelper.Advancements.FRAGMENT_AKASHA, VMiscItems.FRAGMENT_AKASHA.get(), GAZED, (ResourceLocation) null, FrameType.GOAL, true, true, true, (RequirementsStrategy) null, (List) null);
        // Chained under FRAGMENT_AKASHA with a CHALLENGE frame.
        this.add(VirtuosoAdvancementHelper.Advancements.AKASHIC_RECORD, VMiscItems.AKASHIC_RECORD.get(), FRAGMENT_AKASHA, (ResourceLocation) null, FrameType.CHALLENGE, true, true, true, (RequirementsStrategy) null, (List) null);
    }


    /**
     * Wraps an item in a ConsumeItemTrigger criterion instance, the kind of value placed into an
     * objectives map.
     */
    private ConsumeItemTrigger.TriggerInstance consumeItem(ItemLike item) {
        return ConsumeItemTrigger.TriggerInstance.m_23703_(item);
    }


    /**
     * A null frame type falls back to GOAL. A null requirements strategy leaves the builder's
     * default in place.
     */
    private Advancement.Builder addBuilder(ResourceLocation id, ItemLike item, @Nullable Advancement parent, Component title, Component description, @Nullable ResourceLocation background, @Nullable FrameType type, boolean showToast, boolean announceChat, boolean hidden, @Nullable RequirementsStrategy requirements, @Nullable List<Map<String, CriterionTriggerInstance>> objectives) {
        Advancement.Builder builder = Advancement.Builder.m_138353_();
        if (parent != null) {
            builder.m_138398_(parent);
        }

        // Background only applies to root advancements
        builder.m_138371_(item, title, description, parent == null ? background : null, type == null ? FrameType.GOAL : type, showToast, announceChat, hidden);
        if (requirements != null) {
            builder.m_138360_(requirements);
        }

        // Every entry of every map becomes a criterion under its own key. A null or empty list
        // instead gets one impossible criterion named "custom".
        if (objectives != null && !objectives.isEmpty()) {
            Iterator objectiveIterator = objectives.iterator();

            while (objectiveIterator.hasNext()) {
                Map<String, CriterionTriggerInstance> objective = (Map) objectiveIterator.next();
                objective.forEach((key, instance) -> {
                    builder.m_138383_(key, new Criterion(instance));
                });
            }
        } else {
            builder.m_138386_("custom", new ImpossibleTrigger.TriggerInstance());
        }

        // The saved location is rebuilt from the namespace and path of id, so it names the same
        // location as id.
        builder.save(this.consumer, new ResourceLocation(String.format("%s:%s", id.m_135827_(), id.m_135815_())), this.fileHelper);
        return builder;
    }

    private Advancement add(ResourceLocation id, ItemLike item, @Nullable Advancement parent, @Nullable ResourceLocation background, @Nullable FrameType type, boolean showToast, boolean announceChat, boolean hidden, @Nullable RequirementsStrategy requirements, @Nullable List<Map<String, CriterionTriggerInstance>> objectives) {
        // An id whose path is fragment_akasha gives the key
        // virtuoso.advancements.fragment_akasha.title, and the description key follows the same
        // pattern.
        Component title = Component.m_237115_("virtuoso.advancements." + id.m_135815_() + ".title");
        Component description = Component.m_237115_("virtuoso.advancements." + id.m_135815_() + ".description");
        // The builder, already saved inside addBuilder, is turned into the returned Advancement by
        // m_138403_ with the same id.
        return this.addBuilder(id, item, parent, title, description, background, type, showToast, announceChat, hidden, requirements, objectives).m_138403_(id);
    }
}
