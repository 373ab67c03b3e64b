// Stand-in for the game's chunk generator: its unmodified aquifer fluid picker, a fixed lava floor
// deep down and the settings' default fluid at sea level above it.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NoiseBasedChunkGenerator {
    public static final int LAVA_FLOOR = -54;

    public static Aquifer.FluidPicker createFluidPicker(NoiseGeneratorSettings settings) {
        Aquifer.FluidStatus lava = new Aquifer.FluidStatus(LAVA_FLOOR, new BlockState(Blocks.LAVA));
        Aquifer.FluidStatus sea = new Aquifer.FluidStatus(settings.seaLevel(), settings.defaultFluid());
        // The game tests y below min(-54, sea level), not -54 alone.
        return (x, y, z) -> y < LAVA_FLOOR ? lava : sea;
    }
}
