package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HotspotActionListener implements ActionListener
{
    public String target;
    final HotspotManager manager;

    public HotspotActionListener(HotspotManager hotspotmanager, String command)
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
