// Stand-in for Minecraft's LevelData: the world's settings.
package net.minecraft.world.level.storage;

public class LevelData {
    private boolean hardcore;

    /** isHardcore */
    public boolean m_5466_() {
        return hardcore;
    }

    public void setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
    }
}
