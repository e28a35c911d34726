package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

/** Stand-in for the loader's mod class marker. */
public @interface Mod {
    String value();

    Dist[] dist() default {};
}
