package com.ixnelix.tw;

/**
 * A hotspot of a panorama: a clickable region in panorama space that the renderer places.
 */
public class Hotspot2 {
}
