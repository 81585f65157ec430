/*
 * Registers three sword items in the virtuoso namespace through a deferred register that init
 * attaches to the mod event bus. Each supplier builds its item only during Forge's registry event,
 * so the RegistryObject fields resolve to items only after that event.
 */
package com.github.selvebex.virtuoso.registry.items;

import com.github.selvebex.virtuoso.item.AtroposItem;
import com.github.selvebex.virtuoso.item.EndingSealedItem;
import com.github.selvebex.virtuoso.item.EndingUnsealedItem;
import com.github.manasmods.manascore.api.data.gen.annotation.GenerateItemModels;
import com.github.manasmods.tensura.item.TensuraToolTiers;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@GenerateItemModels
public class VirtuosoWeapons {

    public static void init(IEventBus modEventBus){
        registry.register(modEventBus);
    }

    private static final DeferredRegister<Item> registry = DeferredRegister.create(ForgeRegistries.ITEMS, "virtuoso");

    /**
     * Only this entry carries the handheld model annotation; the two entries below have none here.
     */
    @GenerateItemModels.SingleHandheldTextureModel
    public static final RegistryObject<Item> ENDING_SEALED_SWORD = registry.register("ending_sealed_sword",
            EndingSealedItem::new);

    public static final RegistryObject<Item> ENDING_UNSEALED_SWORD = registry.register("ending_unsealed_sword",
            EndingUnsealedItem::new);

    /**
     * Built inline instead of by constructor reference, passing a tool tier, five numeric
     * arguments and a property set to AtroposItem; what each number governs is defined in that
     * class.
     */
    public static final RegistryObject<Item> ATROPOS_SWORD = registry.register("atropos_sword",
            () -> new AtroposItem(
                    TensuraToolTiers.HIHIIROKANE,
                    368,
                    2.0F,
                    4.5,
                    100.0,
                    2.0,
                    new Item.Properties().m_41487_(1)
            ));
}
