package net.minecraft.client.model.geom;

/** Stand-in for a part of the game's models; angles in radians. */
public class ModelPart {
    public float xRot;
    public float yRot;

    public void copyFrom(ModelPart other) {
        xRot = other.xRot;
        yRot = other.yRot;
    }
}
