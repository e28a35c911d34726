package com.tacz.guns.api.item;

/** Stand-in for the TACZ gun mod's gun item type (no registry serves TACZ). */
public interface IGun {
}
