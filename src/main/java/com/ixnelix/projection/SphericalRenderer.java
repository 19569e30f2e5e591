package com.ixnelix.projection;

import com.ixnelix.panoviewer.TileLevel;
import com.ixnelix.tw.Hotspot2;

import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Perspective projection of a spherical panorama source image into
 * a viewport.
 *
 * <p>This is done using inverse projection: a ray is traced for each
 * pixel in the viewport, out to the panoramic source image, in order
 * to get the source coordinates holding the color of that viewport pixel.
 * <p>Pure yaw changes are drawn quickly by accumulating rotation deltas
 * and shifting the stored source coordinates of the previous render.
 */
public final class SphericalRenderer extends PanoramaRenderer
{
	/** Settings of the loaded panorama. */
	private TileLevel settings;
	/**
	 * Empty rather than null so the hotspot loops run zero times before the first loadSource.
	 */
	private Rectangle [] hotspotBounds = new Rectangle[0];
	private Hotspot2 [] hotspots = new Hotspot2[0];

	// source image information
	private Container container = null;
	/** Source image. */
	private Image sourceImage;
	private int imageWidth, imageHeight;
	/**
	 * Packed 0xAARRGGBB ints, as PixelGrabber delivers them for an int array; row r starts at
	 * rowStarts[r].
	 */
	private int [] sourcePixels; // the pixels from the source image
	private MemoryImageSource pixelSource = null;
	private Image outputImage;
	/**
	 * Shared with pixelSource; writes reach the image only after pixelSource.newPixels().
	 */
	private int [] outputPixels= null; // pixels shown through 'outputImage'

	private int viewWidth, viewHeight; // width and height of the viewport
	/** Source coordinates of each viewport pixel from the last render. */
	private int [] srcXCoords;
	/**
	 * Both use fixed point with 12 fraction bits (4096 == one source pixel): x stays in [0,
	 * imageWidth << 12), y in [0, (imageHeight - 1) << 12]. spinPanorama and redraw reuse them, so
	 * a full render must have filled them first.
	 */
	private int [] srcYCoords;
	double pixelsPerRadian; // source pixels per radian (calculated)
	int [] rowStarts = null; // array of row indices into pixels (calculated)

	/** Panning variables and limits. */
	private volatile double yaw, yawMax, yawCeiling, yawMin, yawFloor;
	private volatile double pitch, pitchMax, halfVerticalFov,
		pitchMin, verticalLowerLimit;
	private volatile double fov, fovMax, maxFovAngle, fovMin, minFovAngle,
		spareAngle, maxFov;
	private double sensitivity = 0.005817764173314432;
	private volatile double pendingPan = 0;
	/**
	 * Starting at 10, above any clamped angle, makes the first refresh see a change and render
	 * fully.
	 */
	private volatile double lastPitch = 10;
	private volatile double lastFov = 10;
	double halfViewWidth, halfViewHeight;
	double halfFovH, halfFovV, viewDistance;
	/**
	 * Columns traced per row before mirroring: 640 wide gives 320, 641 gives 321 so the middle
	 * column is covered.
	 */
	int halfViewWidthInt;

	// sin and cos values for pitch (vertical angle)
	double cosPitch, sinPitch;

	/** Flag for checking if full render is needed. */
	boolean dirty = false;

	// lookup tables, 4097 entries over [0, 1] in steps of 1/4096
	int [] lookupAtanNear = new int[4097], // source x offsets in front of the viewer
		lookupAtanFar = new int[4097], // source x offsets behind the viewer
		lookupRadial = new int[4097],
		lookupAngleStep = new int[4097]; // vertical distance scale
	/**
	 * imageWidth * 4096 / TWO_PI, source pixels per radian in fixed point; lookupAngleStep[0]
	 * holds the same scale.
	 */
	int fullCircleLookup;

	/**
	 * The image must be fully loaded, since its size is read once here and every table and bound
	 * derives from it.
	 */
	public void loadSource ( TileLevel source, Image image, Container container ) {
		// a different panorama needs a full render
		if ( settings == null || !settings.url.equals(source.url) )
			dirty = true;

		settings = source;
		this.container = container;
		sourceImage = image;
		imageWidth = image.getWidth(container);
		imageHeight = image.getHeight(container);

		// build lookup tables
		buildLookupTables(imageWidth, imageHeight);

		// fetch source pixels
		sourcePixels = new int[imageWidth*imageHeight];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0,
							imageWidth, imageHeight,
							sourcePixels, 0,
							imageWidth);
		// Exceptions are only printed; loading goes on with whatever pixels the array holds.
		try {
			grabber.grabPixels();
		} catch ( Exception exc ) {
			exc.printStackTrace();
		}

		// set up pixel scaling factors
		pixelsPerRadian = imageWidth / (TWO_PI);

		// precalculate scaled source image row indices
		rowStarts = new int[imageHeight];
		// Row offsets are cached so samplers index sourcePixels without a multiply per sample.
		for ( int row = 0; row < imageHeight; ++row )
			rowStarts[row] = row * imageWidth;

		// set panning calculation constraints for new source image
		yawCeiling = TWO_PI; // max pan is 360 degrees (2*pi radians)
		yawFloor = 0; // minimum valid value for pan
		// renderFrame places a source row at tan(elevation) * imageWidth / TWO_PI from the middle,
		// so the top row lies at atan(PI * imageHeight / imageWidth); a 2:1 image gives atan(PI /
		// 2), about 1.004 radians.
		halfVerticalFov = Math.atan(PI * imageHeight/ imageWidth); // max extent of vertical view
		verticalLowerLimit = -halfVerticalFov;
		maxFov = halfVerticalFov * 2;
		minFovAngle = DEG_TO_RAD;

		// set limits from settings
		setYawRange(settings.maxLongitude * PI / 180 + PI, settings.minLongitude * PI / 180 + PI);
		setPitchRange(settings.maxLatitude * PI / 180, settings.minLatitude * PI / 180);
		setYaw(settings.centerLongitude * PI / 180 + PI);
		setPitch(settings.centerLatitude * PI / 180);

		// regenerate hotspot data
		hotspotBounds = settings.getHotspotRects();
		hotspots = settings.getHotspots();
	}

	/**
	 * Reads settings, so loadSource must run first; its halfVerticalFov also bounds maxFovAngle.
	 */
	public void setViewSize ( int width, int height ) {
		if ( width != viewWidth || height != viewHeight ) {
			// set viewport size and initialize dependent variables
			viewWidth = width;
			viewHeight = height;

			halfViewWidth = (viewWidth-1)/2.0;
			halfViewHeight = (viewHeight-1)/2.0;
			halfViewWidthInt = (int)(viewWidth/2.0 + 0.5);

			// set up the pixel and coordinate arrays the size of the screen
			outputPixels = new int[viewWidth*viewHeight];
			srcXCoords = new int[viewWidth*viewHeight];
			srcYCoords = new int[viewWidth*viewHeight];

			// create the output image from the pixel array
			pixelSource = new MemoryImageSource(viewWidth, viewHeight,
								outputPixels,
								0, viewWidth);
			// Without animated mode, later newPixels() calls would not reach the image consumers;
			// full-buffer updates resend the whole array each time.
			pixelSource.setFullBufferUpdates(true);
			pixelSource.setAnimated(true);
			outputImage = Toolkit.getDefaultToolkit().createImage(pixelSource);

			// check max FOV angle for new output image
			maxFovAngle = Math.atan(Math.tan(halfVerticalFov) * viewWidth / viewHeight) * 2;
			dirty = true;
		}

		// apply the field of view settings
		setFovRange(settings.maxViewRange * PI / 180, settings.minViewRange * PI / 180);
		// Tilt limits are set first so the default angle is clamped against the new ones.
		setFov(settings.defaultFov * PI / 180);
	}

	public Image getImage () {
		return outputImage;
	}

	public void release () {
		container = null;
		pixelSource = null;
		outputImage = null;
		outputPixels = null;
		srcXCoords = null;
		srcYCoords = null;
		reset();
	}

	public void reset () {
		settings = null;
		sourceImage = null;
		sourcePixels = null;
		rowStarts = null;
	}

	public void setMinYaw ( double min ) {
		setYawRange ( min, yawMax );
	}
	public void setMaxYaw ( double max ) {
		setYawRange ( yawMin, max );
	}
	/**
	 * Wraps both bounds into [0, TWO_PI], clamps them to [yawFloor, yawCeiling] and swaps
	 * them if inverted; yawMax ends up holding the upper bound, yawMin the lower.
	 */
	private void setYawRange ( double min, double max ) {
		while ( max > TWO_PI )
			max -= TWO_PI;
		while ( max < 0 )
			max += TWO_PI;
		yawMax = max > yawCeiling ? yawCeiling : max;
		if ( yawMax < yawFloor )
			yawMax = yawFloor;

		while ( min > TWO_PI )
			min -= TWO_PI;
		while ( min < 0 )
			min += TWO_PI;
		yawMin = min < yawFloor ? yawFloor : min;
		if ( yawMin > yawCeiling )
			yawMin = yawCeiling;

		// swap inverted limits
		if ( yawMin > yawMax ) {
			double t = yawMin;
			yawMin = yawMax;
			yawMax = t;
		}
	}

	/**
	 * The change is added to pendingPan, which refresh consumes by shifting stored columns instead
	 * of retracing rays.
	 */
	public void setYaw ( double angle )
	{
		while ( angle >= TWO_PI )
			angle -= TWO_PI;
		while ( angle < 0 )
			angle += TWO_PI;
		if ( angle > yawMax )
			angle = yawMax;
		else if ( angle < yawMin )
			angle = yawMin;

		double delta = angle - yaw;
		yaw = angle;
		pendingPan += delta;
	}
	public double getYaw () {
		return yaw;
	}

	public void setMaxFov ( double angle ) {
		setFovRange ( angle, fovMin );
	}
	public void setMinFov ( double angle ) {
		setFovRange ( fovMax, angle );
	}
	/**
	 * maxFovAngle is the widest horizontal angle whose vertical half fits halfVerticalFov: for a
	 * 2:1 image in a 640x480 view, atan(PI / 2 * 640 / 480) * 2 is about 2.25 radians.
	 */
	private void setFovRange ( double max, double min ) {
		// keep the field of view limits within [minFovAngle, maxFovAngle]
		fovMax = max > maxFovAngle ? maxFovAngle : max;
		if ( fovMax < minFovAngle )
			fovMax = minFovAngle;

		fovMin = min < minFovAngle ? minFovAngle : min;
		if ( fovMin > maxFovAngle )
			fovMin = maxFovAngle;

		// swap inverted limits
		if ( fovMax < fovMin ) {
			double t = fovMax;
			fovMax = fovMin;
			fovMin = t;
		}
	}

	/**
	 * fov is the horizontal angle, since viewDistance divides the half view width by tan(fov / 2);
	 * a 640-wide view at 90 degrees gives a distance of 319.5.
	 */
	public void setFov ( double angle )
	{
		if ( angle > fovMax ) {
			angle = fovMax;
		} else if ( angle < fovMin ) {
			angle = fovMin;
		}

		halfFovH = angle / 2;
		// vertical half angle of the view
		halfFovV = Math.atan(viewHeight*Math.tan(halfFovH) / viewWidth);
		// limit the view to the vertical extent of the source image
		if ( halfFovV > halfVerticalFov ) {
			// Shrinking the vertical half angle also shrinks fov, so the stored angle can end
			// below fovMin.
			halfFovV = halfVerticalFov;
			halfFovH = Math.atan(viewWidth*Math.tan(halfFovV) / viewHeight);
			angle = halfFovH * 2;
		}

		fov = angle;
		viewDistance = halfViewWidth / Math.tan(halfFovH); // distance from 'eye' to viewport

		// re-clamp the vertical angle for the new field of view
		setPitch(pitch);
	}
	public double getFov () {
		return fov;
	}

	public void setMaxPitch ( double angle ) {
		setPitchRange ( angle, pitchMin );
	}
	public void setMinPitch ( double angle ) {
		setPitchRange ( pitchMax, angle );
	}
	private void setPitchRange ( double max, double min ) {
		// halfVerticalFov & verticalLowerLimit are the result of the maximum and minimum
		// vertical view of the source image
		pitchMax = max > halfVerticalFov ? halfVerticalFov : max;
		if ( pitchMax < verticalLowerLimit )
			pitchMax = verticalLowerLimit;

		pitchMin = min < verticalLowerLimit ? verticalLowerLimit : min;
		if ( pitchMin > halfVerticalFov )
			pitchMin = halfVerticalFov;

		// swap inverted limits
		if ( pitchMin > pitchMax ) {
			double t = pitchMin;
			pitchMin = pitchMax;
			pitchMax = t;
		}
	}

	/**
	 * The upper bound is checked before the lower, so when halfFovV equals halfVerticalFov pitch
	 * ends at exactly 0.
	 */
	public void setPitch ( double angle ) {
		// Get in range if not already there
		if ( angle > pitchMax ) {
			angle = pitchMax;
		} else if ( angle < pitchMin ) {
			angle = pitchMin;
		}

		// keep the whole view inside the source image
		if ( (angle + halfFovV) > halfVerticalFov ) {
			angle = halfVerticalFov - halfFovV;
		}
		if ( (angle - halfFovV) < verticalLowerLimit ) {
			angle = verticalLowerLimit + halfFovV;
		}

		pitch = angle;
		// renderFrame receives the pitch only through these two values.
		cosPitch = Math.cos(pitch);
		sinPitch = Math.sin(pitch);
	}
	public double getPitch () {
		return pitch;
	}

	public double getSensitivity () {
		return sensitivity;
	}

	/**
	 * Visibility 2 is shown and 1 hidden; toggleHotspots shows anything that is not 2.
	 */
	public void showHotspots ()
	{
		int count = hotspots.length;
		for ( int i = 0; i < count; ++i )
			hotspots[i].setMode(2);
	}

	public void hideHotspots ()
	{
		int count = hotspots.length;
		for ( int i = 0; i < count; ++i )
			hotspots[i].setMode(1);
	}

	public void toggleHotspots ()
	{
		int count = hotspots.length;
		for ( int i = 0; i < count; ++i )
			if ( hotspots[i].getMode()
				== 2 )
				hotspots[i].setMode
					(1);
			else
				hotspots[i].setMode
					(2);
	}

	/**
	 * Always bilinear, and neither calls newPixels() nor clears pendingPan or the last-rendered
	 * angles, so a later refresh may render again.
	 */
	public void renderFull ()
	{
		renderFrame ( viewWidth, viewHeight,
				halfViewWidthInt, halfViewWidth,
				halfViewHeight,
				imageWidth, imageHeight,
				viewDistance, yaw, sinPitch, cosPitch,
				1 );
	}

	private void buildLookupTables ( int W, int H )
	{
		final double step = 1./(1<<12);

		// Angle Step
		{
			double y = 0;
			for ( int i = 0; i < (1<<12); ++i, y += step ) {
				// Entry i holds imageWidth / TWO_PI / sqrt(1 + t * t) for t = i / 4096; divided by
				// the larger horizontal component this equals a division by the full horizontal
				// distance.
				lookupAngleStep[i] = (int)((1/Math.sqrt(1+y*y))*W/PI/2*(1<<12));
			}
			lookupAngleStep[1<<12] = (int)((1/Math.sqrt(2))*W/PI/2*(1<<12));
			fullCircleLookup = (int)(W*(1<<12)/TWO_PI);
		}

		// atan
		{
			double x = 0, angle;
			for ( int i = 0; i < (1<<12)+1; ++i, x += step ) {
				// Index i stands for u = x / (x + y), so atan(u / (1 - u)) equals atan(x / y) from
				// 0 to HALF_PI with no unbounded ratio; the last entry is set directly because 1 -
				// u is zero there. Example: x == y gives i = 2048 and PI / 4.
				angle = (i<(1<<12))?Math.atan(x/(1-x)):PI/2;
				lookupAtanNear[i] = wrapIndex((int)(angle*W*(1<<12)/PI/2),W<<12);
				lookupAtanFar[i] = wrapIndex(lookupAtanNear[i]+(W*(1<<12)/2),W<<12);
				lookupRadial[i] = (int)((PI/2
							-angle)*H*(1<<12)/PI);
			}
		}
	}

	private int wrapIndex ( int index, int range )
	{
		if ( index < 0 )
			index += range;
		else if ( index >= range )
			index -= range;
		return index;
	}

	// Traces the left half of every viewport row and mirrors it onto the
	// right half, storing the source coordinates of each pixel.
	// Coordinates are fixed point: 4096 == 1.0.
	private void renderFrame (
			int W, // view width
			int H, // view height
			int W2, // columns traced per row
			double halfW, // half view width
			double halfH, // half view height
			int srcW, // source image width
			int srcH, // source image height
			double dist, // viewport distance
			double yawAngle, // yaw angle
			double pitchSin, // sin of pitch
			double pitchCos, // cos of pitch
			int quality) // 0 = nearest pixel, else bilinear
	{
		int i = 0, // index of the first pixel of the current row
			iR = W-1; // index of the last pixel of the current row
		int YAW = (int)(yawAngle*4096.0),
		DIST = (int)dist, // viewport distance
		SRCOFFSET = (int)(yawAngle*srcW*4096.0/TWO_PI), // yaw in source x units
		halfWInt = (int)halfW,
		halfHInt = (int)halfH,
		SRCW = srcW<<12,
		SRCH = srcH<<12,
		MAXY = (srcH-1)<<12,
		HALFY = MAXY>>1,
		sin4096 = (int)(pitchSin*4096.0+.5), // sin
		cos4096 = (int)(pitchCos*4096.0+.5); // cos
		// Each ray is (DIST, halfH - y) rotated by the pitch, scaled by 4096: depth DIST*cos -
		// (halfH - y)*sin, height DIST*sin + (halfH - y)*cos; rowBase is the depth for y = 0.
		int rowBase = DIST*cos4096 - halfHInt*sin4096;

		for ( int y = 0; y < H; i+=W, iR+=W, ++y ) {
			// The shift puts depth on the same scale as rayX, 64 per pixel.
			int rayZ = rowBase + y*sin4096 >> 6; // depth of the ray
			int rayY = DIST*sin4096 + (halfHInt-y)*cos4096; // height of the ray

			for ( int x = 0; x < W2; ++x ) {
				// The table index shifts this 12 bits more, so the distance from the middle column
				// must stay below 8192 pixels to fit an int.
				int rayX = x - halfWInt << 6;
				int offsetX;
				/** Get the horizontal source offset from the ray direction. */
				if ( rayZ > 0 ) {
					if ( rayX > 0 )
						offsetX = lookupAtanNear[(rayX<<12)/(rayX+rayZ)];
					else
						offsetX = -lookupAtanNear[(rayX<<12)/(rayX-rayZ)];
				} else if ( rayZ < 0 ) {
					if ( rayX > 0 )
						offsetX = -lookupAtanFar[(rayX<<12)/(rayX-rayZ)];
					else
						offsetX = lookupAtanFar[(rayX<<12)/(rayX+rayZ)];
				} else if ( rayX > 0 ) {
					// Zero depth points straight sideways: srcW << 10 is a quarter of SRCW, a
					// quarter turn.
					offsetX = srcW << 10;
				} else {
					offsetX = -(srcW << 10);
				}
				int srcX = wrapIndex(offsetX + SRCOFFSET, SRCW);

				int absX = rayX >> 6;
				int absZ = rayZ >> 6;
				if ( absZ < 0 )
					absZ = -absZ;
				if ( absX < 0 )
					absX = -absX;

				// vertical source coordinate from the ray height
				int srcY;
				// The vertical offset is height / horizontal distance * imageWidth / TWO_PI;
				// dividing by the larger of absX and absZ keeps the table index within [0, 4096].
				if ( absZ > absX ) {
					if ( absZ != 0 )
						srcY = HALFY - (rayY>>6)*(lookupAngleStep[(absX<<12)/absZ]>>6)/absZ;
					else
						srcY = HALFY - (rayY>>6)*(fullCircleLookup>>6)/absX;
				} else if ( absX != 0 ) {
					srcY = HALFY - (rayY>>6)*(lookupAngleStep[(absZ<<12)/absX]>>6)/absX;
				} else {
					srcY = HALFY - (rayY>>6)*(fullCircleLookup>>6)/absZ;
				}

				// mirrored source column for the right half
				int mirrorX = wrapIndex(SRCOFFSET + SRCOFFSET - srcX, SRCW);

				// get bounds checked source row
				if ( srcY < 0 )
					srcY = 0;
				else if ( srcY > MAXY )
					srcY = MAXY;

				// store source coordinates for later redraws
				srcXCoords[i+x] = srcX;
				srcYCoords[i+x] = srcY;
				// Column W-1-x has the mirrored horizontal offset, so its source column reflects
				// srcX about SRCOFFSET, the yaw, on the same row.
				srcXCoords[iR-x] = mirrorX;
				srcYCoords[iR-x] = srcY;

				switch (quality) {
				case 0:
					// no blending
					outputPixels[i+x] = sourcePixels[rowStarts[srcY>>12] + (srcX>>12)];
					outputPixels[iR-x] = sourcePixels[rowStarts[srcY>>12] + (mirrorX>>12)];
					break;
				default:
				{
					// bilinear blending
					int floorX = srcX & ~0xfff;
					int ceilX = floorX + (1 << 12);
					// The right neighbour of the last column is column 0, as the panorama wraps
					// horizontally.
					if ( ceilX >= SRCW )
						ceilX = 0;
					int floorY = srcY & ~0xfff;
					int ceilY = floorY + (1 << 12);
					// Reached only when srcY == MAXY, where fY is 0, so row 0 gets no weight; the
					// reset just keeps the index in range.
					if ( ceilY >= SRCH )
						ceilY = 0;
					// Fractions drop from 12 to 10 bits so the corner term, up to 255 * 1023 *
					// 1023, fits an int; at 12 bits it would pass 2^31.
					int fX = srcX - floorX >> 2;
					int fY = srcY - floorY >> 2;
					int col0 = floorX >> 12;
					int col1 = ceilX >> 12;
					int row0 = floorY >> 12;
					int row1 = ceilY >> 12;
					int x0y0 = sourcePixels[rowStarts[row0]+col0];
					int x0y1 = sourcePixels[rowStarts[row1]+col0];
					int x1y0 = sourcePixels[rowStarts[row0]+col1];
					int x1y1 = sourcePixels[rowStarts[row1]+col1];
					// Red is not masked, so alpha bits sit above it; they cancel in the
					// differences when all four samples share one alpha, and the final OR with
					// 0xff000000 overwrites them.
					int rx00 = x0y0>>16;
					int gx00 = (x0y0>>8)&0xff;
					int bx00 = x0y0&0xff;
					int rx01 = x0y1>>16;
					int gx01 = (x0y1>>8)&0xff;
					int bx01 = x0y1&0xff;
					int rx10 = x1y0>>16;
					int gx10 = (x1y0>>8)&0xff;
					int bx10 = x1y0&0xff;
					// Each channel is c00 + dX*fX + dY*fY + dXY*fX*fY, scaled by 2^20 and shifted
					// back to 8 bits.
					outputPixels[i+x] = ((rx00<<20)+((rx10-rx00)*fX<<10)+((rx01-rx00)*fY<<10)+((x1y1>>16)-rx10+rx00-rx01)*fX*fY>>20<<16)
						| ((gx00<<20)+((gx10-gx00)*fX<<10)+((gx01-gx00)*fY<<10)+((x1y1>>8&0xff)-gx10+gx00-gx01)*fX*fY>>20<<8)
						| ((bx00<<20)+((bx10-bx00)*fX<<10)+((bx01-bx00)*fY<<10)+((x1y1&0xff)-bx10+bx00-bx01)*fX*fY>>20)
						| 0xff000000;

					// mirrored pixel, same rows
					int mirrorFloorX = mirrorX & ~0xfff;
					int mirrorCeilX = mirrorFloorX + (1 << 12);
					if ( mirrorCeilX >= SRCW )
						mirrorCeilX = 0;
					int mfX = mirrorX - mirrorFloorX >> 2;
					int mcol0 = mirrorFloorX >> 12;
					int mcol1 = mirrorCeilX >> 12;
					int mx0y0 = sourcePixels[rowStarts[row0]+mcol0];
					int mx0y1 = sourcePixels[rowStarts[row1]+mcol0];
					int mx1y0 = sourcePixels[rowStarts[row0]+mcol1];
					int mx1y1 = sourcePixels[rowStarts[row1]+mcol1];
					int mrx00 = mx0y0>>16;
					int mgx00 = (mx0y0>>8)&0xff;
					int mbx00 = mx0y0&0xff;
					int mrx01 = mx0y1>>16;
					int mgx01 = (mx0y1>>8)&0xff;
					int mbx01 = mx0y1&0xff;
					int mrx10 = mx1y0>>16;
					int mgx10 = (mx1y0>>8)&0xff;
					int mbx10 = mx1y0&0xff;
					outputPixels[iR-x] = ((mrx00<<20)+((mrx10-mrx00)*mfX<<10)+((mrx01-mrx00)*fY<<10)+((mx1y1>>16)-mrx10+mrx00-mrx01)*mfX*fY>>20<<16)
						| ((mgx00<<20)+((mgx10-mgx00)*mfX<<10)+((mgx01-mgx00)*fY<<10)+((mx1y1>>8&0xff)-mgx10+mgx00-mgx01)*mfX*fY>>20<<8)
						| ((mbx00<<20)+((mbx10-mbx00)*mfX<<10)+((mbx01-mbx00)*fY<<10)+((mx1y1&0xff)-mbx10+mbx00-mbx01)*mfX*fY>>20)
						| 0xff000000;
					break;
				}
				}
			}
		}

		// sync hotspots to display correctly
		updateHotspots(srcW,srcH,W,H,dist,yawAngle,pitch) ;
	}

	/**
	 * A pure yaw change moves every pixel's source column by the same amount, so the stored
	 * coordinates are shifted in place; this holds only while fov and pitch are unchanged since the
	 * last renderFrame.
	 */
	private void spinPanorama ( int quality )
	{
		final int SRCW = (imageWidth << 12),
			SRCH = (imageHeight << 12);

		if ( Math.abs(pendingPan) > .00001 && outputPixels != null && sourcePixels != null ) {
			// wrap the accumulated pan into one turn
			pendingPan %= TWO_PI;
			int SRCOFFSET = (int)(imageWidth*pendingPan/TWO_PI*(1<<12));

			// shift the stored source columns and resample
			int count = outputPixels.length;
			for ( int j = 0; j < count; ++ j ) {
				int srcX = srcXCoords[j];
				srcX += SRCOFFSET;
				srcX = (srcX>=SRCW)?srcX-SRCW:
					((srcX<0)?srcX+SRCW:srcX);
				srcXCoords[j] = srcX;

				switch ( quality ) {
				case 0:
					outputPixels[j]
						= (sourcePixels
								[rowStarts[srcYCoords[j]>>12]+
								((srcX>>12))]);
					break;
				default:
				{
					// bilinear blending
					int floorX = srcX & ~0xfff;
					int ceilX = floorX + (1<<12);
					if ( ceilX >= SRCW )
						ceilX = 0;
					int srcY = srcYCoords[j];
					int floorY = srcY & ~0xfff;
					int ceilY = floorY + (1<<12);
					if ( ceilY >= SRCH )
						ceilY = 0;
					int fX = srcX - floorX >> 2;
					int fY = srcY - floorY >> 2;
					floorX >>= 12;
					ceilX >>= 12;
					floorY >>= 12;
					ceilY >>= 12;
					int x0y0 = sourcePixels[rowStarts[floorY]+floorX];
					int x0y1 = sourcePixels[rowStarts[ceilY]+floorX];
					int x1y0 = sourcePixels[rowStarts[floorY]+ceilX];
					int x1y1 = sourcePixels[rowStarts[ceilY]+ceilX];
					int rx00 = x0y0>>16;
					int gx00 = (x0y0>>8)&0xff;
					int bx00 = x0y0&0xff;
					int rx01 = x0y1>>16;
					int gx01 = (x0y1>>8)&0xff;
					int bx01 = x0y1&0xff;
					int rx10 = x1y0>>16;
					int gx10 = (x1y0>>8)&0xff;
					int bx10 = x1y0&0xff;
					outputPixels[j] = ((rx00<<20)+((rx10-rx00)*fX<<10)+((rx01-rx00)*fY<<10)+((x1y1>>16)-rx10+rx00-rx01)*fX*fY>>20<<16)
						| ((gx00<<20)+((gx10-gx00)*fX<<10)+((gx01-gx00)*fY<<10)+((x1y1>>8&0xff)-gx10+gx00-gx01)*fX*fY>>20<<8)
						| ((bx00<<20)+((bx10-bx00)*fX<<10)+((bx01-bx00)*fY<<10)+((x1y1&0xff)-bx10+bx00-bx01)*fX*fY>>20)
						| 0xff000000;
					break;
				}
				}
			}
			updateHotspots(imageWidth,imageHeight,viewWidth,viewHeight,viewDistance,yaw,pitch) ;
		}
	}

	/**
	 * Reuses the stored coordinates, so setViewSize and a full render must come first; unlike
	 * renderFull it pushes the frame itself.
	 */
	public void redraw ( int quality )
	{
		final int SRCW = (imageWidth << 12),
			SRCH = (imageHeight << 12);

		int count = outputPixels.length;

		// quality 0 samples the nearest pixel; any other blends every pixel
		if ( quality == 0 ) {
			for ( int j = 0; j < count; ++ j )
				outputPixels[j]
					= (sourcePixels
							[rowStarts[srcYCoords[j]>>12]+
							((srcXCoords[j]>>12))]);
			pixelSource.newPixels();
			return;
		}

		for ( int j = 0; j < count; ++ j ) {
			int srcX = srcXCoords[j];
			int srcY = srcYCoords[j];
			// bilinear blending
			int floorX = srcX & ~0xfff;
			int ceilX = floorX + (1<<12);
			if ( ceilX >= SRCW )
				ceilX = 0;
			int floorY = srcY & ~0xfff;
			int ceilY = floorY + (1<<12);
			if ( ceilY >= SRCH )
				ceilY = 0;
			int fX = srcX - floorX >> 2;
			int fY = srcY - floorY >> 2;
			floorX >>= 12;
			ceilX >>= 12;
			floorY >>= 12;
			ceilY >>= 12;
			int x0y0 = sourcePixels[rowStarts[floorY]+floorX];
			int x0y1 = sourcePixels[rowStarts[ceilY]+floorX];
			int x1y0 = sourcePixels[rowStarts[floorY]+ceilX];
			int x1y1 = sourcePixels[rowStarts[ceilY]+ceilX];
			int rx00 = x0y0>>16;
			int gx00 = (x0y0>>8)&0xff;
			int bx00 = x0y0&0xff;
			int rx01 = x0y1>>16;
			int gx01 = (x0y1>>8)&0xff;
			int bx01 = x0y1&0xff;
			int rx10 = x1y0>>16;
			int gx10 = (x1y0>>8)&0xff;
			int bx10 = x1y0&0xff;
			outputPixels[j] = ((rx00<<20)+((rx10-rx00)*fX<<10)+((rx01-rx00)*fY<<10)+((x1y1>>16)-rx10+rx00-rx01)*fX*fY>>20<<16)
				| ((gx00<<20)+((gx10-gx00)*fX<<10)+((gx01-gx00)*fY<<10)+((x1y1>>8&0xff)-gx10+gx00-gx01)*fX*fY>>20<<8)
				| ((bx00<<20)+((bx10-bx00)*fX<<10)+((bx01-bx00)*fY<<10)+((x1y1&0xff)-bx10+bx00-bx01)*fX*fY>>20)
				| 0xff000000;
		}

		pixelSource.newPixels();
	}

	/**
	 * hotspotBounds and hotspots are parallel arrays with bounds in source pixels; hotspots behind
	 * the viewer are parked at (viewW + 10, viewH + 10), outside the view.
	 */
	private void updateHotspots ( int W, int H, int viewW, int viewH, double dist, double yaw, double pitch )
	{
		double yawOffset = yaw - PI;
		// keep the cosine of the vertical angle away from zero
		if ( Math.abs(pitch - HALF_PI) < 1e-5 )
			pitch = 1.570786;
		else if ( Math.abs(pitch + HALF_PI) < 1e-5 )
			pitch = -1.570786;

		double
		cosYaw = Math.cos(yawOffset), sinYaw = Math.sin(yawOffset),
		cosViewPitch = Math.cos(pitch), sinViewPitch = Math.sin(pitch);

		int count = hotspots.length;
		for ( int i = 0; i < count; ++ i ) {
			int hotW = hotspotBounds[i].width / 2;
			int hotH = hotspotBounds[i].height / 2;

			// <hotYaw> is the yaw of the hotspot center, <hotPitch> its vertical angle
			double hotYaw = (hotspotBounds[i].x + hotW - W / 2.0) / W * TWO_PI;
			// Inverse of the row mapping in renderFrame: tan(hotPitch) = (H / 2 - centre row) * TWO_PI /
			// W.
			double hotPitch = Math.atan2(TWO_PI * (H / 2.0 - hotspotBounds[i].y - hotH), W);

			double cosHotYaw = Math.cos(hotYaw);
			double sinHotYaw = Math.sin(hotYaw);
			double cosHotPitch = Math.cos(hotPitch);
			double sinHotPitch = Math.sin(hotPitch);

			// dot product of the hotspot direction with the view direction
			double dot = cosYaw*cosViewPitch*cosHotYaw*cosHotPitch + sinYaw*cosViewPitch*sinHotYaw*cosHotPitch + sinViewPitch*sinHotPitch;

			// only project coordinates for currently visible hotspots
			if ( dot > 0 ) {
				// dot > 0 means the hotspot lies in front of the viewer; dividing by it scales the
				// unit direction onto the viewport plane at distance dist.
				double scale = dist / dot;
				double height = scale * sinHotPitch;
				int hotX = (int)(scale*cosHotPitch*Math.sin(hotYaw - yawOffset) + viewW/2.0);
				hotspots[i].setPosition(hotX - hotW, (int)(viewH/2.0 - (int)((height - dist*sinViewPitch)/cosViewPitch)) - hotH);
			} else {
				hotspots[i].setPosition(viewW+10,viewH+10);
			}
		}
	}

	public Hotspot2[] getHotspots ()
	{
		return hotspots;
	}

	/**
	 * A full render runs when dirty or when fov or pitch moved, otherwise only a pending pan is
	 * shifted; full renders clear pendingPan because they use the absolute yaw.
	 */
	public int refresh ( int quality )
	{
		int dirtyCount = 0;
		if ( sourcePixels != null ) {
			if ( dirty ) {
				renderFrame ( viewWidth, viewHeight,
						halfViewWidthInt, halfViewWidth,
						halfViewHeight,
						imageWidth, imageHeight,
						viewDistance, yaw, sinPitch, cosPitch,
						quality );
				// update last updated values
				lastFov = fov;
				lastPitch = pitch;
				pendingPan = 0;
				dirty = false;
				++ dirtyCount;
			} else if ( Math.abs(fov-lastFov)+Math.abs(pitch-lastPitch)
					> 1e-6 ) {
				renderFrame ( viewWidth, viewHeight,
						halfViewWidthInt, halfViewWidth,
						halfViewHeight,
						imageWidth, imageHeight,
						viewDistance, yaw, sinPitch, cosPitch,
						quality );
				lastFov = fov;
				lastPitch = pitch;
				pendingPan = 0;
				dirty = false;
				++ dirtyCount;
			} else if ( Math.abs(pendingPan) > 1e-6 ) {
				spinPanorama ( quality );
				pendingPan = 0;
				++ dirtyCount;
			}
			// all updates trigger paint
			if ( dirtyCount > 0 )
				pixelSource.newPixels();
		}
		return dirtyCount;
	}

}
