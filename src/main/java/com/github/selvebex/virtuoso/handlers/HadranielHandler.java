/*
 * Forge event listeners and helpers for a timed stay in the Afterlife dimension. When a player
 * arrives there with InsideAfterlife set in persistent data, a per-player timer sends them back
 * after 1800 ticks, and logging out while that entry is set sends them back at once. Both paths go
 * through handleExit, which moves each entity listed under OriginalPositions back to its saved
 * spot and then updates both entries. Two loaders place four-part structure sets in the Afterlife,
 * one near x 16 and one near x 116, and each reads its templates in an order that matches its
 * position switch.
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
public class HadranielHandler {
    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        // Acts only when m_5776_ is false for the player's level and the destination key is
        // AFTERLIFE by reference. Arrivals anywhere else, or without InsideAfterlife reading true,
        // change nothing.
        if (!player.m_9236_().m_5776_() && event.getTo() == VirtuosoDimensions.AFTERLIFE) {
            CompoundTag tag = player.getPersistentData();
            if (tag.m_128471_("InsideAfterlife")) {
                player.m_5661_(Component.m_237115_("virtuoso.skill.mode.hadraniel.afterlife.entered_afterlife").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                // One timer per player, named by UUID.
                TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("HadranielEnterAfterlife" + player.m_20148_());
                // After 1800 ticks the player is sent back through handleExit, and the timer is
                // then stopped and reset so the name can be started again.
                timer.start(1800, () -> {
                    handleExit(player);
                    timer.stop();
                    timer.reset();
                });
            }
        }

    }

    /**
     * Precondition: the level passed must have the AFTERLIFE key, or an IllegalArgumentException
     * is thrown. The level that is built into is fetched again from the server by that key, and if
     * the server or level is missing the call returns quietly with nothing placed.
     */
    public static void loadAfterlifeStructures(ServerLevel serverLevel) {
        if (serverLevel.m_46472_() != VirtuosoDimensions.AFTERLIFE) {
            throw new IllegalArgumentException("This method can only be used to load the Afterlife dimension.");
        } else {
            MinecraftServer server = serverLevel.m_7654_();
            if (server == null) {
                return;
            }

            ServerLevel level = server.m_129880_(VirtuosoDimensions.AFTERLIFE);
            if (level == null) {
                return;
            }

            StructureTemplateManager manager = level.m_215082_();
            StructurePlaceSettings settings = new StructurePlaceSettings();
            // The templates come back in the order temple_2, temple_1, temple_4, temple_3, and the
            // switch below maps each list index to a position.
            List<StructureTemplate> templates = loadTemplates(manager);

            for (StructureTemplate template : templates) {
                // The index decides the spot: temple_2 at 0 goes to (16, -20, -16), temple_1 at 1
                // to (32, -20, -16), temple_4 at 2 to (16, -20, 0) and temple_3 at 3 to (32, -20,
                // 0). This forms a two-by-two grid with 16-block spacing on x and z. With the four
                // templates loadTemplates returns, the default branch is not reached.
                int i = templates.indexOf(template);
                BlockPos placePos;
                switch (i) {
                    case 0:
                        placePos = new BlockPos(16, -20, -16);
                        break;
                    case 1:
                        placePos = new BlockPos(32, -20, -16);
                        break;
                    case 2:
                        placePos = new BlockPos(16, -20, 0);
                        break;
                    case 3:
                        placePos = new BlockPos(32, -20, 0);
                        break;
                    default:
                        placePos = new BlockPos(0, 0, 0);
                }

                // placePos is given for both position arguments, together with the shared default
                // settings and the level's f_46441_, and 3 is passed as it stands.
                template.m_230328_(level, placePos, placePos, settings, level.f_46441_, 3);
            }

        }
    }

    /**
     * Same checks and flow as loadAfterlifeStructures, but with the delusion templates and every x
     * shifted by 100.
     */
    public static void loadDelusionalStructures(ServerLevel serverLevel) {
        if (serverLevel.m_46472_() != VirtuosoDimensions.AFTERLIFE) {
            throw new IllegalArgumentException("This method can only be used to load the Afterlife dimension.");
        } else {
            MinecraftServer server = serverLevel.m_7654_();
            if (server == null) {
                return;
            }

            ServerLevel level = server.m_129880_(VirtuosoDimensions.AFTERLIFE);
            if (level == null) {
                return;
            }

            StructureTemplateManager manager = level.m_215082_();
            StructurePlaceSettings settings = new StructurePlaceSettings();
            List<StructureTemplate> templates = loadTemplates2(manager);

            for (StructureTemplate template : templates) {
                int i = templates.indexOf(template);
                BlockPos placePos;
                // Example: index 1 is delusion_1 and lands at (132, -20, -16), which is the
                // temple_1 spot plus 100 on x.
                switch (i) {
                    case 0:
                        placePos = new BlockPos(116, -20, -16);
                        break;
                    case 1:
                        placePos = new BlockPos(132, -20, -16);
                        break;
                    case 2:
                        placePos = new BlockPos(116, -20, 0);
                        break;
                    case 3:
                        placePos = new BlockPos(132, -20, 0);
                        break;
                    default:
                        placePos = new BlockPos(0, 0, 0);
                }

                template.m_230328_(level, placePos, placePos, settings, level.f_46441_, 3);
            }

        }
    }

    /**
     * Always returns four templates under the virtuoso namespace, in the order delusion_2,
     * delusion_1, delusion_4, delusion_3, and loadDelusionalStructures depends on that order for
     * placement.
     */
    private static List<StructureTemplate> loadTemplates2(StructureTemplateManager manager) {
        List<StructureTemplate> templates = new ArrayList<>();

        for(int i = 0; i < 4; ++i) {
            String fileName;
            switch (i) {
                case 0:
                    fileName = "afterlife/delusion_2";
                    break;
                case 1:
                    fileName = "afterlife/delusion_1";
                    break;
                case 2:
                    fileName = "afterlife/delusion_4";
                    break;
                case 3:
                    fileName = "afterlife/delusion_3";
                    break;
                // Unreachable, since i only runs from 0 to 3.
                default:
                    fileName = "";
            }

            ResourceLocation resourceLocation = new ResourceLocation("virtuoso", fileName);
            templates.add(manager.m_230359_(resourceLocation));
        }

        return templates;
    }

    /**
     * Works like loadTemplates2 but with the temple names, so changing this order or count shifts
     * which temple lands where in loadAfterlifeStructures.
     */
    private static List<StructureTemplate> loadTemplates(StructureTemplateManager manager) {
        List<StructureTemplate> templates = new ArrayList<>();

        for(int i = 0; i < 4; ++i) {
            String fileName;
            switch (i) {
                case 0:
                    fileName = "afterlife/temple_2";
                    break;
                case 1:
                    fileName = "afterlife/temple_1";
                    break;
                case 2:
                    fileName = "afterlife/temple_4";
                    break;
                case 3:
                    fileName = "afterlife/temple_3";
                    break;
                default:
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
        // Only ServerPlayer instances are handled, and the InsideAfterlife check reads the
        // persistent data fetched before the cast.
        if (eventPlayer instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)eventPlayer;
            if (tag.m_128471_("InsideAfterlife")) {
                handleExit(serverPlayer);
            }
        }

    }

    /**
     * Precondition: the player's level must be a ServerLevel, or the cast throws
     * ClassCastException. Entities are looked up by UUID only in that level, so one that m_8791_
     * does not find there stays where it is.
     */
    private static void handleExit(Player player) {
        ServerLevel currentLevel = (ServerLevel)player.m_9236_();
        CompoundTag tag = player.getPersistentData();
        CompoundTag positionsTag = tag.m_128469_("OriginalPositions");

        // Return every recorded entity to its saved position and dimension
        for (String entityKey : positionsTag.m_128431_()) {
            // A key that is not a valid UUID string makes UUID.fromString throw
            // IllegalArgumentException, which ends the loop before the entries below are updated.
            UUID entityUUID = UUID.fromString(entityKey);
            Entity entity = currentLevel.m_8791_(entityUUID);
            if (entity != null) {
                CompoundTag entityData = positionsTag.m_128469_(entityKey);
                // Building a BlockPos from the saved doubles floors each one, so x -3.7 becomes -4
                // and 10.9 becomes 10, and entities return to whole-block coordinates.
                BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
                ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));
                // If the entity is in a different dimension from the saved one, it is sent across
                // by SkillHelper only when the server has that level, and otherwise it is left in
                // place. In the same dimension it is moved by m_6034_.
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

        // This runs after the loop, so every position record is read before these entries are
        // touched. InsideAfterlife is first written as false and then passed to m_128473_.
        tag.m_128473_("OriginalPositions");
        tag.m_128379_("InsideAfterlife", false);
        tag.m_128473_("InsideAfterlife");
    }
}
