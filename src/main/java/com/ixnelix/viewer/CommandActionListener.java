/*
 * Turns an AWT action into a command for the viewer, which it reaches through a
 * ViewerComponentBuilder; the command string is fixed when the listener is built.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.ViewerComponentBuilder;

public class CommandActionListener implements ActionListener
{
    public String target;
    final ViewerComponentBuilder builder;

    public CommandActionListener(ViewerComponentBuilder owner, String command)
    {
        builder = owner;
        target = null;
        // A null command leaves target null, and actionPerformed then passes null to handleAction.
        target = command;
    }

    public void actionPerformed(ActionEvent event)
    {
        ViewerComponentBuilder.getViewer(builder).handleAction(target);
    }
}
