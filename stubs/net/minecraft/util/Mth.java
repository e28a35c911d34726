package net.minecraft.util;

/** Stand-in for the game's math helpers. */
public final class Mth {
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    /** The same angle within -180..180. */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360f;
        return d >= 180f ? d - 360f : d < -180f ? d + 360f : d;
    }
}
