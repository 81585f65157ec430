// Stand-in for Forge's ModConfig: the types a config is registered as.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
