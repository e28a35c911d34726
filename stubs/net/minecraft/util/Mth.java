/*
 * Four of the game's many math helpers.
 */
package net.minecraft.util;

/** Stand-in for the game's math helpers. */
public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float HALF_PI = (float) (Math.PI / 2.0);

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** The same angle within -180..180. */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360f;
        return d >= 180f ? d - 360f : d < -180f ? d + 360f : d;
    }
}
