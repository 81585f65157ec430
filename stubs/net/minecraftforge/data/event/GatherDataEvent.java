// Stand-in for Forge's GatherDataEvent: posted on the mod buses when data generation runs, so each mod adds
// its providers to the generator; it says which sides' data to make.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;
    private final boolean includeClient;
    private final boolean includeServer;

    public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFileHelper, boolean includeClient, boolean includeServer) {
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
        this.includeClient = includeClient;
        this.includeServer = includeServer;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    public ExistingFileHelper getExistingFileHelper() {
        return existingFileHelper;
    }

    /** Whether client data (assets: models, languages) is made. */
    public boolean includeClient() {
        return includeClient;
    }

    /** Whether server data (data: advancements) is made. */
    public boolean includeServer() {
        return includeServer;
    }
}
