package com.example.freelook;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Optional TACZ compat, fully reflection-based so FreeLook builds fine without
 * TACZ and skips whatever part of TACZ's API is missing. Cancels free-look when
 * the player shoots, reloads, melees or switches fire mode.
 */
public final class TaczCompat {
    private static final Logger LOG = LoggerFactory.getLogger("FreeLook/TACZ");

    // each class is checked against Event before a listener is registered.
    private static final String[] ACTION_EVENTS = {
            "com.tacz.guns.api.event.common.GunShootEvent",
            "com.tacz.guns.api.event.common.GunReloadEvent",
            "com.tacz.guns.api.event.common.GunMeleeEvent",
            "com.tacz.guns.api.event.common.GunFireSelectEvent",
    };

    /**
     * Null when IGun could not be loaded; isHoldingGun then always returns false.
     */
    private static Class<?> gunInterface;

    private TaczCompat() {
    }

    /** Called during client setup when TACZ is loaded. */
    @SuppressWarnings("unchecked")
    public static void register() {
        try {
            // Catches Throwable, not only ClassNotFoundException, because loading a class can also
            // fail with linkage errors.
            gunInterface = Class.forName("com.tacz.guns.api.item.IGun");
        } catch (Throwable t) {
            LOG.warn("TACZ IGun not found, gun-in-hand check disabled: {}", t.toString());
        }
        for (String name : ACTION_EVENTS) {
            try {
                Class<?> c = Class.forName(name);
                // This check is what makes the unchecked cast below hold.
                if (!Event.class.isAssignableFrom(c)) {
                    LOG.warn("{} is not a NeoForge event, skipped", name);
                    continue;
                }
                // Lowest priority and receiving cancelled events, so free-look is cancelled even
                // when another listener cancels the action.
                NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true,
                        (Class<Event>) c, TaczCompat::onGunAction);
            } catch (Throwable t) {
                LOG.warn("TACZ event {} not available: {}", name, t.toString());
            }
        }
    }

    private static void onGunAction(Event e) {
        // only react on the client thread.
        if (Minecraft.getInstance().isSameThread()) FreeLookMod.cancelFreeLook();
    }

    /** Checks the main-hand item against TACZ's IGun interface. */
    public static boolean isHoldingGun(Player player) {
        return gunInterface != null && gunInterface.isInstance(player.getMainHandItem().getItem());
    }
}
