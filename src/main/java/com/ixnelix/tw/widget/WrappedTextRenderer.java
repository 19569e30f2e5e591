package com.ixnelix.tw.widget;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.Decorator;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws the component text and, when wrapText is set, lays it out in lines that fit the padded
 * width of the component; painting also records preferredHeight.
 */
public class WrappedTextRenderer extends Decorator{

	/*
	 * Renders the text of a component. When wrapText is set, the text is broken
	 * into lines that fit the width of the component.
	 * */

	protected boolean wrapText = false;

	public static boolean wrapping;
	private int preferredHeight;
	public WrappedTextRenderer(ViewHost component,boolean wrapText) {
		super(component);
		this.wrapText = wrapText; 

		setBorderMode(BORDER_HIDDEN);
		setHorizontalAlign(13);

		component.setFocusAllowed(false);	
	}

	 
	/**
	 * Wrapping only applies when flag is 0 and wrapText is set; every other case falls through
	 * to super.paintText.
	 */
	protected void paintText(Graphics g) {
		if (flag == 0) {
			if(wrapText) {
				/*
				 * Draws the text line by line. A line ends at a new line character
				 * or when it gets wider than the box; in that case it is broken after
				 * the last space or character >= 255, if there is one.
				 * Every line is underlined with paintLine.
				 * */

			    int textWidth = 0,   			//text width
			        maxLen = component.getBounds().width - insets.left - insets.right,
			        drawStart = 0,      //line start
			        drawEnd = 1,        //line end
			        lineEnd,            //line end before a trailing new line is cut off
			        wrapEnd;   	            //wrapping position
			    
			    char c;
			    String drawText = component.getLabel().getTitle();  
			    
				if(fontMetrics == null)
					fontMetrics = g.getFontMetrics(component.getFont());
				
				int fontHeight,
					drawingY = 0;
				
			 	//Checking if there is text to draw	
				if(drawText.length() <= 0)
					return;				
				else{
					// The font is set before the metrics are read again, so that measurements
					// match the font that is actually drawn.
					g.setFont(component.getFont());
					g.setColor(currentForeground);
					fontMetrics = g.getFontMetrics();
					fontHeight = fontMetrics.getHeight();
					drawingY = fontMetrics.getAscent() + insets.top;
				}

				// drawEnd always starts one past drawStart, so every line holds at least one
				// character and the loop always advances.
				while(drawStart < drawText.length()){
					//Extend the line until a new line character, the box width or the end of the text.
					while(true){
						//Current text width measurement
						textWidth = fontMetrics.stringWidth(drawText.substring(drawStart,drawEnd));

						// The new line check runs before the width check, so a line ending in '\n'
						// stops there even if it is also too wide.
						if(drawText.charAt(drawEnd-1) == '\n')
							break;
						// Stopping at the end of the text keeps charAt(drawEnd-1) in range; on
						// overflow drawEnd is one character past what fits.
						if(textWidth > maxLen || drawEnd >= drawText.length())
							break;
						drawEnd ++;
					}

					// lineEnd keeps the position after a trailing '\n', so the next line can start
					// past it.
					lineEnd = drawEnd;
					if(drawText.charAt(drawEnd-1) == '\n'){
						//Leave the new line character out of the drawn text
						drawEnd --;
						g.drawString(drawText.substring(drawStart,drawEnd),insets.left,drawingY);
					}
					else{
						//Contemplate if the line is larger than maximum length
						if(fontMetrics.stringWidth(drawText.substring(drawStart,drawEnd)) > maxLen){
							// The search starts by dropping the overflowing character; the break
							// goes after the space or wide character, which stays on this line.
							wrapEnd = drawEnd - 1;
							for(;wrapEnd > drawStart;wrapEnd--){
								c = drawText.charAt(wrapEnd-1);
								if(c == ' ' || c >= 255 )
									break;
							}
							if(wrapEnd != drawStart)
								drawEnd = wrapEnd;
							else if(drawEnd - 1 > drawStart)
								drawEnd --;
						}
						g.drawString(drawText.substring(drawStart,drawEnd),insets.left,drawingY);
					}

					// This moves the next line's start past the new line character.
					if(drawText.charAt(lineEnd-1) == '\n')
						drawEnd = lineEnd;

					//Draw Boundline
					paintLine(g,insets.left,drawingY + fontMetrics.getDescent() ,
						insets.left + fontMetrics.stringWidth(drawText.substring(drawStart,drawEnd)), drawingY + fontMetrics.getDescent());
					//Continue next line content
					drawStart = drawEnd;
					drawEnd ++;
					// After n lines drawingY = ascent + top + n*fontHeight, so preferredHeight =
					// top + n*fontHeight - leading + bottom; e.g. 2 lines, height 15, leading 1,
					// padding 2/2 gives 33.
					drawingY += fontHeight;
				}
					
				//Reseting Height
				preferredHeight = drawingY-fontMetrics.getAscent()
									-fontMetrics.getLeading()
									+insets.bottom;
				return;
			}
		}

		super.paintText(g);
	}



	/**
	 * When wrapping, the height follows the component's current width, so it changes when the
	 * bounds change.
	 */
	public Dimension getPreferredSize() {
		if (flag == 0) {
			if(wrapText) {
				Dimension prefSize = new Dimension(0,0);

				if(image != null) {
					prefSize.width = image.getWidth(ImageUtils.placeholderComponent);
					prefSize.height = image.getHeight(ImageUtils.placeholderComponent);
				}
				
				if(overImage != null) {
					ImageUtils.ensureMinimumSize(prefSize,overImage.getWidth(ImageUtils.placeholderComponent), overImage.getHeight(ImageUtils.placeholderComponent));
				}
				
				if(downImage != null) {
					ImageUtils.ensureMinimumSize(prefSize,downImage.getWidth(ImageUtils.placeholderComponent), downImage.getHeight(ImageUtils.placeholderComponent));
				}

				String drawText = component.getLabel().getTitle();
				if(drawText.length() > 0) {
					// fontMetrics is only set by paintText, so before the first paint the last
					// stored preferredHeight is used (initially 0).
					if(fontMetrics != null) {
						//Lays the text out in lines like paintText, to compute the height of the text
						int textWidth = 0, 			//text width
							maxLen = component.getBounds().width - insets.left - insets.right,
							drawStart = 0,      		//line start
							drawEnd = 1,        		//line end
							wrapEnd;   				//wrapping position
						int fontHeight = fontMetrics.getHeight(),
							drawingY = fontMetrics.getAscent() + insets.top;	// drawing y

						while(drawStart < drawText.length()){
							while(true){
								// checking for a \n
								if(drawText.substring(drawEnd-1,drawEnd).equals("\n"))
									break;
								// Here '\n' stays in the measured line; the next line still starts
								// after it.
								textWidth = fontMetrics.stringWidth(drawText.substring(drawStart,drawEnd)); //current width of measurement
								//contemplate if the text part exceeds the component box
								if(textWidth <= maxLen && drawEnd < drawText.length()){
									drawEnd = drawEnd + 1;
								}
								else
									break;
							}

							// recompute its width
							textWidth = fontMetrics.stringWidth(drawText.substring(drawStart,drawEnd));
							if(textWidth > maxLen){
								wrapEnd = drawEnd - 1;
								for(;wrapEnd > drawStart;wrapEnd--){
									if(drawText.substring(wrapEnd-1,wrapEnd).equals(" ") || drawText.charAt(wrapEnd-1) >= 255)
										break;
								}
								if(wrapEnd != drawStart)
									drawEnd = wrapEnd;
								else if(drawEnd - 1 > drawStart)
									drawEnd = drawEnd - 1;
							}

							//driving next content
							drawStart = drawEnd;
							drawEnd = drawEnd + 1;
							drawingY = drawingY + fontHeight;
						}

						preferredHeight = drawingY-fontMetrics.getAscent()
											-fontMetrics.getLeading()
											+insets.bottom;
					}
				}

				if(component != null) {
					ImageUtils.ensureMinimumSize(prefSize, component.getBounds().width, preferredHeight);
				}

				return prefSize;
			}
		}

		return super.getPreferredSize();
	}




}
