package net.minecraft.client.gui.screens;

/** Stand-in for an open game screen. */
public class Screen {
}
