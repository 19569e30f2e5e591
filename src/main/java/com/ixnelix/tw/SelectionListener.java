/*
 * Keeps at most one item selected in an ItemSelectionModel by reacting to property changes from
 * the items. The event's old value carries the Selection item and its new value says whether that
 * item is now selected. Selecting an item first deselects the label of the one selected before it,
 * then records the new item. Deselecting the current item clears the selection. Every event that
 * gets past the name check ends with an item-state event from the owner carrying the current
 * selection.
 */
package com.ixnelix.tw;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SelectionListener implements PropertyChangeListener
{
	final ItemSelectionModel owner;

	SelectionListener(ItemSelectionModel model)
	{
		owner = model;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		int v = Globals.counter;
		String propertyName = event.getPropertyName();

		// The property name is compared with a decoded literal, and events that fail this check
		// return before anything changes.
		if(v == 0 && !propertyName.equals(decodeString("")))
			return;

		Selection item = (Selection)event.getOldValue();

		if(event.getNewValue().equals(Boolean.TRUE))
		{		
			Selection selected = ItemSelectionModel.getSelectedItemOf(owner);
			if(selected == null)
				ItemSelectionModel.setSelectedItemOf(owner, item);
			else if(!selected.equals(item))
			{
				// only one item stays selected: deselect the previous one first
				ItemSelectionModel.getSelectedItemOf(owner).getLabel().setSelected(false);
				ItemSelectionModel.setSelectedItemOf(owner, item);
			}
		}
		else if(ItemSelectionModel.getSelectedItemOf(owner) == null || ItemSelectionModel.getSelectedItemOf(owner).equals(item))
		{
			ItemSelectionModel.setSelectedItemOf(owner, null);
		}

		// Always reported as SELECTED, even when the item passed is null after a clear.
		owner.fireItemStateChanged(new ItemEvent(owner, ItemEvent.ITEM_STATE_CHANGED,
			ItemSelectionModel.getSelectedItemOf(owner), ItemEvent.SELECTED));
	}
	
	/**
	 * Same XOR scheme as in ImageUtils, with its own cycle of five keys.
	 */
	private static String decodeString(String s)
	{
		char[] a = s.toCharArray();
		int size = a.length;
		int i = 0;
		while(i < size)
		{
			int key;
			switch(i%5)
			{
			case 0:
				key = 9;
				break;

			case 1:
				key = 15;
				break;

			case 2:
				key = 125;
				break;

			case 3:
				key = 8;
				break;

			default:
				key = 62;
				break;
			}

			a[i] = (char)(a[i]^key);
			i++;
		}

		return new String(a);
	}
}
