package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

/** Stand-in for the game client's camera: each frame it takes its entity's view rotation. */
public class Camera {
    private Entity entity;
    private float yRot;
    private float xRot;

    /**
     * Ignores level, detached and reverse; the game's detached camera pulls back, and flips for
     * front view.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Entity getEntity() { return entity; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }
}
