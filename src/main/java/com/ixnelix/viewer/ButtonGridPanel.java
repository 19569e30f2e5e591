/*
 * Pairs an image view with a grid of five rows, each holding a left label button and a right
 * button. The outer GridLayout places the image view and the button grid side by side or stacked.
 * The inner grid has no layout manager, so layoutButtons sets every button's bounds from the left
 * buttons' preferred sizes and the grid's current size. doLayout sets a flag so that paint repeats
 * the button layout until a call completes. The right buttons get their labels and listeners
 * through the public setters.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render.FrameBorder;
import com.ixnelix.tw.render.TextView;
import com.ixnelix.tw.render2.ImagePanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

public class ButtonGridPanel extends ComponentBase{
	/**
	 * setImage reaches mainPainter through mainButton.getPainter() with a cast, so the painter
	 * installed here must remain an ImagePanel.
	 */
	protected ViewHost mainButton = new ViewHost();
	
	protected ImagePanel mainPainter = new ImagePanel(this.mainButton);
	
	private ComponentBase gridPanel = new ComponentBase();
	
	private ActionButton leftButton1 = new ActionButton();
	
	private ActionButton leftButton2 = new ActionButton();
	
	private ActionButton leftButton3 = new ActionButton();
	
	private ActionButton leftButton4 = new ActionButton();
	
	private ActionButton leftButton5 =new ActionButton();
	
	protected ActionButton rightButton1 = new ActionButton();
	
	protected ActionButton rightButton2 = new ActionButton();
	
	protected ActionButton rightButton3 = new ActionButton();
	
	protected ActionButton rightButton4 = new ActionButton();
	
	protected ActionButton rightButton5 = new ActionButton();
	
	/**
	 * 42 means one row of two columns (image beside grid) and 41 two rows of one column (stacked);
	 * the start value matches the 1x2 gridLayout below.
	 */
	private int layoutMode = 42;
	
	protected GridLayout gridLayout = new GridLayout(1,2);
	
	/**
	 * Set by doLayout and cleared only when layoutButtons finishes, so paint retries the layout
	 * after a failed attempt.
	 */
	private boolean layingOut = false;
	
	public ButtonGridPanel(){
		super();
		boolean enabled2 = ActionButton.enabled2;
		this.initLabels();
		this.setLayout(this.gridLayout);
		this.setOpaque(false);
		this.mainPainter.setFitMode(33);
		this.mainButton.setPainter(this.mainPainter);
		
		// Each button gets a TextView renderer with zero insets, and layoutButtons works from the
		// preferred sizes these renderers report.
		FrameBorder painter = new TextView(this.leftButton1,false);
		Insets insets = new Insets(0,0,0,0);
		painter.setInsets(insets);
		this.leftButton1.setRenderer(painter);
		
		painter = new TextView(this.leftButton2,false);
		painter.setInsets(insets);
		this.leftButton2.setRenderer(painter);
	
		painter = new TextView(this.leftButton3,false);
		painter.setInsets(insets);
		this.leftButton3.setRenderer(painter);
		
		painter = new TextView(this.leftButton4,false);
		painter.setInsets(insets);
		this.leftButton4.setRenderer(painter);
	
		painter = new TextView(this.leftButton5,false);
		this.leftButton5.setRenderer(painter);
		painter.setInsets(insets);
		painter = new TextView(this.rightButton1,false);
		painter.setInsets(insets);
		this.rightButton1.setRenderer(painter);
		
		painter = new TextView(this.rightButton2,false);
		painter.setInsets(insets);
		this.rightButton2.setRenderer(painter);
		painter = new TextView(this.rightButton3,false);
		painter.setInsets(insets);
		this.rightButton3.setRenderer(painter);
		painter = new TextView(this.rightButton4,false);
		painter.setInsets(insets);
		this.rightButton4.setRenderer(painter);
		
		painter = new TextView(this.rightButton5,false);
		painter.setInsets(insets);
		this.rightButton5.setRenderer(painter);
		this.add(this.mainButton);
		this.add(this.gridPanel);
		this.gridPanel.setOpaque(false);
		// With no layout manager, the buttons keep exactly the bounds that layoutButtons assigns.
		this.gridPanel.setLayout(null);
		
		this.gridPanel.add(this.leftButton1);
		this.gridPanel.add(this.leftButton2);
		this.gridPanel.add(this.leftButton3);
		this.gridPanel.add(this.leftButton4);
		this.gridPanel.add(this.leftButton5);
		
		this.gridPanel.add(this.rightButton1);
		this.gridPanel.add(this.rightButton2);
		this.gridPanel.add(this.rightButton3);
		this.gridPanel.add(this.rightButton4);
		this.gridPanel.add(this.rightButton5);
		if(ComponentBase.enabled)ActionButton.enabled2=!enabled2;
	}

	public void initLabels(){
		// Only the left labels are fixed here; the right labels come from the setters further
		// down.
		this.leftButton1.getModel().setLabel(xorString(""));
		this.leftButton2.getModel().setLabel(xorString(""));
		this.leftButton3.getModel().setLabel(xorString(""));
		this.leftButton4.getModel().setLabel(xorString(""));
		this.leftButton5.getModel().setLabel(xorString(""));
	}
	public void doLayout(){
		// super.doLayout first gives gridPanel its bounds through the outer GridLayout, and
		// layoutButtons then reads them.
		super.doLayout();
		this.layingOut = true;
		this.layoutButtons();
	}

	/**
	 * Every row uses leftButton1's preferred height, and rows are centred in equal fifths of the
	 * grid height. Example with enabled2 false: a grid 200 high and buttons 30 high give rowHeight
	 * 40 and a first top of (40-30)/2 = 5, so the rows start at 5, 45, 85, 125 and 165.
	 */
	public void layoutButtons() {
		try{
			Dimension size = this.leftButton1.getPreferredSize();
			int leftWidth = size.width;
			int buttonHeight = size.height;
			// Rows stay doubles and are truncated only in setBounds, so rounding does not build up
			// from row to row.
			double rowHeight = (this.gridPanel.getBounds().height / 5.0);
			double top;
			if(ActionButton.enabled2){
				top = rowHeight / buttonHeight;
			}else{
				// When a fifth of the grid is shorter than a button, rows are spaced one button
				// high with top 0, and the lower rows run past the grid instead of overlapping.
				if(rowHeight<buttonHeight)rowHeight=buttonHeight;
				top = (rowHeight - buttonHeight) / 2.0;
			}
			size = this.leftButton2.getPreferredSize();
			int rightWidth;
			if(ActionButton.enabled2){
				rightWidth = leftWidth - size.width;
			}else{
				// The left column takes the widest of the five left preferred widths; for example
				// 60, 80, 70, 50 and 40 give 80, and a 300-wide grid leaves 220 for the right
				// column.
				if(leftWidth<size.width)leftWidth=size.width;
				size = this.leftButton3.getPreferredSize();
				if(leftWidth<size.width)leftWidth=size.width;
				size = this.leftButton4.getPreferredSize();
				if(leftWidth<size.width)leftWidth=size.width;
				size = this.leftButton5.getPreferredSize();
				if(leftWidth<size.width)leftWidth=size.width;
				rightWidth = this.gridPanel.getBounds().width - leftWidth;
			}
			this.leftButton1.setBounds(0,(int)top,leftWidth,buttonHeight);
			this.rightButton1.setBounds(leftWidth,(int)top,rightWidth,buttonHeight);
			top = top+rowHeight;
			this.leftButton2.setBounds(0,(int)top,leftWidth,buttonHeight);
		
			this.rightButton2.setBounds(leftWidth,(int)top,rightWidth,buttonHeight);
			top = top+rowHeight;
			this.leftButton3.setBounds(0,(int)top,leftWidth,buttonHeight);
		
			this.rightButton3.setBounds(leftWidth,(int)top,rightWidth,buttonHeight);
			
			top = top+rowHeight;
			this.leftButton4.setBounds(0,(int)top,leftWidth,buttonHeight);
		
			this.rightButton4.setBounds(leftWidth,(int)top,rightWidth,buttonHeight);
			top = top+rowHeight;
			this.leftButton5.setBounds(0,(int)top,leftWidth,buttonHeight);
			this.rightButton5.setBounds(leftWidth,(int)top,rightWidth,buttonHeight);
			// Reached only when all ten bounds are set; any exception skips it and leaves the flag
			// for paint.
			this.layingOut = false;
		
		}catch(Exception e){
			;
		}
	}

	public void paint(Graphics g) {
		// Finishes a layout that doLayout started but that did not complete.
		if(!ActionButton.enabled2&&this.layingOut)this.layoutButtons();
		super.paint(g);
	}
	
	/**
	 * With enabled2 false, only 41 and 42 are accepted, and a value equal to the current mode
	 * returns early; the switch then sets the GridLayout rows and columns to match.
	 */
	public void setLayoutMode(int layoutMode){
		if(!ActionButton.enabled2){
			if((layoutMode==42||layoutMode==41)){
				if(layoutMode==this.layoutMode)return;
				this.layoutMode = layoutMode;
			}else{
				return;
			}
		}else{
			if(layoutMode==42)return;
			this.layoutMode = layoutMode;
			this.gridLayout.setRows(2);
			this.gridLayout.setColumns(1);
			return;
		}
		
		switch(layoutMode){
			case 41:
				this.gridLayout.setRows(2);
				this.gridLayout.setColumns(1);
				break;
			case 42:
				this.gridLayout.setRows(1);
				this.gridLayout.setColumns(2);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Overrides Component.setName: the value becomes the first right button's label, and the
	 * component's own name is not set.
	 */
	public void setName(String name){
		this.rightButton1.getModel().setLabel(name);
	}
	
	public void setRightButton2Label(String name){
		this.rightButton2.getModel().setLabel(name);
	}
	
	public void setRightButton3Label(String name){
		this.rightButton3.getModel().setLabel(name);
	}
	
	public void setRightButton4Label(String name){
		this.rightButton4.getModel().setLabel(name);
	}
	
	public void addRightButton4Listener(ActionListener listener){
		this.rightButton4.addActionListener(listener);
	}
	
	public void setRightButton5Label(String name){
		this.rightButton5.getModel().setLabel(name);
	}
	
	public void addRightButton5Listener(ActionListener listener){
		this.rightButton5.addActionListener(listener);
	}
	
	/**
	 * The cast depends on the main view still holding the ImagePanel installed in the constructor.
	 */
	public void setImage(Image image){
		((ImagePanel)this.mainButton.getPainter()).setImage(image);
	
	}
	/**
	 * Returns a string of the same length with each character XORed with a key that repeats every
	 * five positions, so applying it twice gives back the input.
	 */
	private static String xorString(String sp){
		char[] char_array = sp.toCharArray();
		int i=0;
		while(i<char_array.length){
			char_array[i]^=i%5==0 ? 116 : i%5==1 ? 119 : i%5==2 ? 31 : i%5==3 ? 86 : 29;
			i++;
		}
		return new String(char_array);
	}
}
