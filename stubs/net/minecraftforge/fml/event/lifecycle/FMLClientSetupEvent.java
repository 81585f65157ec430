// Stand-in for Forge's FMLClientSetupEvent, fired on the mod bus after common setup on a client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
