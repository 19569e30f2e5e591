/*
 * Abstract contract for a panorama scene: a subclass loads an image for a container, resizes, and
 * keeps yaw, pitch and field of view within settable minimum and maximum limits. It also shows or
 * hides its hotspots and draws through renderFrame, update and refresh, the last two taking an
 * interpolation mode. The angle constants are shared, and the static precision and running fields
 * hold one value for every scene rather than one per instance.
 */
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
	 * A quarter degree in radians, about 0.00436.
	 */
	public static final double QUARTER_DEG_RAD = DEG_TO_RAD/4;

	public static int precision = 100000;
	public static boolean running;
	
	public abstract void loadImage(PanoramaConfig config,Image image ,Container target);
	
	public abstract void resize(int w, int h);
	
	public abstract Image getImage();
	

	public abstract void release();

	public abstract void reset();

	public abstract void setMaxYaw(double maxYaw);

	public abstract void setMinYaw(double minYaw);

	public abstract void setYaw(double yaw);

	public abstract double getYaw();
	
	public abstract void setMaxFov(double maxFov);

	public abstract void setMinFov(double minFov);

	public abstract void setFov(double fov);

	public abstract double getFov();

	public abstract void setMaxPitch(double maxPitch);
	

	public abstract void setMinPitch(double minPitch);
	
	public abstract void setPitch(double pitch);
	
	
	public abstract double getPitch();

	public abstract double getDragSensitivity();
	
	public abstract void showHotspots();
	public abstract void hideHotspots();
	public abstract void toggleHotspots();
	
	public abstract void renderFrame(); 
	public abstract int update(int interpolationMode);
	public abstract void refresh(int interpolationMode);
	
	public abstract Hotspot2[] getHotspots();
	
	
}
