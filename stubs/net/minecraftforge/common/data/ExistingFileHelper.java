// Stand-in for Forge's ExistingFileHelper: tells whether a resource (a texture, a parent model) exists in the
// given resource folders or among the files generated so far; vanilla's resources always exist.
package net.minecraftforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final List<Path> resourceFolders;
    private final boolean enabled;
    private final Set<String> generated = new HashSet<>();

    /** The folders to look in (each holding assets/ and data/); when not enabled everything exists. */
    public ExistingFileHelper(Collection<Path> resourceFolders, boolean enabled) {
        this.resourceFolders = List.copyOf(resourceFolders);
        this.enabled = enabled;
    }

    /** Whether prefix/ns/folder/path+suffix exists, e.g. ("assets", ns:item/x, "textures", ".png"). */
    public boolean exists(ResourceLocation loc, String packFolder, String folder, String suffix) {
        // Here any minecraft path counts as existing; Forge looks it up in the vanilla resources.
        if (!enabled || loc.m_135827_().equals("minecraft")) return true;
        String file = packFolder + "/" + loc.m_135827_() + "/" + folder + "/" + loc.m_135815_() + suffix;
        return generated.contains(file) || resourceFolders.stream().anyMatch(root -> Files.isRegularFile(root.resolve(file)));
    }

    /** Records a generated resource, which exists from now on. */
    public void trackGenerated(ResourceLocation loc, String packFolder, String folder, String suffix) {
        generated.add(packFolder + "/" + loc.m_135827_() + "/" + folder + "/" + loc.m_135815_() + suffix);
    }
}
