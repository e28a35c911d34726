package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

/** Stand-in for the game client; the thread that creates it is the client thread. */
public class Minecraft {
    private static Minecraft instance;
    private final Thread thread = Thread.currentThread();
    public final Options options = new Options();
    public LocalPlayer player;
    public Screen screen;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public boolean isSameThread() { return Thread.currentThread() == thread; }
}
