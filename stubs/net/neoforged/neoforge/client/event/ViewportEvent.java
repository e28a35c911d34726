/*
 * Carries a camera, a partial tick, and yaw, pitch and roll values that listeners can overwrite
 * through the setters.
 */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

/** Stand-in for the loader's viewport events. */
public abstract class ViewportEvent extends Event {
    /** Posted each frame; listeners may change the camera's angles. */
    public static class ComputeCameraAngles extends ViewportEvent {
        private final Camera camera;
        private final double partialTick;
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
            this.camera = camera;
            this.partialTick = partialTick;
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public Camera getCamera() { return camera; }

        public double getPartialTick() { return partialTick; }

        public float getYaw() { return yaw; }

        public void setYaw(float yaw) { this.yaw = yaw; }

        public float getPitch() { return pitch; }

        public void setPitch(float pitch) { this.pitch = pitch; }

        public float getRoll() { return roll; }

        public void setRoll(float roll) { this.roll = roll; }
    }
}
