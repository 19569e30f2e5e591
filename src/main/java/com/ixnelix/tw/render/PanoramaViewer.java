package com.ixnelix.tw.render;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.PanoInfo;

import java.awt.Container;
import java.awt.Image;

/**
 * Base class for viewers that render a perspective view of a 360-degree
 * panorama image and place its hotspots in that view.
 */
public abstract class PanoramaViewer {

	/**
	 * Each literal has more digits than a double can hold, so it is rounded to the nearest double.
	 */
	public static final double PI =
		3.14159265358979323846264338327950288419716939937510582097494268472320; // radians
	public static final double TWO_PI =
		6.28318530717958647692528676655900576839433879874275154151502042259028; // radians
	public static final double HALF_PI =
		1.57079632679489661923132169163975144209858469968755291048747134236160; // radians
	public static final double DEG_TO_RAD =
		0.01745329251994329576923690768488612713442871888541725456050708748939; // radians
	/**
	 * A quarter of DEG_TO_RAD, about 0.00436 radians.
	 */
	public static final double QUARTER_DEG_RAD =
		0.00436332312998582394230922692122153178360717972135213135351469885272; // radians
	public static int SCALE = 100000;

	public static int frameCounter = 0;

	/**
	 * Load image or make PanoramaViewer ready to receive pixels
	 */
	abstract public void loadImage(PanoInfo info, Image image, Container c);

	/**
	 * Load pixels or make PanoramaViewer ready to receive pixels
	 */
	abstract public void loadPixels(PanoInfo info, int[] pixels, Container c);

	/**
	 * Size/resize the viewer
	 */
	abstract public void resize(int w, int h);

	/**
	 * return the image showing the current view
	 */
	abstract public Image getImage();

	/**
	 * Release resources
	 */
	abstract public void release();

	abstract public void reset();

	/**
	 * Every angle passed to or returned by these accessors is in radians.
	 */
	abstract public void setMaxYaw(double maxYawRad);

	abstract public void setMinYaw(double minYawRad);

	abstract public void setYaw(double yawRad);

	abstract public double getYaw();

	abstract public void setMaxFov(double maxFovRad);

	abstract public void setMinFov(double minFovRad);

	abstract public void setFov(double fovRad);

	abstract public double getFov();

	abstract public void setMaxPitch(double maxPitchRad);

	abstract public void setMinPitch(double minPitchRad);

	abstract public void setPitch(double pitchRad);

	abstract public double getPitch();

	abstract public double getDragSensitivity();

	abstract public void showHotspots();

	abstract public void hideHotspots();

	abstract public void toggleHotspots();

	/**
	 * Re-projects the whole view from the current yaw, pitch and FOV.
	 */
	abstract public void renderFrame();

	/**
	 * The argument selects the sampling mode. SoftwarePanoramaViewer returns 1 when it redrew the
	 * view and 0 otherwise.
	 */
	abstract public int update(int interpolationMode);

	abstract public void refresh(int interpolationMode);

	abstract public Hotspot2[] getHotspots();

}
