/*
 * Handles a press on a ScrollBar outside the thumb. Focus moves to the thumb, then the value moves
 * by the model's step percent toward the side of the thumb that was clicked. Vertical bars compare
 * the press y with the thumb's top edge, horizontal bars compare the press x with its left edge,
 * and any other orientation does nothing.
 */
package com.ixnelix.tw;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScrollArrowListener extends MouseAdapter {
    final ScrollBar owner;

    ScrollArrowListener(ScrollBar owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent event) {
        int counter = Globals.counter;
        this.owner.thumb.requestFocus();
        // position first holds the orientation code, then is reused to hold the press x for
        // horizontal bars.
        int position = this.owner.orientation;
        vertical: {
            if (counter == 0) {
                switch (position) {
                    case Codes.VERTICAL:
                        break vertical;
                    case Codes.HORIZONTAL:
                        position = event.getX();
                        break;
                    default:
                        return;
                }
            }
            // For example, with the thumb at x=40, a press at x=70 raises the value by one step. A
            // press at x=20, or exactly at x=40, lowers it by one step.
            if (position > this.owner.thumb.getBounds().x) {
                this.owner.setValue(ScrollBar.getValue(this.owner) + this.owner.model.getStepPercent());
                if (counter == 0) {
                    return;
                }
            }
            this.owner.setValue(ScrollBar.getValue(this.owner) - this.owner.model.getStepPercent());
            if (counter == 0) {
                return;
            }
        }
        if (event.getY() > this.owner.thumb.getBounds().y) {
            this.owner.setValue(ScrollBar.getValue(this.owner) + this.owner.model.getStepPercent());
            if (counter == 0) {
                return;
            }
        }
        this.owner.setValue(ScrollBar.getValue(this.owner) - this.owner.model.getStepPercent());
    }
}
