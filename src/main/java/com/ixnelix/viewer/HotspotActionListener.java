/*
 * Turns an AWT action into a command for the viewer held by a PageLoader; the command string is
 * fixed when the listener is built.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.PageLoader;

public class HotspotActionListener implements ActionListener
{
    public String target;
    final PageLoader pageLoader;

    public HotspotActionListener(PageLoader pages, String command)
    {
        pageLoader = pages;
        target = null;
        target = command;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The viewer is read from the page loader at click time, not at construction.
        pageLoader.viewer.handleAction(target);
    }
}
