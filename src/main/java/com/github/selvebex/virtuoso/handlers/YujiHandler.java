package com.github.selvebex.virtuoso.handlers;

import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.manasmods.tensura.ability.SkillHelper;

import io.github.Memoires.trmysticism.util.TimerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the default Forge bus, because it handles player events only.
 */
@Mod.EventBusSubscriber(modid = "virtuoso")
public class YujiHandler {

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();

        // Check if the player has changed to the Avalon dimension
        if (!player.m_9236_().m_5776_() && event.getTo() == VirtuosoDimensions.AVALON) {

            CompoundTag tag = player.getPersistentData();
            // Check if the player has entered the Domain (based on the custom NBT tag)
            if (tag.m_128471_("InsideDomain")) {

            // Send a message to the player when they enter that dimension
            player.m_5661_(Component.m_237115_("virtuoso.skill.mode.yuji.avalon.entered_avalon")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            // Return everyone to their original positions once the timer runs out
            TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("YujiEnterDomain" + player.m_20148_());
            // 3600 ticks, which is three minutes at 20 ticks per second. Each player has a timer
            // of their own, named by UUID.
            timer.start(3600, () -> {
                // The callback holds this player object; if they have logged out, the logout
                // handler will already have cleared their tag.
                handleExit(player);
                timer.stop();
                timer.reset();
            });

        }
        }
    }


    public static void loadDomainStructures(ServerLevel serverLevel) {
        // Ensure this method is only called for the Domain dimension
        if (serverLevel.m_46472_() != VirtuosoDimensions.AVALON) {
            // Fails loudly for any other level so structures are never stamped into the wrong
            // world.
            throw new IllegalArgumentException("This method can only be used to load the Domain dimension.");
        }

        // Get the server from the provided ServerLevel
        MinecraftServer server = serverLevel.m_7654_();
        if (server == null) {
            return; // Cannot proceed without a server
        }

        // Retrieve the Domain dimension's ServerLevel
        ServerLevel level = server.m_129880_(VirtuosoDimensions.AVALON);
        if (level == null) {
            return; // If we don't have the valid level, no execution
        }

        // Get the StructureTemplateManager from the level
        StructureTemplateManager structureManager = level.m_215082_();
        StructurePlaceSettings placeSettings = new StructurePlaceSettings();

        // Load all structures and place them afterward
        List<StructureTemplate> templates = loadTemplates(structureManager);
        // Order matters: position i pairs with template i from loadTemplates, and indexOf finds
        // that index only while no template appears twice in the list.
        for (StructureTemplate template : templates) {
            // Determine the position based on the current index
            int i = templates.indexOf(template); // Get the index of the current template
            BlockPos placePos;
            switch (i) {
                // Cases 0 to 8 form a 3 by 3 grid at y 80 with a 48-block step. For example, index
                // 4 is 1000 + 2*48 = 1096 on both x and z.
                case 0 -> placePos = new BlockPos(1000, 80, 1000);
                case 1 -> placePos = new BlockPos(1000, 80, 1048);
                case 2 -> placePos = new BlockPos(1000, 80, 1096);
                case 3 -> placePos = new BlockPos(1048, 80, 1096);
                case 4 -> placePos = new BlockPos(1096, 80, 1096);
                case 5 -> placePos = new BlockPos(1096, 80, 1048);
                case 6 -> placePos = new BlockPos(1096, 80, 1000);
                case 7 -> placePos = new BlockPos(1048, 80, 1000);
                case 8 -> placePos = new BlockPos(1048, 80, 1048);

                // Cases 9 to 17 repeat that grid 48 blocks higher, at y 128.
                case 9 -> placePos = new BlockPos(1000, 128, 1000);
                case 10 -> placePos = new BlockPos(1000, 128, 1048);
                case 11 -> placePos = new BlockPos(1000, 128, 1096);
                case 12 -> placePos = new BlockPos(1048, 128, 1096);
                case 13 -> placePos = new BlockPos(1096, 128, 1096);
                case 14 -> placePos = new BlockPos(1096, 128, 1048);
                case 15 -> placePos = new BlockPos(1096, 128, 1000);
                case 16 -> placePos = new BlockPos(1048, 128, 1000);
                case 17 -> placePos = new BlockPos(1048, 128, 1048);
                default -> placePos = new BlockPos(0, 80, 0); // Default position if index exceeds the range
            }

            // Place the structure at the determined position
            template.m_230328_(level, placePos, placePos, placeSettings, level.f_46441_, 3);
        }
    }

    private static List<StructureTemplate> loadTemplates(StructureTemplateManager structureManager) {
        List<StructureTemplate> templates = new ArrayList<>();
        // The names must stay in the same order as the positions in loadDomainStructures; the "_2"
        // pieces belong to the upper layer.
        for (int i = 0; i < 18; i++) { // 18 structure pieces
            String name = switch (i) {
                case 0 -> "yujidomain/domain1";
                case 1 -> "yujidomain/domain2";
                case 2 -> "yujidomain/domain3";
                case 3 -> "yujidomain/domain4";
                case 4 -> "yujidomain/domain5";
                case 5 -> "yujidomain/domain6";
                case 6 -> "yujidomain/domain7";
                case 7 -> "yujidomain/domain8";
                case 8 -> "yujidomain/domain9";
                case 9 -> "yujidomain/domain1_2";
                case 10 -> "yujidomain/domain2_2";
                case 11 -> "yujidomain/domain3_2";
                case 12 -> "yujidomain/domain4_2";
                case 13 -> "yujidomain/domain5_2";
                case 14 -> "yujidomain/domain6_2";
                case 15 -> "yujidomain/domain7_2";
                case 16 -> "yujidomain/domain8_2";
                case 17 -> "yujidomain/domain9_2";
                default -> "";
            };
            ResourceLocation resourceLocation = new ResourceLocation("virtuoso", name);
            templates.add(structureManager.m_230359_(resourceLocation));
        }
        return templates;
    }





    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CompoundTag tag = event.getEntity().getPersistentData();
        Player eventPlayer =event.getEntity();
        if (eventPlayer instanceof ServerPlayer player) {
        // Check if the player was previously inside the Domain
            if (tag.m_128471_("InsideDomain")) {
                // Position restore runs on logout as well as when the timer ends, so a player
                // leaving mid-domain still returns everyone.
                handleExit(player);
            }
        }
    }
    private static void handleExit(Player player) {
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();

        // Retrieve the player's original position list from NBT
        CompoundTag tag = player.getPersistentData();
        CompoundTag positionsTag = tag.m_128469_("OriginalPositions");

        // Restore each entity's position and dimension
        for (String entityKey : positionsTag.m_128431_()) {
            // Keys must be UUID strings; any other key throws here.
            UUID entityUUID = UUID.fromString(entityKey);
            // Only entities loaded in the player's current level are found, and any others are
            // skipped.
            Entity entity = currentLevel.m_8791_(entityUUID);

            if (entity != null) {
                // Each entry holds x, y, z as doubles and a dimension id; they are truncated to
                // block coordinates here.
                CompoundTag entityData = positionsTag.m_128469_(entityKey);

                // Retrieve the stored position
                BlockPos position = new BlockPos(
                        entityData.m_128459_("x"),
                        entityData.m_128459_("y"),
                        entityData.m_128459_("z")
                );

                // Retrieve the stored dimension
                ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(
                        Registry.f_122819_,
                        new ResourceLocation(entityData.m_128461_("dimension"))
                );

                // Restore the entity to its previous position and dimension
                if (!entity.f_19853_.m_46472_().equals(dimensionKey)) {
                    ServerLevel serverLevel = player.m_20194_().m_129880_(dimensionKey);
                    if (serverLevel != null) {
                        // Cross-dimension moves are skipped silently if the target level is not
                        // loaded.
                        SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(), position.m_123343_(), 1.0F, 1.0F, serverLevel);
                    }
                } else {
                    entity.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                }
            }
        }

        // Clear original positions and reset NBT data
        tag.m_128473_("OriginalPositions");
        tag.m_128379_("InsideDomain", false);
        // Removing the key also drops the false written just before, so reads fall back to false.
        tag.m_128473_("InsideDomain");
    }


}
