package com.ixnelix.viewer;

/**
 * The panorama view component.
 */
public class ViewerCore {
}
