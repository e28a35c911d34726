package net.neoforged.api.distmarker;

/** Stand-in for the loader's physical sides (no registry serves the loader). */
public enum Dist { CLIENT, DEDICATED_SERVER }
