/*
 * Forge event listeners and helpers for a timed stay in the Avalon dimension, keyed on the
 * InsideAvalon entry in persistent data. A player who arrives with that entry set gets a red chat
 * line and a per-player timer that returns them after 3600 ticks, and logging out with the entry
 * set returns them at once. Both paths use handleExit, which puts each listed entity back at its
 * saved spot. loadAvalonStructures places eight templates in two layers, and their order must
 * match loadTemplates.
 */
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

@Mod.EventBusSubscriber(
        modid = "virtuoso"
)
public class OberonHandler {
    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        // Acts only when m_5776_ is false for the player's level, the destination is AVALON by
        // reference, and InsideAvalon reads true.
        if (!player.m_9236_().m_5776_() && event.getTo() == VirtuosoDimensions.AVALON) {
            CompoundTag tag = player.getPersistentData();
            if (tag.m_128471_("InsideAvalon")) {
                player.m_5661_(Component.m_237115_("virtuoso.skill.mode.oberon.avalon.entered_avalon").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                // One timer per player, named by UUID; when it fires, that player is returned.
                TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("OberonEnterAvalon" + player.m_20148_());
                // The wait is 3600 ticks, twice the Afterlife one. When it fires, the player is
                // sent back and the timer is stopped and reset, so the same name can start again
                // on the next arrival.
                timer.start(3600, () -> {
                    handleExit(player);
                    timer.stop();
                    timer.reset();
                });
            }
        }

    }

    /**
     * Throws IllegalArgumentException unless it is given the AVALON level, and returns quietly
     * with nothing placed if the server or the Avalon level is missing.
     */
    public static void loadAvalonStructures(ServerLevel serverLevel) {
        if (serverLevel.m_46472_() != VirtuosoDimensions.AVALON) {
            throw new IllegalArgumentException("This method can only be used to load the Avalon dimension.");
        } else {
            MinecraftServer server = serverLevel.m_7654_();
            if (server == null) {
                return;
            }

            ServerLevel level = server.m_129880_(VirtuosoDimensions.AVALON);
            if (level == null) {
                return;
            }

            StructureTemplateManager manager = level.m_215082_();
            StructurePlaceSettings settings = new StructurePlaceSettings();
            List<StructureTemplate> templates = loadTemplates(manager);

            for (StructureTemplate template : templates) {
                // Two stacked two-by-two grids: indexes 0 to 3 sit at y 80 and indexes 4 to 7 at y
                // 100, on the same x 16/32 and z -16/0 layout. Example: index 5 is avalon_1_2 and
                // lands at (32, 100, -16), straight above avalon_1 at (32, 80, -16). With eight
                // templates, the default branch is not reached.
                int i = templates.indexOf(template);
                BlockPos placePos;
                switch (i) {
                    case 0:
                        placePos = new BlockPos(16, 80, -16);
                        break;
                    case 1:
                        placePos = new BlockPos(32, 80, -16);
                        break;
                    case 2:
                        placePos = new BlockPos(16, 80, 0);
                        break;
                    case 3:
                        placePos = new BlockPos(32, 80, 0);
                        break;
                    case 4:
                        placePos = new BlockPos(16, 100, -16);
                        break;
                    case 5:
                        placePos = new BlockPos(32, 100, -16);
                        break;
                    case 6:
                        placePos = new BlockPos(16, 100, 0);
                        break;
                    case 7:
                        placePos = new BlockPos(32, 100, 0);
                        break;
                    default:
                        placePos = new BlockPos(0, 100, 0);
                }

                template.m_230328_(level, placePos, placePos, settings, level.f_46441_, 3);
            }

        }
    }

    /**
     * Returns eight templates under the virtuoso namespace. The first four are the base parts in
     * the order 2, 1, 4, 3, and the last four are their _2 counterparts in the same order, which
     * keeps each upper part above its base in loadAvalonStructures.
     */
    private static List<StructureTemplate> loadTemplates(StructureTemplateManager manager) {
        List<StructureTemplate> templates = new ArrayList<>();

        for(int i = 0; i < 8; ++i) {
            String fileName;
            switch (i) {
                case 0:
                    fileName = "avalon/avalon_2";
                    break;
                case 1:
                    fileName = "avalon/avalon_1";
                    break;
                case 2:
                    fileName = "avalon/avalon_4";
                    break;
                case 3:
                    fileName = "avalon/avalon_3";
                    break;
                case 4:
                    fileName = "avalon/avalon_2_2";
                    break;
                case 5:
                    fileName = "avalon/avalon_1_2";
                    break;
                case 6:
                    fileName = "avalon/avalon_4_2";
                    break;
                case 7:
                    fileName = "avalon/avalon_3_2";
                    break;
                default:
                    // Unreachable, since i only runs from 0 to 7.
                    fileName = "";
            }

            ResourceLocation resourceLocation = new ResourceLocation("virtuoso", fileName);
            templates.add(manager.m_230359_(resourceLocation));
        }

        return templates;
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        CompoundTag tag = event.getEntity().getPersistentData();
        Player eventPlayer = event.getEntity();
        // Only ServerPlayer instances are handled, and other players are ignored even with
        // InsideAvalon set.
        if (eventPlayer instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)eventPlayer;
            if (tag.m_128471_("InsideAvalon")) {
                handleExit(serverPlayer);
            }
        }

    }

    /**
     * The cast needs a ServerLevel, and entities are searched for only in the player's current
     * level, so any that are not found keep their place.
     */
    private static void handleExit(Player player) {
        ServerLevel currentLevel = (ServerLevel)player.m_9236_();
        CompoundTag tag = player.getPersistentData();
        CompoundTag positionsTag = tag.m_128469_("OriginalPositions");

        // Return every recorded entity to its saved position and dimension
        for (String entityKey : positionsTag.m_128431_()) {
            UUID entityUUID = UUID.fromString(entityKey);
            Entity entity = currentLevel.m_8791_(entityUUID);
            if (entity != null) {
                CompoundTag entityData = positionsTag.m_128469_(entityKey);
                // The saved doubles are floored to whole blocks here, so y 64.5 becomes 64.
                BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
                ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));
                // When the dimensions differ, SkillHelper moves the entity if the server has the
                // saved level. Otherwise m_6034_ moves it within its own level.
                if (!entity.f_19853_.m_46472_().equals(dimension)) {
                    ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                    if (targetLevel != null) {
                        SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(), position.m_123343_(), 1.0F, 1.0F, targetLevel);
                    }
                } else {
                    entity.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                }
            }
        }

        // Every position record has been read before these calls. InsideAvalon is written as false
        // and then passed to m_128473_.
        tag.m_128473_("OriginalPositions");
        tag.m_128379_("InsideAvalon", false);
        tag.m_128473_("InsideAvalon");
    }
}
