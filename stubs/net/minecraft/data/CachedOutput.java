// Stand-in for Minecraft's CachedOutput: where a data provider's files go.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    /** writeIfNeeded: writes the bytes to the path. */
    void m_213871_(Path path, byte[] data) throws IOException;
}
