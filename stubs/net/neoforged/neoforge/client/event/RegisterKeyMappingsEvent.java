/*
 * Only collects registered keys in a list, unlike NeoForge, which adds them to the game options.
 */
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

/** Stand-in for the loader's key registration event. */
public class RegisterKeyMappingsEvent extends Event {
    public final List<KeyMapping> keys = new ArrayList<>();

    public void register(KeyMapping key) { keys.add(key); }
}
