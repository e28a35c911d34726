package net.neoforged.fml;

import java.util.List;

import net.neoforged.fml.loading.Launcher;

/** Stand-in for the loader's mod list: every mods.toml the game's class loader sees. */
public class ModList {
    private static ModList instance;
    private final List<String> modIds;

    private ModList(List<String> modIds) { this.modIds = modIds; }

    public static ModList get() {
        if (instance == null) instance = new ModList(Launcher.fromModsTomls(ModList.class.getClassLoader(), "mods", "modId"));
        return instance;
    }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
