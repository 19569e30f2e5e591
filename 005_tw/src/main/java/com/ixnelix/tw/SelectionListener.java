package com.ixnelix.tw;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SelectionListener implements PropertyChangeListener
{
	final ItemSelectionModel owner;

	SelectionListener(ItemSelectionModel owner0)
	{
		owner = owner0;
	}

	public void propertyChange(PropertyChangeEvent pcEvt)
	{
		int v = Globals.counter;
		String propertyName = pcEvt.getPropertyName();

		if(v == 0 && !propertyName.equals(decodeString("")))
			return;

		Selection newSelectedItem = (Selection)pcEvt.getOldValue();

		if(pcEvt.getNewValue().equals(Boolean.TRUE))
		{		
			Selection selItem = ItemSelectionModel.getSelectedItemOf(owner);
			if(selItem == null)
				ItemSelectionModel.setSelectedItemOf(owner, newSelectedItem);
			else if(!selItem.equals(newSelectedItem))
			{
				// only one item stays selected: deselect the previous one first
				ItemSelectionModel.getSelectedItemOf(owner).getLabel().setSelected(false);
				ItemSelectionModel.setSelectedItemOf(owner, newSelectedItem);
			}
		}
		else if(ItemSelectionModel.getSelectedItemOf(owner) == null || ItemSelectionModel.getSelectedItemOf(owner).equals(newSelectedItem))
		{
			ItemSelectionModel.setSelectedItemOf(owner, null);
		}

		owner.fireItemStateChanged(new ItemEvent(owner, ItemEvent.ITEM_STATE_CHANGED,
			ItemSelectionModel.getSelectedItemOf(owner), ItemEvent.SELECTED));
	}
	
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
