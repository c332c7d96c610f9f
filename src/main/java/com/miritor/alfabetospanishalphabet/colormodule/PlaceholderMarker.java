package com.miritor.alfabetospanishalphabet.colormodule;

/**
 * Marker type with no members.
 */
public interface PlaceholderMarker {
}
