package com.tacz.guns.api.item;

/** Stand-in for TACZ's gun item type. */
public interface IGun {
}
