package com.tacz.guns.api.event.common;

import net.neoforged.bus.api.Event;

/** Stand-in for the TACZ gun mod's event (no registry serves TACZ). */
public class GunReloadEvent extends Event {
}
