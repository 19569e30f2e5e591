package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionListener implements ActionListener
{
    public String target;
    final PageBuilder builder;

    public CommandActionListener(PageBuilder PageBuilder, String command)
    {
        builder = PageBuilder;
        target = null;
        target = command;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        PageBuilder.getViewer(builder).handleAction(target);
    }
}
