/*
 * Hosts one ComponentBase in a BorderLayout popup and places it next to an anchor point inside a
 * bounds rectangle. setContent stores the component, and showAt later sizes the panel to that
 * component. Hiding through the overridden setVisible also collapses the panel.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.PopupHostPanel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

public class PopupPanel extends PopupHostPanel
{

    public PopupPanel()
    {
        content = null;
        setLayout(new BorderLayout());
        addMouseListener(new HidePopupOnPress(this));
    }

    /**
     * With Globals.skipChecks false, a non-null argument is stored and visibility is left alone. A
     * null argument, or any call while skipChecks is true, hides the panel.
     */
    public void setContent(ComponentBase content)
    {
    	if(!Globals.skipChecks){
        this.content = content;
        if(content != null)
            return;
    	}
        setVisible(false);
    }

    public void showAt(boolean show, int x, int y, Rectangle bounds)
    {
        boolean skip = Globals.skipChecks;
        if(content != null && bounds != null)
        {
	        removeAll();
	        // Moved to (-100, -100) before it becomes visible and is sized; the real position is
	        // set only after the size is known.
	        setLocation(-100, -100);
	        setVisible(show);
	        Dimension size = null;
	        if(!skip){
		        if(content != null)
		        {
		            add(content,xorTransform(""));
		            size = content.getPreferredSize();
		            setSize(size);
		            doLayout();
		        }
	        }
	        else
	        {
	            size = content.getPreferredSize();
	            setSize(size);
	            doLayout();
	        }
	        if(size != null)
	        {
	            if(!skip){
		            // keep the popup inside the given bounds
		            if(x + size.width > bounds.width)
		                x -= size.width;
		            // Example: bounds 400 by 300, content 120 by 80, anchor (350, 250). Here 350 +
		            // 120 > 400 moves x to 230, and 250 + 80 > 300 moves y up by 80 plus twice
		            // ComponentWatcher.DEFAULT_SIZE.
		            if(y + size.height > bounds.height)
		            y -= size.height + ComponentWatcher.DEFAULT_SIZE + ComponentWatcher.DEFAULT_SIZE;
	            }
	            else
	            {
	                y = x + size.width - bounds.width;
	            }
	            setLocation(x, y);
	        }
	        repaint();
	        if(!skip)
	            return;
        }
        if(!show)
            setVisible(show);
    }

    public void setVisible(boolean visible)
    {
        // A hidden popup is 1 by 1 pixels; showAt sets the size from the content's preferred size
        // again before placing it.
        if(!visible)
            setSize(1, 1);
        super.setVisible(visible);
    }

    public void destroyResource()
    {
        content = null;
    }

    private static String xorTransform(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while(index < length)
        {
            char c = chars[index];
            int key;
            switch(index % 5)
            {
            case 0:
                key = 50;
                break;

            case 1:
                key = 49;
                break;

            case 2:
                key = 73;
                break;

            case 3:
                key = 97;
                break;

            default:
                key = 49;
                break;
            }
            chars[index] = (char)(c ^ key);
            index++;
        }
        return new String(chars);
    }

    private ComponentBase content;
}
