// Stand-in for the game's block state: the block it is a state of.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean is(Block other) {
        return block == other;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
