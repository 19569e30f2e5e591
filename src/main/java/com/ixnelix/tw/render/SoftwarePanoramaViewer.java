package com.ixnelix.tw.render;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.image.PixelBuffer;

import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;

/**
 * Software renderer that projects a 360-degree panorama image into a perspective
 * view using fixed-point arithmetic and lookup tables, and places the hotspots
 * in that view.
 */
public final class SoftwarePanoramaViewer extends PanoramaViewer {

	private PanoInfo source;

	/**
	 * Parallel to hotspots. placeHotspots reads hotspotBounds[i] for each hotspot index, so this
	 * array must be at least as long.
	 */
	private Rectangle[] hotspotBounds = new Rectangle[0];
	private Hotspot2[] hotspots = new Hotspot2[0];

	//
	// Instance Data Members
	//	
	private Container container = null; // used to prepare the view image
	private int width; // of pano image
	private int height; // of pano image
	private int[] pixels; // source panorama pixels
	private PixelBuffer pixelBuffer = null; // of pixels to image
	private DirectColorModel colorModel = new DirectColorModel(32, 0xff0000, 0x00ff00, 0x0000ff, 0x0); // RGB
	private Image image; // rendered view
	private int[] buffer = null;
	private int viewWidth; // of view screen
	private int viewHeight; // of view screen
	/**
	 * Both use 12 fractional bits. srcX lies in [0, width*4096) and srcY in [0, (height-1)*4096].
	 */
	private int[] srcX; // fixed-point source x of each view pixel
	private int[] srcY; // fixed-point source y of each view pixel
	double pixelsPerRadian; // source pixels per radian of yaw
	int[] rowOffsets = null; // start index of each source row

	// variable components
	private volatile double yaw; // current view angle (center of view)
	private volatile double maxYaw;
	private volatile double yawCeiling;
	private volatile double minYaw;
	private volatile double yawFloor;

	private volatile double pitch; // current view angle (center of view)
	private volatile double maxPitch;
	private volatile double pitchCeiling;
	private volatile double minPitch;
	private volatile double pitchFloor;

	private volatile double fov; // current FOV

	private volatile double maxFov;
	private volatile double fovCeiling;
	private volatile double minFov;
	private volatile double fovFloor;

	private double dragSensitivity = 0.005817764173314432; // a third of a degree

	private volatile double pendingSpin = 0.0;
	/**
	 * 10 radians is beyond any reachable pitch or FOV, so the first update always sees a change.
	 */
	private volatile double lastPitch = 10.0;
	private volatile double lastFov = 10.0;

	// derived components
	double halfFovH; // radians (half FOV)
	double halfFovV; // radians (half FOV)
	double focalLength;
	double halfWidth;
	double halfHeight;
	int halfWidthInt;
	double cosPitch;
	double sinPitch;
	boolean dirty = false;

	// cached/lookup tables
	int[] frontYawTable = new int[1 + 4096];
	int[] rearYawTable = new int[1 + 4096];
	int[] scratchTable = new int[1 + 4096];
	int[] radiusTable = new int[1 + 4096];
	int radiusFixed;

	//
	// Methods
	//

	/**
	 * Load image or make SoftwarePanoramaViewer ready to receive pixels
	 */
	public void loadImage(PanoInfo info, Image image, Container c) {
		int[] pixels = ImageUtils.grabPixels(image);
		info.imageWidth = image.getWidth(c);
		info.imageHeight = image.getHeight(c);

		image = null; // release the local reference
		loadPixels(info, pixels, c);
	}

	/**
	 * Load pixels or make SoftwarePanoramaViewer ready to receive pixels
	 */
	public void loadPixels(PanoInfo info, int[] pixels, Container c) {
		// A load forces a full re-projection only when the panorama id changes. source.imageUrl must not be
		// null.
		if (source == null || !source.imageUrl.equals(info.imageUrl))
			dirty = true;

		source = info;
		this.container = c;
		this.width = info.imageWidth;
		this.height = info.imageHeight;
		// The tables depend only on the image width. Pixel (x, y) is read at rowOffsets[y] + x, so
		// pixels needs at least width*height entries.
		buildTables(width, height);

		this.pixels = pixels;
		pixelsPerRadian = width / TWO_PI;
		rowOffsets = new int[height];
		for (int i = 0; i < height; i++) {
			rowOffsets[i] = width * i;
		}

		yawCeiling = TWO_PI;
		yawFloor = 0.0;
		// Latitude of the top row on a cylinder of radius width/2π. For 4000x2000 this is
		// atan(π/2) ≈ 1.004 rad (57.5°).
		pitchCeiling = Math.atan(PI * height / width);
		pitchFloor = -pitchCeiling;
		fovFloor = 0.17453292519943295; // 10 degrees

		// The ranges must be set before setYaw and setPitch, because those clamp against them.
		setYawRange(info.maxYaw, info.minYaw);
		setPitchRange(info.maxPitch, info.minPitch);
		setYaw(info.yaw);
		setPitch(info.pitch);

		// hotspot bounds and hotspots
		hotspotBounds = info.getHotspotBounds();
		hotspots = info.getHotspots();
	}

	public void resize(int w, int h) {
		// Buffers are reallocated only on a size change. The FOV range is reapplied on every call
		// because source may have changed. Call this after loadPixels, with a non-null container.
		if (w != viewWidth || h != viewHeight) {
			this.viewWidth = w;
			viewHeight = h;
			halfWidth = viewWidth / 2.0;
			halfHeight = viewHeight / 2.0;
			// Rounds up for odd widths so the centre column is written. For 641, 321 columns are
			// computed and column 320 mirrors onto itself.
			halfWidthInt = (int) (halfWidth + 0.5);
			buffer = new int[viewWidth * viewHeight];
			srcX = new int[viewWidth * viewHeight];
			srcY = new int[viewWidth * viewHeight];
			pixelBuffer = new PixelBuffer(colorModel, viewWidth, viewHeight, buffer);
			image = Toolkit.getDefaultToolkit().createImage(pixelBuffer);
			container.prepareImage(image, container);
			// Widest horizontal FOV whose vertical half still fits pitchCeiling. For 640x480 with
			// ceiling 1.004: 2·atan(1.571·640/480) ≈ 2.25 rad.
			fovCeiling = 2.0 * Math.atan(Math.tan(pitchCeiling) * viewWidth / viewHeight);
			dirty = true;
		}
		setFovRange(source.maxFov, source.minFov);
		setFov(source.fov);
	}

	public Image getImage() {
		return image;
	}

	public void release() {
		container = null;
		pixelBuffer = null;
		image = null;
		buffer = null;
		srcX = null;
		srcY = null;
		viewWidth = 0;
		viewHeight = 0;
		reset();
	}

	public void reset() {
		source = null;
		pixels = null;
		rowOffsets = null;
	}

	public void setMaxYaw(double maxYawRad) {
		setYawRange(maxYawRad, minYaw);
	}

	public void setMinYaw(double minYawRad) {
		setYawRange(maxYaw, minYawRad);
	}

	private void setYawRange(double maxYawRad, double minYawRad) {
		// Inputs must be finite, or these loops never end. Exactly TWO_PI stays TWO_PI, so a full
		// turn survives.
		while (maxYawRad > TWO_PI)
			maxYawRad -= TWO_PI;
		while (maxYawRad < 0.0)
			maxYawRad += TWO_PI;
		maxYaw = maxYawRad > yawCeiling ? yawCeiling : maxYawRad;
		if (maxYaw < yawFloor)
			maxYaw = yawFloor;

		while (minYawRad > TWO_PI)
			minYawRad -= TWO_PI;
		while (minYawRad < 0.0)
			minYawRad += TWO_PI;
		minYaw = minYawRad < yawFloor ? yawFloor : minYawRad;
		if (minYaw > yawCeiling)
			minYaw = yawCeiling;

		// After the swap minYaw <= maxYaw. A range crossing 0 is not kept: min 350° with max 10°
		// becomes 10°..350°.
		if (minYaw > maxYaw) {
			double temp = minYaw;
			minYaw = maxYaw;
			maxYaw = temp;
		}
	}

	public void setYaw(double yawRad) {
		while (yawRad >= TWO_PI)
			yawRad -= TWO_PI;
		while (yawRad < 0.0)
			yawRad += TWO_PI;
		if (yawRad > maxYaw)
			yawRad = maxYaw;
		else if (yawRad < minYaw)
			yawRad = minYaw;
		// A wrap from 359° to 1° gives a delta of -358°. spinFrame reduces it modulo a turn,
		// so it acts as +2°.
		double yawDelta = yawRad - yaw;
		yaw = yawRad;
		pendingSpin += yawDelta;
	}

	public double getYaw() {
		return yaw;
	}

	public void setMaxFov(double maxFovRad) {
		setFovRange(maxFovRad, minFov);
	}

	public void setMinFov(double minFovRad) {
		setFovRange(maxFov, minFovRad);
	}

	private void setFovRange(double maxFovRad, double minFovRad) {
		// Limits depend on fovCeiling, which resize computes, so call resize first.
		maxFov = maxFovRad > fovCeiling ? fovCeiling : maxFovRad;
		if (maxFov < fovFloor)
			maxFov = fovFloor;

		minFov = minFovRad < fovFloor ? fovFloor : minFovRad;
		if (minFov > fovCeiling)
			minFov = fovCeiling;

		if (maxFov < minFov) {
			double temp = maxFov;
			maxFov = minFov;
			minFov = temp;
		}
	}

	public void setFov(double fovRad) {
		if (fovRad > maxFov)
			fovRad = maxFov;
		else if (fovRad < minFov)
			fovRad = minFov;

		halfFovH = 0.5 * fovRad;
		// tan(vertical half) = tan(horizontal half)·h/w. If that passes pitchCeiling, the FOV
		// shrinks so the view never shows beyond the image's top or bottom.
		halfFovV = Math.atan(viewHeight * Math.tan(halfFovH) / viewWidth);
		if (halfFovV > pitchCeiling) {
			halfFovV = pitchCeiling;
			halfFovH = Math.atan(viewWidth * Math.tan(halfFovV) / viewHeight);
			fovRad = 2.0 * halfFovH;
		}

		fov = fovRad;
		// Distance to the view plane in view pixels. A 640-wide view at 90° gives 320/tan(45°) =
		// 320.
		focalLength = halfWidth / Math.tan(halfFovH);

		// Re-clamps the pitch, because halfFovV may have changed.
		setPitch(pitch);
	}

	public double getFov() {
		return fov;
	}

	public void setMaxPitch(double maxPitchRad) {
		setPitchRange(maxPitchRad, minPitch);
	}

	public void setMinPitch(double minPitchRad) {
		setPitchRange(maxPitch, minPitchRad);
	}

	private void setPitchRange(double maxPitchRad, double minPitchRad) {
		maxPitch = maxPitchRad > pitchCeiling ? pitchCeiling : maxPitchRad;
		if (maxPitch < pitchFloor)
			maxPitch = pitchFloor;
		minPitch = minPitchRad < pitchFloor ? pitchFloor : minPitchRad;
		if (minPitch > pitchCeiling)
			minPitch = pitchCeiling;

		if (minPitch > maxPitch) {
			double temp = minPitch;
			minPitch = maxPitch;
			maxPitch = temp;
		}
	}

	public void setPitch(double pitchRad) {
		if (pitchRad > maxPitch)
			pitchRad = maxPitch;
		else if (pitchRad < minPitch)
			pitchRad = minPitch;
		// Applied after the max/min clamp, so the whole vertical view stays inside the image.
		// Because halfFovV <= pitchCeiling, the result stays in range.
		if (pitchRad + halfFovV > pitchCeiling)
			pitchRad = pitchCeiling - halfFovV;
		if (pitchRad - halfFovV < pitchFloor)
			pitchRad = pitchFloor + halfFovV;
		pitch = pitchRad;
		// renderRows reads these cached values, so they must change together with pitch.
		cosPitch = Math.cos(pitch);
		sinPitch = Math.sin(pitch);
	}

	public double getPitch() {
		return pitch;
	}

	public double getDragSensitivity() {
		return dragSensitivity;
	}

	public void showHotspots() {
		int length = hotspots.length;
		for (int i = 0; i < length; i++) {
			hotspots[i].setMode(2);
		}
	}

	public void hideHotspots() {
		int length = hotspots.length;
		for (int i = 0; i < length; i++) {
			hotspots[i].setMode(1);
		}
	}

	/**
	 * Any mode other than 2 becomes 2.
	 */
	public void toggleHotspots() {
		int length = hotspots.length;
		for (int i = 0; i < length; i++) {
			if (hotspots[i].getMode() == 2)
				hotspots[i].setMode(1);
			else
				hotspots[i].setMode(2);
		}
	}

	/**
	 * Always bilinear. Unlike update, it leaves dirty, lastFov and lastPitch unchanged and does
	 * not notify the pixel buffer.
	 */
	public void renderFrame() {
		renderRows(
				viewWidth,
				viewHeight,
				halfWidthInt,
				width,
				height,
				focalLength,
				yaw,
				sinPitch,
				cosPitch,
				MODE_SMOOTH);
		// The full re-projection already includes the current yaw, so the pending shift is
		// dropped.
		pendingSpin = 0.0;
	}

	private void buildTables(int width, int height) {
		// radius lookup table

		double ratio = 0.0;
		double increment = 1.0 / (1 << 12);
		for (int i = 0; i < (1 << 12); i++) {
			// Source pixels per radian, times cos(atan(t)) with t = i/4096, in 12-bit fixed point.
			// For width 2048, entry 0 ≈ 325.95·4096 ≈ 1,335,087.
			radiusTable[i] = (int) (width * (1.0 / Math.sqrt(1.0 + ratio * ratio)) / PI / 2.0 * (1 << 12));
			ratio += increment;
		}
		radiusTable[1 << 12] = (int) (width * (1.0 / Math.sqrt(2)) / PI / 2.0 * (1 << 12));
		// Source pixels per radian in 12-bit fixed point. width*4096 is int arithmetic, so width
		// must stay below 2^19.
		radiusFixed = (int) (width * (1 << 12) / TWO_PI);

		// arctangent lookup tables for the yaw offset of a view column

		double angle;
		ratio = 0.0;
		int offset;
		for (int i = 0; i < (1 << 12) + 1; i++) {
			if (i < (1 << 12)) {
				// With index t = a/(a+b), t/(1-t) = a/b. The table therefore maps the unbounded
				// ratio |column offset|/forward to its angle, converted to fixed-point source columns.
				angle = Math.atan(ratio / (1.0 - ratio));
			} else {
				angle = HALF_PI;
			}

			offset = (int) (angle * width * (1 << 12) / PI / 2.0);
			offset = wrapCoord(offset, width * (1 << 12));
			frontYawTable[i] = offset;

			// Same angles shifted by half a turn, used for rows whose forward component is
			// negative.
			offset = offset + width * (1 << 12) / 2;
			offset = wrapCoord(offset, width * (1 << 12));
			rearYawTable[i] = offset;

			ratio += increment;
		}
	}

	private int wrapCoord(int x, int width) {
		if (x < 0)
			x += width;
		else if (x >= width)
			x -= width;
		return x;
	}

	private static final int
		MODE_NO_SMOOTH = 0,
		MODE_SMOOTH = 1;

	/**
	 * Computes the source coordinates of every view pixel and renders the view.
	 * The left and right halves of each row are mirrored around the view center.
	 */
	private void renderRows(
			final int viewWidth,
			final int viewHeight,
			final int halfWidth,
			final int width,
			final int height,
			final double focalLength,
			final double yaw,
			final double sinPitch,
			final double cosPitch,
			final int mode) {
		int dx, x, y, forward, up, forwardPixels, dxPixels, left, right, mirrorX;
		int x0, x1, y0, y1, xf, yf, xy;
		int p1n, p2n, p3n, p4n;
		int p1r, p1g, p1b, p2r, p2g, p2b, p3r, p3g, p3b, p4r, p4g, p4b;
		int rowStart = 0;
		// Half the view width with 6 fractional bits, matching dx, forward and up.
		final int halfWidth6 = (int) ((viewWidth << 6) * 0.5 + 0.5);
		final int yawFixed = (int) (yaw * (1 << 12));
		// Yaw as a fixed-point source column. Width 4096 at yaw π gives 2048·4096 = 8,388,608.
		final int yawColumn = (int) (yaw * width * (1 << 12) / TWO_PI);
		final int widthFixed = width * (1 << 12);
		// About a quarter turn in fixed point, used when forward is 0 so the column angle is ±90°.
		final int quarterTurn = (width - 1) * (1 << (12 - 2));
		final int heightFixed = height * (1 << 12);
		final int maxYFixed = (height - 1) * (1 << 12);
		final int centerYFixed = maxYFixed >> 1;
		final int sinPitchfp12 = (int) (sinPitch * (1 << 12) + 0.5);
		final int cosPitchfp12 = (int) (cosPitch * (1 << 12) + 0.5);
		// Forward and vertical components of row 0's ray, in pixels times 4096. Each further row
		// adds sin and subtracts cos.
		final int forwardStart = (int) (focalLength * cosPitchfp12 - viewHeight * sinPitchfp12 / 2);
		final int upStart = (int) (focalLength * sinPitchfp12 + viewHeight * cosPitchfp12 / 2 + 0.5);

		// local copies of the arrays
		final int[] src = pixels;
		final int[] buffer = this.buffer;
		final int[] srcX = this.srcX;
		final int[] srcY = this.srcY;
		final int[] rowOffsets = this.rowOffsets;
		final int[] frontYawTable = this.frontYawTable;
		final int[] rearYawTable = this.rearYawTable;
		final int[] scratchTable = this.scratchTable;
		final int[] radiusTable = this.radiusTable;
		for (int row = 0; row < viewHeight; row++) {
			// Shifting by 6 leaves 6 fractional bits. forwardPixels is |forward| in whole pixels.
			forward = (forwardStart + row * sinPitchfp12) >> 6;
			up = (upStart - row * cosPitchfp12) >> 6;
			forwardPixels = Math.abs(forward) >> 6;
			// Only the left half is projected. A column mirrored about the centre has the opposite
			// angle and the same height.
			for (int col = 0; col < halfWidth; col++) {
				dx = (col << 6) - halfWidth6;
				if (forward > 0) {
					if (dx > 0) {
						// dx << 12 must fit an int, which limits the view width to below 2^14.
						x = frontYawTable[(dx << 12) / (dx + forward)];
					} else {
						x = -frontYawTable[(dx << 12) / (dx - forward)];
					}
				} else if (forward < 0) {
					if (dx > 0) {
						x = -rearYawTable[(dx << 12) / (dx - forward)];
					} else {
						x = rearYawTable[(dx << 12) / (dx + forward)];
					}
				} else if (dx > 0) {
					x = quarterTurn;
				} else {
					x = -quarterTurn;
				}
				x = x + yawColumn;
				if (x < 0)
					x += widthFixed;
				else if (x >= widthFixed)
					x -= widthFixed;
				// Horizontal ray length is max(dxPixels, forwardPixels)·sqrt(1+(min/max)²).
				// radiusTable supplies R/sqrt(1+t²), so up·R/length is the height on the cylinder.
				dxPixels = dx >> 6;
				if (dxPixels < 0)
					dxPixels = -dxPixels;
				// Dividing by the larger of the two keeps the table index within 0..4096.
				if (forwardPixels > dxPixels) {
					if (forwardPixels != 0)
						y = centerYFixed
							- up * (radiusTable[(dxPixels << 12) / forwardPixels] >> 6) / forwardPixels;
					else
						y = centerYFixed
							- up * (radiusFixed >> 6) / dxPixels;
				} else {
					if (dxPixels != 0)
						y = centerYFixed
							- up * (radiusTable[(forwardPixels << 12) / dxPixels] >> 6) / dxPixels;
					else
						y = centerYFixed
							- up * (radiusFixed >> 6) / forwardPixels;
				}
				// Mirror column: same row, yaw reflected about yawColumn, then wrapped.
				left = col + rowStart;
				right = (viewWidth - 1 - col) + rowStart;
				// mirror of x around the view center
				mirrorX = yawColumn + yawColumn - x;
				if (mirrorX < 0) {
					mirrorX += widthFixed;
				} else if (mirrorX >= widthFixed) {
					mirrorX -= widthFixed;
				}
				// Clamped so y >> 12 never passes the last row.
				if (y < 0) {
					y = 0;
				} else if (y > maxYFixed) {
					y = maxYFixed;
				}
				// Stored for spinFrame and refresh to resample without re-projecting.
				srcX[left] = x;
				srcY[left] = y;
				srcX[right] = mirrorX;
				srcY[right] = y;

				switch (mode) {
					case MODE_NO_SMOOTH :
						buffer[left] = src[rowOffsets[y >> 12] + (x >> 12)];
						buffer[right] = src[rowOffsets[y >> 12] + (mirrorX >> 12)];
						break;
					default :
						x0 = (x & ~0xfff);
						x1 = x0 + (1 << 12);
						if (x1 >= widthFixed)
							x1 = 0;
						y0 = (y & ~0xfff);
						y1 = y0 + (1 << 12);
						// The wrap to row 0 only happens at the clamped last row, where the
						// fraction is 0, so row 0 gets no weight.
						if (y1 >= heightFixed)
							y1 = 0;

						// Fractions drop to 10 bits (0..1023) so xf*yf fits in 20 bits. Each term
						// is scaled to 2^20 and shifted back. With xf=512 and yf=0, the result is
						// halfway between p1n and p3n.
						xf = (x - x0) >> 2;
						yf = (y - y0) >> 2;
						xy = xf * yf;

						x0 = x0 >> 12;
						x1 = x1 >> 12;
						y0 = y0 >> 12;
						y1 = y1 >> 12;

						p1n = src[rowOffsets[y0] + x0];
						p2n = src[rowOffsets[y1] + x0];
						p3n = src[rowOffsets[y0] + x1];
						p4n = src[rowOffsets[y1] + x1];

						p1r = (p1n >> 16);
						p1g = ((p1n >> 8) & 0xff);
						p1b = (p1n & 0xff);
						p2r = (p2n >> 16);
						p2g = ((p2n >> 8) & 0xff);
						p2b = (p2n & 0xff);
						p3r = (p3n >> 16);
						p3g = ((p3n >> 8) & 0xff);
						p3b = (p3n & 0xff);
						p4r = (p4n >> 16);
						p4g = ((p4n >> 8) & 0xff);
						p4b = (p4n & 0xff);

						buffer[left] =
							((p1r << 20)
								+ (((p3r - p1r) * xf) << 10)
								+ (((p2r - p1r) * yf) << 10)
								+ ((p4r - p3r + p1r - p2r) * xy))
								>> 20 << 16
								| (((p1g << 20)
									+ (((p3g - p1g) * xf) << 10)
									+ (((p2g - p1g) * yf) << 10)
									+ ((p4g - p3g + p1g - p2g) * xy))
									>> 20 << 8)
								| (((p1b << 20)
									+ (((p3b - p1b) * xf) << 10)
									+ (((p2b - p1b) * yf) << 10)
									+ ((p4b - p3b + p1b - p2b) * xy))
									>> 20)
								| 0xff000000;

						x0 = (mirrorX & ~0xfff);
						x1 = x0 + (1 << 12);
						if (x1 >= widthFixed)
							x1 = 0;

						xf = (mirrorX - x0) >> 2;
						xy = xf * yf;

						x0 = x0 >> 12;
						x1 = x1 >> 12;

						p1n = src[rowOffsets[y0] + x0];
						p2n = src[rowOffsets[y1] + x0];
						p3n = src[rowOffsets[y0] + x1];
						p4n = src[rowOffsets[y1] + x1];

						p1r = (p1n >> 16);
						p1g = ((p1n >> 8) & 0xff);
						p1b = (p1n & 0xff);
						p2r = (p2n >> 16);
						p2g = ((p2n >> 8) & 0xff);
						p2b = (p2n & 0xff);
						p3r = (p3n >> 16);
						p3g = ((p3n >> 8) & 0xff);
						p3b = (p3n & 0xff);
						p4r = (p4n >> 16);
						p4g = ((p4n >> 8) & 0xff);
						p4b = (p4n & 0xff);

						buffer[right] =
							((p1r << 20)
								+ (((p3r - p1r) * xf) << 10)
								+ (((p2r - p1r) * yf) << 10)
								+ ((p4r - p3r + p1r - p2r) * xy))
								>> 20 << 16
								| (((p1g << 20)
									+ (((p3g - p1g) * xf) << 10)
									+ (((p2g - p1g) * yf) << 10)
									+ ((p4g - p3g + p1g - p2g) * xy))
									>> 20 << 8)
								| (((p1b << 20)
									+ (((p3b - p1b) * xf) << 10)
									+ (((p2b - p1b) * yf) << 10)
									+ ((p4b - p3b + p1b - p2b) * xy))
									>> 20)
								| 0xff000000;
						break;
				}
			}
			rowStart += viewWidth;
		}

		// Uses the pitch field, not a parameter.
		placeHotspots(width, height, viewWidth, viewHeight, focalLength, yaw, pitch);
	}

	/**
	 * Shifts the stored source x coordinates by the accumulated yaw change and
	 * resamples the view from them.
	 */
	private void spinFrame(final int mode) {
		final int pixels[] = this.pixels;
		final int buffer[] = this.buffer;
		final int srcX[] = this.srcX;
		final int srcY[] = this.srcY;
		final int[] rowOffsets = this.rowOffsets;
		final int widthFixed = width * (1 << 12);
		final int heightFixed = height * (1 << 12);

		int x, y, length, index, shift;
		int x0, x1, y0, y1, xf, yf, xy;
		int p1n, p2n, p3n, p4n;
		int p1r, p1g, p1b, p2r, p2g, p2b, p3r, p3g, p3b, p4r, p4g, p4b;
		// Shifting srcX is only valid while pitch and FOV are unchanged since renderRows; update
		// checks those first.
		if (Math.abs(pendingSpin) > 0.00001 && buffer != null && pixels != null) {
			pendingSpin %= TWO_PI;
			// Radians to fixed-point columns. Width 4096 with 0.01 rad gives ≈ 26,702, about 6.5
			// source pixels.
			shift = (int) (width * pendingSpin / TWO_PI * (1 << 12));
			for (index = 0, length = buffer.length; index < length; index++) {
				// After the modulo, |shift| < a turn, so a single add or subtract wraps x.
				x = srcX[index] + shift;
				if (x >= widthFixed)
					x = x - widthFixed;
				else if (x < 0)
					x = x + widthFixed;
				srcX[index] = x;
				switch (mode) {
					case MODE_NO_SMOOTH :
						buffer[index] = pixels[rowOffsets[srcY[index] >> 12] + (x >> 12)];
						break;
					default :
						x0 = (x & ~0xfff);
						x1 = x0 + (1 << 12);
						if (x1 >= widthFixed)
							x1 = 0;
						y = srcY[index];
						y0 = (y & ~0xfff);
						y1 = y0 + (1 << 12);
						if (y1 >= heightFixed)
							y1 = 0;

						xf = (x - x0) >> 2;
						yf = (y - y0) >> 2;
						xy = xf * yf;

						x0 = x0 >> 12;
						x1 = x1 >> 12;
						y0 = y0 >> 12;
						y1 = y1 >> 12;

						p1n = pixels[rowOffsets[y0] + x0];
						p2n = pixels[rowOffsets[y1] + x0];
						p3n = pixels[rowOffsets[y0] + x1];
						p4n = pixels[rowOffsets[y1] + x1];

						p1r = (p1n >> 16);
						p1g = ((p1n >> 8) & 0xff);
						p1b = (p1n & 0xff);
						p2r = (p2n >> 16);
						p2g = ((p2n >> 8) & 0xff);
						p2b = (p2n & 0xff);
						p3r = (p3n >> 16);
						p3g = ((p3n >> 8) & 0xff);
						p3b = (p3n & 0xff);
						p4r = (p4n >> 16);
						p4g = ((p4n >> 8) & 0xff);
						p4b = (p4n & 0xff);

						buffer[index] =
							((p1r << 20)
								+ (((p3r - p1r) * xf) << 10)
								+ (((p2r - p1r) * yf) << 10)
								+ ((p4r - p3r + p1r - p2r) * xy))
								>> 20 << 16
								| (((p1g << 20)
									+ (((p3g - p1g) * xf) << 10)
									+ (((p2g - p1g) * yf) << 10)
									+ ((p4g - p3g + p1g - p2g) * xy))
									>> 20 << 8)
								| (((p1b << 20)
									+ (((p3b - p1b) * xf) << 10)
									+ (((p2b - p1b) * yf) << 10)
									+ ((p4b - p3b + p1b - p2b) * xy))
									>> 20)
								| 0xff000000;
						break;
				}
			}
			placeHotspots(width, height, viewWidth, viewHeight, focalLength, yaw, pitch);
		}
	}

	/**
	 * Applies the before calculated translation to the rectangular pixel buffer, and
	 * displays the result on the underlying ImageProducer-Image pair.
	 */
	public void refresh(final int mode) {
		int x, y, x0, y0, x1, y1, xf, yf, xy;
		int p1n, p2n, p3n, p4n;
		int p1r, p1g, p1b, p2r, p2g, p2b, p3r, p3g, p3b, p4r, p4g, p4b;
		final int widthFixed = width * (1 << 12);
		final int heightFixed = height * (1 << 12);
		final int pixels[] = this.pixels;
		final int buffer[] = this.buffer;
		final int srcX[] = this.srcX;
		final int srcY[] = this.srcY;
		final int rowOffsets[] = this.rowOffsets;

		int index;
		// Requires resize first; buffer, srcX and srcY must already be filled.
		final int length = buffer.length;
		switch (mode) {
			case MODE_NO_SMOOTH :
				for (index = 0; index < length; index++)
					buffer[index] = pixels[rowOffsets[srcY[index] >> 12] + (srcX[index] >> 12)];
				pixelBuffer.update();
				return;
			default :
				break;
		}

		// bilinear resampling of every view pixel
		for (index = 0; index < length; index++) {
			x = srcX[index];
			x0 = x & ~0xfff;
			x1 = x0 + (1 << 12);
			if (x1 >= widthFixed)
				x1 = 0;
			y = srcY[index];
			y0 = y & ~0xfff;
			y1 = y0 + (1 << 12);
			if (y1 >= heightFixed)
				y1 = 0;

			xf = (x - x0) >> 2;
			yf = (y - y0) >> 2;
			xy = xf * yf;

			x0 = x0 >> 12;
			x1 = x1 >> 12;
			y0 = y0 >> 12;
			y1 = y1 >> 12;

			p1n = pixels[rowOffsets[y0] + x0];
			p2n = pixels[rowOffsets[y1] + x0];
			p3n = pixels[rowOffsets[y0] + x1];
			p4n = pixels[rowOffsets[y1] + x1];

			p1r = (p1n >> 16);
			p1g = ((p1n >> 8) & 0xff);
			p1b = (p1n & 0xff);
			p2r = (p2n >> 16);
			p2g = ((p2n >> 8) & 0xff);
			p2b = (p2n & 0xff);
			p3r = (p3n >> 16);
			p3g = ((p3n >> 8) & 0xff);
			p3b = (p3n & 0xff);
			p4r = (p4n >> 16);
			p4g = ((p4n >> 8) & 0xff);
			p4b = (p4n & 0xff);

			buffer[index] =
				((p1r << 20)
					+ (((p3r - p1r) * xf) << 10)
					+ (((p2r - p1r) * yf) << 10)
					+ ((p4r - p3r + p1r - p2r) * xy))
					>> 20 << 16
					| (((p1g << 20)
						+ (((p3g - p1g) * xf) << 10)
						+ (((p2g - p1g) * yf) << 10)
						+ ((p4g - p3g + p1g - p2g) * xy))
						>> 20 << 8)
					| (((p1b << 20)
						+ (((p3b - p1b) * xf) << 10)
						+ (((p2b - p1b) * yf) << 10)
						+ ((p4b - p3b + p1b - p2b) * xy))
						>> 20)
					| 0xff000000;
		}

		pixelBuffer.update();
	}

	/**
	 * Moves each hotspot to its place in the current view, or off screen when it
	 * lies behind the viewer.
	 */
	private void placeHotspots(
			int width,
			int height,
			int viewWidth,
			int viewHeight,
			double focalLength,
			double yaw,
			double pitch) {
		// Source longitude is 0 at the centre column while yaw counts from column 0, hence the π
		// offset. Yaw π gives heading = 0.
		double heading = yaw - PI;
		double altitude = pitch;

		// keep the pitch away from the poles
		if (Math.abs(altitude - HALF_PI) < 0.00001) {
			altitude = 1.570786;
		} else if (Math.abs(altitude + HALF_PI) < 0.00001) {
			altitude = -1.570786;
		}

		double cosHeading = Math.cos(heading);
		double sinHeading = Math.sin(heading);
		double cosAltitude = Math.cos(altitude);
		double sinAltitude = Math.sin(altitude);
		int halfW;
		int halfH;

		int length = hotspots.length;
		for (int i = 0; i < length; i++) {
			halfW = hotspotBounds[i].width / 2;
			halfH = hotspotBounds[i].height / 2;
			double longitude = (hotspotBounds[i].x + halfW - width / 2.0) / width * TWO_PI;
			// Height above the centre over the cylinder radius width/2π.
			double latitude = Math.atan2(TWO_PI * (height / 2.0 - hotspotBounds[i].y - halfH), width);
			double cosLongitude = Math.cos(longitude);
			double sinLongitude = Math.sin(longitude);
			double cosLatitude = Math.cos(latitude);
			double sinLatitude = Math.sin(latitude);
			// Dot product of the view direction and the hotspot direction. Zero or less means
			// behind the viewer.
			double depth = cosHeading * cosAltitude * cosLongitude * cosLatitude
				+ sinHeading * cosAltitude * sinLongitude * cosLatitude
				+ sinAltitude * sinLatitude;
			if (depth > 0.0) {
				// Scales the direction onto the view plane at focalLength.
				double scale = focalLength / depth;
				double up = scale * sinLatitude;
				// halfW and halfH shift the rectangle so its centre lands on the projected point.
				int x = (int) (scale * cosLatitude * Math.sin(longitude - heading) + viewWidth / 2.0);
				hotspots[i].setPosition(
					x - halfW,
					(int) (viewHeight / 2.0 - (int) ((up - focalLength * sinAltitude) / cosAltitude)) - halfH);
			} else {
				// Just past the bottom-right corner, so the hotspot is not visible.
				hotspots[i].setPosition(viewWidth + 10, viewHeight + 10);
			}
		}

	}

	/**
	 * Renders the source pixels by the before calculated translation to the rectangular
	 * pixel buffer, and displays the result on the underlying ImageProducer-Image
	 * pair.
	 * @param mode 0 for nearest-neighbour sampling, otherwise bilinear.
	 * @return 1 if the view was redrawn, otherwise 0.
	 */
	public int update(final int mode) {
		int result = 0;
		if (pixels != null) {
			// At most one branch runs, so the result is 0 or 1. A new panorama or view size, or any
			// FOV or pitch change re-projects; a yaw-only change just shifts.
			if (dirty) {
				renderRows(
					viewWidth,
					viewHeight,
					halfWidthInt,
					width,
					height,
					focalLength,
					yaw,
					sinPitch,
					cosPitch,
					mode);
				lastFov = fov;
				lastPitch = pitch;
				pendingSpin = 0;
				dirty = false;
				++result;
			} else if (Math.abs(fov - lastFov) + Math.abs(pitch - lastPitch) > 0.000001) {
				renderRows(
					viewWidth,
					viewHeight,
					halfWidthInt,
					width,
					height,
					focalLength,
					yaw,
					sinPitch,
					cosPitch,
					mode);
				lastFov = fov;
				lastPitch = pitch;
				pendingSpin = 0.0;
				dirty = false;
				++result;
			} else if (Math.abs(pendingSpin) > 0.000001) {
				spinFrame(mode);
				pendingSpin = 0.0;
				++result;
			}
			// Observers are notified only when pixels were rewritten.
			if (result > 0)
				pixelBuffer.update();
		}

		return result;
	}

	public Hotspot2[] getHotspots() {
		return hotspots;
	}

}
