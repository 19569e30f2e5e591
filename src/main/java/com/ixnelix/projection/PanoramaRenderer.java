package com.ixnelix.projection;

import com.ixnelix.panoviewer.TileLevel;
import com.ixnelix.tw.Hotspot2;

import java.awt.Container;
import java.awt.Image;

/**
 * Abstract base class for panorama projection renderers.
 *
 * <p>A projection renderer projects a panoramic source image into
 * an output image buffer for display.
 */
public abstract class PanoramaRenderer
{
	/**
	 * Static, so a single counter is shared by every renderer instance rather than kept per
	 * panorama.
	 */
	public static int frameCount;

	/**
	 * Short aliases of Math.PI and its multiples so subclasses can write angle code without the
	 * Math prefix; TWO_PI is one full turn, the period that yaw angles are wrapped by.
	 */
	public static final double PI = Math.PI;
	public static final double TWO_PI = Math.PI * 2;
	public static final double HALF_PI = Math.PI / 2;
	/**
	 * Equal to PI / 180, so 90 * DEG_TO_RAD gives HALF_PI; the spherical renderer also uses it as
	 * its smallest allowed field of view, one degree.
	 */
	public static final double DEG_TO_RAD = 0.017453292519943295;
	/**
	 * Equal to PI / 720, a quarter of DEG_TO_RAD.
	 */
	public static final double QUARTER_DEG_RAD = 0.004363323129985824;
	/**
	 * Not final, so an assignment anywhere changes the value seen by every renderer at once.
	 */
	public static int PRECISION = 100000;

	/**
	 * Initialize this renderer for a panorama.
	 *
	 * @param source Panorama settings.
	 * @param input Input image containing a panoramic image.
	 * @param container Observer used to read the image size.
	 */
	abstract public void loadSource ( TileLevel source, Image input, Container container );

	/**
	 * Initialize this renderer for a viewport size.
	 *
	 * @param width Pixel width of the viewport.
	 * @param height Pixel height of the viewport.
	 */
	abstract public void setViewSize ( int width, int height );

	/**
	 * Retrieve the output image of this renderer.
	 *
	 * @return Image containing the projected panorama.
	 */
	abstract public Image getImage ();

	/**
	 * Release all references held by this renderer.  After this call,
	 * this renderer is not usable.
	 */
	abstract public void release ();

	/**
	 * Release the references to the loaded panorama.  After this call,
	 * loadSource() must be called again before rendering.
	 */
	abstract public void reset ();

	/**
	 * Set the lower yaw limit.
	 *
	 * @param value Yaw limit, in radians.
	 */
	abstract public void setMinYaw ( double value );

	/**
	 * Set the upper yaw limit.
	 *
	 * @param value Yaw limit, in radians.
	 */
	abstract public void setMaxYaw ( double value );

	/**
	 * Set the horizontal yaw angle, in radians, clamped to the
	 * yaw limits.
	 *
	 * @param angle Horizontal rotation angle, in radians.
	 */
	abstract public void setYaw ( double angle );
	/**
	 * Get the horizontal yaw angle, in radians.
	 *
	 * @return Horizontal rotation angle, in radians.
	 */
	abstract public double getYaw ();

	/**
	 * Set the maximum field of view angle.
	 *
	 * @param value Field of view angle, in radians.
	 */
	abstract public void setMaxFov ( double value );

	/**
	 * Set the minimum field of view angle.
	 *
	 * @param value Field of view angle, in radians.
	 */
	abstract public void setMinFov ( double value );

	/**
	 * Set the field of view angle for the projection, in radians.
	 * A smaller angle increases the zoom factor.
	 *
	 * @param angle Field of view angle, in radians.
	 */
	abstract public void setFov ( double angle );
	/**
	 * Get the field of view angle for the projection, in radians.
	 *
	 * @return angle Field of view angle, in radians.
	 */
	abstract public double getFov ();

	/**
	 * Set the maximum vertical view angle.
	 *
	 * @param value Vertical angle, in radians.
	 */
	abstract public void setMaxPitch ( double value );

	/**
	 * Set the minimum vertical view angle.
	 *
	 * @param value Vertical angle, in radians.
	 */
	abstract public void setMinPitch ( double value );

	/**
	 * Set the vertical view angle (moving the view point up and down),
	 * in radians.
	 *
	 * @param angle Vertical rotation angle, in radians.
	 */
	abstract public void setPitch ( double angle );
	/**
	 * Get the vertical view angle, in radians.
	 *
	 * @return Vertical rotation angle, in radians.
	 */
	abstract public double getPitch ();

	/**
	 * Get the sensitivity value for this renderer.
	 *
	 * @return Sensitivity value in radians.
	 */
	abstract public double getSensitivity ();

	/**
	 * Make all hotspots visible.
	 */
	abstract public void showHotspots ();

	/**
	 * Make all hotspots hidden.
	 */
	abstract public void hideHotspots ();

	/**
	 * Toggle visibility on all hotspots.
	 */
	abstract public void toggleHotspots ();

	/**
	 * Render the whole view into the output pixels using the current
	 * state, without notifying the output image.
	 */
	abstract public void renderFull ();

	/**
	 * Check for state changes, and render any changes to the panorama.
	 *
	 * @param quality Quality factor: 0 = nearest pixel, else bilinear.
	 * @return 1 if the view was rendered, 0 if not.
	 */
	abstract public int refresh ( int quality );

	/**
	 * Resample the source image to the output image, using already rendered
	 * pixel mappings.
	 *
	 * @param quality Quality factor.
	 */
	abstract public void redraw ( int quality );

	/**
	 * Get the hotspots associated with this renderer.
	 *
	 * @return Array of Hotspot objects, may be empty.
	 */
	abstract public Hotspot2[] getHotspots ();
}
