// Stand-in for the game's block registry: the two fluids that aquifers pick.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block WATER = new Block("water");
    public static final Block LAVA = new Block("lava");

    private Blocks() {
    }
}
