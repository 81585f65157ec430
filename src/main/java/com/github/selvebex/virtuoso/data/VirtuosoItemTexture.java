/*
 * Generates item model files for the mod's weapons. Each long sword gets a model named after its
 * registry path, whose parent is the mod's long_sword_handheld model and whose layer0 texture
 * shares the item's path.
 */
package com.github.selvebex.virtuoso.data;

import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.manasmods.manascore.api.data.gen.ItemModelProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.registries.RegistryObject;

public class VirtuosoItemTexture extends ItemModelProvider {

    public VirtuosoItemTexture(GatherDataEvent event) {
        super(event,"virtuoso");
    }

    @Override
    protected void generate() {
        // Only the weapon models are produced here.
        this.generateWeapons();
    }

    private void generateWeapons(){
        this.longSword(VirtuosoWeapons.ENDING_SEALED_SWORD);
        this.longSword(VirtuosoWeapons.ENDING_UNSEALED_SWORD);
        this.longSword(VirtuosoWeapons.ATROPOS_SWORD);
    }

    private void generateMisc(){
        // Each model uses the vanilla item/generated parent with the texture path given, inside
        // the virtuoso namespace.
        this.baseItem(VMiscItems.AKASHIC_RECORD,"item/akashic_record");
        this.baseItem(VMiscItems.FRAGMENT_AKASHA,"item/fragment_akasha");
    }

    private ItemModelBuilder longSword(RegistryObject<Item> item) {
        return this.handheldModdedItem(item, "item/long_sword_handheld");
    }

    private ItemModelBuilder handheldModdedItem(RegistryObject<? extends Item> item, String parent) {
        // An item registered with path x_sword gets model x_sword with texture
        // virtuoso:item/x_sword, so a texture file must exist at that path.
        return this.withExistingParent(item.getId().m_135815_(), this.modLoc(parent)).texture("layer0", new ResourceLocation("virtuoso", "item/" + item.getId().m_135815_()));
    }

    private void baseItem(RegistryObject<Item> item, String location) {
        this.withExistingParent(item.getId().m_135815_(), new ResourceLocation("item/generated")).texture("layer0", new ResourceLocation("virtuoso", location));
    }
}
