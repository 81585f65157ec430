// Stand-in for Minecraft's DataGenerator: the providers to run and the folder their files are written under;
// run writes each provider's files there.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final Path outputFolder;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** getOutputFolder */
    public Path m_123916_() {
        return outputFolder;
    }

    /** addProvider: the provider runs only when asked for (run is true). */
    public <T extends DataProvider> T m_236039_(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** run: each provider in the order added, writing its files (folders made as needed). */
    public void m_123917_() throws IOException {
        // Writes on every run; Minecraft skips files whose bytes are unchanged.
        CachedOutput output = (path, data) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        };
        for (DataProvider provider : providers) provider.m_213708_(output);
    }
}
