package com.ellara.selfiecamera.gallery.matisse.internal.entity;

/**
 * Why a Filter refuses an item.
 */
public class IncapableCause {
}
