/*
 * Registers two miscellaneous items under the virtuoso namespace through a Forge deferred
 * register. The item constructors run only after init hooks the register onto the mod event bus
 * and Forge fires its registry event.
 */
package com.github.selvebex.virtuoso.registry.items;

import com.github.selvebex.virtuoso.item.FragmentAkashaItem;
import com.github.selvebex.virtuoso.item.RecordAkashaItem;
import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class VMiscItems {

    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    /**
     * Must stay above the entries, because static fields initialize in textual order and a later
     * position would leave it null when they register.
     */
    private static final DeferredRegister<Item> registry = DeferredRegister.create(ForgeRegistries.ITEMS, "virtuoso");

    @GenerateItemModels.SingleTextureModel
    public static final RegistryObject<Item> FRAGMENT_AKASHA = registry.register("fragment_akasha",
            FragmentAkashaItem::new);

    @GenerateItemModels.SingleTextureModel
    public static final RegistryObject<Item> AKASHIC_RECORD = registry.register("akashic_record",
            RecordAkashaItem::new);

}
