package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** Stand-in for the game's entity: its rotation, turned by the mouse. */
public class Entity {
    private float yRot;
    private float xRot;

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    // The stand-in has no movement between ticks, so the view is the current rotation.
    public float getViewYRot(float partialTick) {
        return yRot;
    }

    public float getViewXRot(float partialTick) {
        return xRot;
    }

    /** Mouse deltas turn 0.15° a unit; pitch stays within ±90°. */
    public void turn(double yRot, double xRot) {
        this.yRot += (float) yRot * 0.15f;
        this.xRot = Mth.clamp(this.xRot + (float) xRot * 0.15f, -90f, 90f);
    }
}
