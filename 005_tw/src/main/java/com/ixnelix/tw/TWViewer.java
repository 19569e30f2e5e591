package com.ixnelix.tw;

import java.applet.Applet;

/**
 * The applet: loads a tour, builds its screen and runs it.
 */
public class TWViewer extends Applet {
}
