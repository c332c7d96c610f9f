package com.miritor.alfabetospanishalphabet.colormodule;

/**
 * Listener type for touches on a ZoomableImageView; it has no members.
 */
public interface OnImageTouchedListener {
}
