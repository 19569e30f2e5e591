/*
 * A ButtonState that first updates itself and then copies each selected, pressed and hovered
 * change onto the owner Selection's label.
 */
package com.ixnelix.tw;

final class ItemToggleBridge
        extends ButtonState {
    final Selection owner;

    ItemToggleBridge(Selection owner, ViewHost host) {
        super(host);
        this.owner = owner;
    }

    /**
     * Forwards to the label even when the inherited setter returns early on an unchanged value.
     */
    @Override
    public void setSelected(boolean value) {
        super.setSelected(value);
        owner.getLabel().setSelected(value);
    }

    @Override
    public void setPressed(boolean value) {
        super.setPressed(value);
        owner.getLabel().setPressed(value);
    }

    @Override
    public void setHovered(boolean value) {
        super.setHovered(value);
        owner.getLabel().setHovered(value);
    }
}
