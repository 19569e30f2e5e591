package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.PageLoader;

public class HotspotActionListener implements ActionListener
{
    public String target;
    final PageLoader manager;

    public HotspotActionListener(PageLoader hotspotmanager, String command)
    {
        manager = hotspotmanager;
        target = null;
        target = command;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        manager.viewer.handleAction(target);
    }
}
