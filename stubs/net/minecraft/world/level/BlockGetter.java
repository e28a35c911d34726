package net.minecraft.world.level;

/** Stand-in for the game's world view; the stand-in client has no world. */
public interface BlockGetter {
}
