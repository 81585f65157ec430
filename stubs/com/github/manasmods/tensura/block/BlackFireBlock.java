// Stand-in for Tensura's BlackFireBlock: only the members this mod calls.
package com.github.manasmods.tensura.block;

import net.minecraft.world.level.block.Block;

public class BlackFireBlock extends Block {
}
