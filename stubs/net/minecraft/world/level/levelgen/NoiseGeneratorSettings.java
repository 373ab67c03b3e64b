// Stand-in for the game's world generation settings: the default fluid and the sea level.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(BlockState defaultFluid, int seaLevel) {
}
