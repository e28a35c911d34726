package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** Stand-in for the game's entity: its rotation, turned by the mouse. */
public class Entity {
    private float yRot;
    private float xRot;

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    // No movement between ticks here, so the view is the current rotation.
    public float getViewYRot(float partialTick) { return yRot; }

    public float getViewXRot(float partialTick) { return xRot; }

    public void turn(double yRot, double xRot) {
        this.yRot += (float) yRot * 0.15f;
        this.xRot = Mth.clamp(this.xRot + (float) xRot * 0.15f, -90f, 90f);
    }
}
