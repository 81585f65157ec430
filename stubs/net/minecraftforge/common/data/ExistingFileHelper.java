// Stand-in for Forge's ExistingFileHelper: only the members this mod calls.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
