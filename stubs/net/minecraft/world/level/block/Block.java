// Stand-in for the game's block type: only its name.
package net.minecraft.world.level.block;

public class Block {
    private final String name;

    public Block(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
