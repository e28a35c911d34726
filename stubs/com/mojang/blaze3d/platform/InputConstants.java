package com.mojang.blaze3d.platform;

/** Stand-in for the game client's input constants (no registry serves the game). */
public class InputConstants {
    public enum Type { KEYSYM, MOUSE }
}
