package com.ixnelix.tw;

import com.ixnelix.tw.render2.HandCursorPanel;

public class ItemView extends ViewHost{

    /**
     * Create a new item view panel.
     */
    public ItemView(){
        this.setPainter (new HandCursorPanel(this));
    }

}
