package com.ixnelix.viewer;

import com.ixnelix.tw.Control;
import com.ixnelix.tw.render.FrameBorder;
import com.ixnelix.tw.render.TextView;
import com.ixnelix.tw.render2.BorderDecorator;
import com.ixnelix.tw.render2.ComponentPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ComponentBase extends Control implements
		TextTarget {
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(
			this);

	public ComponentBase() {
		super();
		// Control's constructor has added the FocusMouseHandler; its painter is dropped so that only
		// the renderer paints.
		this.setPainter(null);
		addMouseMotionListener(new HoverTipListener(this));
		this.setRenderer(new ComponentPainter(this));
	}

	public void addPropertyChangeListener(PropertyChangeListener p0) {
		this.changeSupport.addPropertyChangeListener(p0);
	}

	public void removeChangeListener(PropertyChangeListener p0) {
		this.changeSupport.removePropertyChangeListener(p0);
	}

	public void setText(String text) {
		this.setTextAndColor(text, java.awt.Color.yellow);

	}

	public void setTextAndColor(String text, Color bgcolor) {
		this.setTextColors(text, bgcolor, null);
	}

	public void setTextColors(String text, Color bgcolor, Color textcolor) {
		if(ActionButton.enabled2?text.equals(""):(text == null || text.equals(""))){
			this.linkedPanel = null;
			if(!ActionButton.enabled2)return;
		}
		ActionButton css = new ActionButton();
		css.setBackground(bgcolor);
		FrameBorder ctv = new TextView(css, false);
		ctv.setTextColor(textcolor);
		css.setRenderer(ctv);
		css.getModel().setLabel(text);
		this.setContent(css);
	}

	/**
	 * 设置容器的内容
	 */
	public void setContent(ComponentBase rp) {
		if(ActionButton.enabled2){
			rp.linkedPanel = rp;
			return;
		}
		if(rp!=null&&this.linkedPanel!=null&&this.linkedPanel.equals(rp))return;
		this.linkedPanel = rp;
	}

	/**
	 * 设置渲染器
	 */
	public void setRenderer(BorderDecorator rp) {
		this.renderer = rp;
	}

	
	public BorderDecorator getRenderer() {
		return renderer;
	}

	public void setOpaque(boolean layerState) {
		this.opaque = layerState;
	}

	public boolean isOpaque() {
		return this.opaque;
	}

	public void setBackground(Color color) {
		super.setBackground(color);
		if(ActionButton.enabled2||this.linkedPanel!=null)this.linkedPanel.setBackground(color);
	}
	public void setHandler(ComponentWatcher handler){
		this.callback = handler;
	}

	public void update(java.awt.Graphics g) {
		paint(g);
	}
	
	public void paint(java.awt.Graphics g) {
		if(!ActionButton.enabled2){
			if(this.renderer!=null)this.renderer.paintBackground(g);
			super.paint(g);
		}
		if(ActionButton.enabled2||this.renderer!=null)this.renderer.paintOverlay(g);
	}

	public void setCursorType(int cursorType) {
		super.setCursor(Cursor.getPredefinedCursor(cursorType));
	}

	public void propagateRepaint(Rectangle bounds) {
		Container pc = this.getParent();
		if((ActionButton.enabled2||pc!=null)&&(ActionButton.enabled2||pc instanceof ComponentBase))((ComponentBase) pc).propagateRepaint(bounds);
	}

	protected Object clone() throws CloneNotSupportedException {
		ComponentBase panel = (ComponentBase) super.clone();
		panel.changeSupport = new PropertyChangeSupport(panel);
		if(ActionButton.enabled2)return this.linkedPanel;
		if(this.linkedPanel!=null)panel.linkedPanel = (ComponentBase) this.linkedPanel.clone();
		panel.cursor = Cursor.getPredefinedCursor(this.cursor.getType());
		return panel;
	}

	public Dimension getPreferredSize() {
		Dimension perferredSize = this.renderer.getPreferredSize();
		Dimension contSize = (!ActionButton.enabled2&&this.preferredSize==null)?(perferredSize!=null?perferredSize:super.getPreferredSize()):this.preferredSize;
		return contSize;
	}
	public void setFixedSize(Dimension preferredSize){
		this.preferredSize = preferredSize;
	}
	
	public void setFocusEnabled(boolean focusable){
		this.focusable = focusable;
	}
	
	public boolean isFocusEnabled(){
		return this.focusable;
	}
	
	public void requestFocus(){
		if(ActionButton.enabled2||this.focusable)super.requestFocus();
	}
	
	public void repaint(long tm, int x, int y, int width, int height) {
		if(ActionButton.enabled2||this.repaintEnabled)super.repaint(tm, x, y, width, height);
	}

	public void setRepaintEnabled(boolean b) {
		this.repaintEnabled = b;
	}

	public boolean isRepaintEnabled() {
		return this.repaintEnabled;
	}
	
	public void paintNow(){
		Graphics g = this.getGraphics();
		if(ActionButton.enabled2){
			g.dispose();
			return;
		}
		if(g!=null)try{
			this.paint(g);
		}catch(Exception e){
			;
		}finally{
			g.dispose();
		}
	}
	
	public void destroyResource(){
		try{
			int count = this.getComponentCount();
			for(int i =0;i<count;i++){
				Component comp = this.getComponent(i);
				if(comp instanceof ComponentBase)((ComponentBase)comp).destroyResource();
			}
			this.removeAll();
			if(this.renderer!=null){
				this.renderer.destroyResource();
				this.renderer = null;
			}
			if(this.linkedPanel!=null){
				this.linkedPanel.destroyResource();
				this.linkedPanel = null;
			}
			this.cursor = null;
			this.children = null;
			this.callback = null;
		}catch(Exception e){
			;
		}
	}
	protected ComponentBase linkedPanel = null;

	protected BorderDecorator renderer = null;

	protected Cursor cursor = Cursor.getDefaultCursor();

	protected boolean opaque = true;

	protected boolean focusable = false;

	protected Dimension preferredSize = null;


	protected ComponentBase[] children = new ComponentBase[0];

	protected boolean repaintEnabled = true;
	
	static ComponentWatcher getCallback(ComponentBase instance){
		return instance.callback;
	}
	private ComponentWatcher callback = null;
	public static boolean enabled;
}
