package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for the game client's key binding; the stand-in client presses it with setDown. */
public class KeyMapping {
    public final String name;
    public final String category;
    public final int key;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean isDown() { return down; }

    public void setDown(boolean down) { this.down = down; }
}
