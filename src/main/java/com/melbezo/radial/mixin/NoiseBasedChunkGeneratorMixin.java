/*
 * Replaces the aquifer fluid picker for noise generators whose default fluid is water, so every
 * position reports water up to the settings' sea level. Other settings fall through to the vanilla
 * picker unchanged.
 */
package com.melbezo.radial.mixin;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps Minecraft's density field while making aquifer fluid selection follow
 * the configured sea level instead of the vanilla Overworld lava floor.
 */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorMixin {
    private NoiseBasedChunkGeneratorMixin() {
    }

    @Inject(method = "createFluidPicker", at = @At("HEAD"), cancellable = true)
    private static void steamsteelradial$removeFixedOverworldLavaFloor(NoiseGeneratorSettings settings,
            CallbackInfoReturnable<Aquifer.FluidPicker> callback) {
        // Settings whose default fluid is not water keep the vanilla picker.
        if (!settings.defaultFluid().is(Blocks.WATER)) {
            return;
        }

        // A single status is built once and shared by every lookup.
        Aquifer.FluidStatus water = new Aquifer.FluidStatus(settings.seaLevel(), settings.defaultFluid());
        // Setting a return value cancels the vanilla method body.
        callback.setReturnValue((x, y, z) -> water);
    }
}
