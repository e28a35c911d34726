package com.tacz.guns.api.event.common;

import net.neoforged.bus.api.Event;

/** Stand-in for a TACZ event. */
public class GunReloadEvent extends Event {
}
