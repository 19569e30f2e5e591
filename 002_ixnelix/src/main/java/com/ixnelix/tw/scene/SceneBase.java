package com.ixnelix.tw.scene;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.viewer.PanoramaConfig;

import java.awt.Container;
import java.awt.Image;

public abstract class SceneBase
{		
	public static final double PI=Math.PI;
	public static final double TWO_PI= 2*Math.PI;
	public static final double HALF_PI = PI/2;
	public static final double DEG_TO_RAD= PI/180;
	/**
	 * A quarter degree in radians.
	 */
	public static final double QUARTER_DEG_RAD = DEG_TO_RAD/4;

	/**
	 * Static, so one value is shared by every scene and any code may change it.
	 */
	public static int precision = 100000;
	/**
	 * Static, so this flag is shared across all scene instances, not held per scene.
	 */
	public static boolean running;
	
	/**
	 * A scene is given the panorama config, an image and the container it draws into before the
	 * other calls.
	 */
	public abstract void init(PanoramaConfig config,Image img ,Container target);
	
	public abstract void setSize(int w, int h);
	
	public abstract Image getImage();
	

	public abstract void start();

	public abstract void stop();

	public abstract void setX(double x);

	public abstract void setY(double y);

	public abstract void setZ(double z);

	public abstract double getX();
	
	public abstract void setWidth(double w);

	public abstract void setHeight(double h);

	public abstract void setDepth(double d);

	public abstract double getY();

	public abstract void setScale(double scale);
	

	public abstract void setSpeed(double speed);
	
	public abstract void setOpacity(double alpha);
	
	
	public abstract double getZ();

	public abstract double getScale();
	
	public abstract void play();
	public abstract void pause();
	public abstract void reset();
	
	public abstract void dispose(); 
	public abstract int getFrameAt(int framerate);
	public abstract void setFrame(int index);
	
	public abstract Hotspot2[] getLayers();
	
	
}
