// Stand-in for the game's aquifer: the fluid picker and the fluid status it gives per position.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {
    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    record FluidStatus(int fluidLevel, BlockState fluidType) {
    }
}
