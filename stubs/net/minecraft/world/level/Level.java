// Stand-in for Minecraft's Level: one dimension's entities, blocks, game rules and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getServer */
    public abstract MinecraftServer m_7654_();

    /** getGameRules */
    public GameRules m_46469_() {
        return m_7654_().m_129900_();
    }

    /** getLevelData */
    public LevelData m_6106_() {
        return m_7654_().getLevelData();
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.f_19853_ = this;
        entities.add(entity);
        return true;
    }

    /** Takes a removed entity out of this level. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Every entity in this level. */
    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    /** getEntity */
    public Entity m_6815_(int id) {
        for (Entity entity : entities) if (entity.m_19879_() == id) return entity;
        return null;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) result.add(typed);
            }
        }
        return result;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof Player player) players.add(player);
        return players;
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        // Any position that was never set reads as plain air, with no build height limit, unlike
        // Minecraft, which gives void air outside the world's height.
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbour updates or block callbacks run, and the method
        // gives true even when the state is unchanged, unlike Minecraft, which gives false outside
        // the build height or when nothing changes.
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** destroyBlock */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return m_46953_(pos, dropBlock, null);
    }

    /** destroyBlock */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) {
        if (m_8055_(pos).m_60795_()) return false;
        // dropBlock and the entity are ignored, so nothing drops and no break effects play, unlike
        // Minecraft, which drops the block's items when dropBlock is true.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * clip: walks the ray block by block from its start and stops at the first block that is not air,
     * at the point and face where the ray enters it; a miss ends at the ray's end.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from, d = context.to.m_82546_(from);
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_}, delta = {d.f_82479_, d.f_82480_, d.f_82481_};
        int[] cell = new int[3], step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(start[i]);
            step[i] = delta[i] > 0 ? 1 : delta[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(delta[i]);
            tMax[i] = step[i] == 0 ? Double.MAX_VALUE : (step[i] > 0 ? cell[i] + 1 - start[i] : start[i] - cell[i]) * tDelta[i];
        }
        Direction face = nearest(-d.f_82479_, -d.f_82480_, -d.f_82481_);
        double t = 0.0;
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, pos, false);
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[axis];
            tMax[axis] += tDelta[axis];
            cell[axis] += step[axis];
            face = nearest(axis == 0 ? -step[0] : 0, axis == 1 ? -step[1] : 0, axis == 2 ? -step[2] : 0);
        }
        return BlockHitResult.m_82426_(context.to, nearest(d.f_82479_, d.f_82480_, d.f_82481_), new BlockPos(context.to));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** playSound: no sound in the stand-in. */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound: no sound in the stand-in. */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** addParticle: no particles in the stand-in. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** One game tick: every entity in this level ticks. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
    }
}
