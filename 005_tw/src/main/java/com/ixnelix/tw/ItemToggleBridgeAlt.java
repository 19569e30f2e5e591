package com.ixnelix.tw;

final class ItemToggleBridgeAlt
        extends ButtonState {
    final Selection owner;

    ItemToggleBridgeAlt(Selection owner, ViewHost host) {
        super(host);
        this.owner = owner;
    }

    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        owner.getLabel().setSelected(b);
    }

    @Override
    public void setHighlighted(boolean b) {
        super.setHighlighted(b);
        owner.getLabel().setHighlighted(b);
    }

    @Override
    public void setPressed(boolean b) {
        super.setPressed(b);
        owner.getLabel().setPressed(b);
    }
}
