package com.tacz.guns.api.event.common;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for a TACZ event. */
public class GunReloadEvent extends Event implements ICancellableEvent {
}
