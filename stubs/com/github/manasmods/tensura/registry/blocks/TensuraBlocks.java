// Stand-in for Tensura's TensuraBlocks: the blocks this mod places or names, and the item of the one held.
package com.github.manasmods.tensura.registry.blocks;

import com.github.manasmods.tensura.block.BlackFireBlock;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraBlocks {
    private static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "tensura");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Block> BLACK_FIRE = REGISTRY.register("black_fire", BlackFireBlock::new);
    public static final RegistryObject<Block> HIHIIROKANE_BLOCK = REGISTRY.register("hihiirokane_block", Block::new);
    private static final RegistryObject<Item> HIHIIROKANE_BLOCK_ITEM = ITEMS.register("hihiirokane_block", () -> new Item(new Item.Properties().m_41486_()));

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
        ITEMS.register(modBus);
        // once both registries are filled, the block knows its item (as BlockItem does)
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> HIHIIROKANE_BLOCK.get().setItem(HIHIIROKANE_BLOCK_ITEM.get()));
    }
}
