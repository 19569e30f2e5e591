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
	private volatile double yaw, yawStart, yawUpperLimit, yawLowerLimit, yawMinimum;
	private volatile double roll, rollMax, halfVerticalFov,
		rollMin, verticalLowerLimit;
	private volatile double fov, tiltMax, maxFovAngle, tiltMin, minFovAngle,
		spareAngle, maxFov;
	private double sensitivity = 0.005817764173314432;
	private volatile double pendingPan = 0;
	/**
	 * Starting at 10, above any clamped angle, makes the first refresh see a change and render
	 * fully.
	 */
	private volatile double lastRoll = 10;
	private volatile double lastFov = 10;
	double halfViewWidth, halfViewHeight;
	double halfFovY, halfFovX, viewDistance;
	/**
	 * Columns traced per row before mirroring: 640 wide gives 320, 641 gives 321 so the middle
	 * column is covered.
	 */
	int halfViewWidthInt;

	// sin and cos values for roll (vertical angle)
	double cosRoll, sinRoll;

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
		yawUpperLimit = TWO_PI; // max pan is 360 degrees (2*pi radians)
		yawMinimum = 0; // minimum valid value for pan
		// renderFrame places a source row at tan(elevation) * imageWidth / TWO_PI from the middle,
		// so the top row lies at atan(PI * imageHeight / imageWidth); a 2:1 image gives atan(PI /
		// 2), about 1.004 radians.
		halfVerticalFov = Math.atan(PI * imageHeight/ imageWidth); // max extent of vertical view
		verticalLowerLimit = -halfVerticalFov;
		maxFov = halfVerticalFov * 2;
		minFovAngle = DEG_TO_RAD;

		// set limits from settings
		clampYaw(settings.maxLongitude * PI / 180 + PI, settings.minLongitude * PI / 180 + PI);
		clampRoll(settings.maxLatitude * PI / 180, settings.minLatitude * PI / 180);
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
		clampTilt(settings.maxViewRange * PI / 180, settings.minViewRange * PI / 180);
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

	public void setMinYaw ( double start ) {
		clampYaw ( start, yawStart );
	}
	public void setMaxYaw ( double end ) {
		clampYaw ( yawLowerLimit, end );
	}
	/**
	 * Wraps both bounds into [0, TWO_PI], clamps them to [yawMinimum, yawUpperLimit] and swaps
	 * them if inverted; yawStart ends up holding the upper bound, yawLowerLimit the lower.
	 */
	private void clampYaw ( double start, double end ) {
		while ( end > TWO_PI )
			end -= TWO_PI;
		while ( end < 0 )
			end += TWO_PI;
		yawStart = end > yawUpperLimit ? yawUpperLimit : end;
		if ( yawStart < yawMinimum )
			yawStart = yawMinimum;

		while ( start > TWO_PI )
			start -= TWO_PI;
		while ( start < 0 )
			start += TWO_PI;
		yawLowerLimit = start < yawMinimum ? yawMinimum : start;
		if ( yawLowerLimit > yawUpperLimit )
			yawLowerLimit = yawUpperLimit;

		// swap inverted limits
		if ( yawLowerLimit > yawStart ) {
			double t = yawLowerLimit;
			yawLowerLimit = yawStart;
			yawStart = t;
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
		if ( angle > yawStart )
			angle = yawStart;
		else if ( angle < yawLowerLimit )
			angle = yawLowerLimit;

		double delta = angle - yaw;
		yaw = angle;
		pendingPan += delta;
	}
	public double getYaw () {
		return yaw;
	}

	public void setMaxFov ( double angle ) {
		clampTilt ( angle, tiltMin );
	}
	public void setMinFov ( double angle ) {
		clampTilt ( tiltMax, angle );
	}
	/**
	 * maxFovAngle is the widest horizontal angle whose vertical half fits halfVerticalFov: for a
	 * 2:1 image in a 640x480 view, atan(PI / 2 * 640 / 480) * 2 is about 2.25 radians.
	 */
	private void clampTilt ( double max, double min ) {
		// keep the field of view limits within [minFovAngle, maxFovAngle]
		tiltMax = max > maxFovAngle ? maxFovAngle : max;
		if ( tiltMax < minFovAngle )
			tiltMax = minFovAngle;

		tiltMin = min < minFovAngle ? minFovAngle : min;
		if ( tiltMin > maxFovAngle )
			tiltMin = maxFovAngle;

		// swap inverted limits
		if ( tiltMax < tiltMin ) {
			double t = tiltMax;
			tiltMax = tiltMin;
			tiltMin = t;
		}
	}

	/**
	 * fov is the horizontal angle, since viewDistance divides the half view width by tan(fov / 2);
	 * a 640-wide view at 90 degrees gives a distance of 319.5.
	 */
	public void setFov ( double angle )
	{
		if ( angle > tiltMax ) {
			angle = tiltMax;
		} else if ( angle < tiltMin ) {
			angle = tiltMin;
		}

		halfFovY = angle / 2;
		// vertical half angle of the view
		halfFovX = Math.atan(viewHeight*Math.tan(halfFovY) / viewWidth);
		// limit the view to the vertical extent of the source image
		if ( halfFovX > halfVerticalFov ) {
			// Shrinking the vertical half angle also shrinks fov, so the stored angle can end
			// below tiltMin.
			halfFovX = halfVerticalFov;
			halfFovY = Math.atan(viewWidth*Math.tan(halfFovX) / viewHeight);
			angle = halfFovY * 2;
		}

		fov = angle;
		viewDistance = halfViewWidth / Math.tan(halfFovY); // distance from 'eye' to viewport

		// re-clamp the vertical angle for the new field of view
		setPitch(roll);
	}
	public double getFov () {
		return fov;
	}

	public void setMaxPitch ( double angle ) {
		clampRoll ( angle, rollMin );
	}
	public void setMinPitch ( double angle ) {
		clampRoll ( rollMax, angle );
	}
	private void clampRoll ( double max, double min ) {
		// halfVerticalFov & verticalLowerLimit are the result of the maximum and minimum
		// vertical view of the source image
		rollMax = max > halfVerticalFov ? halfVerticalFov : max;
		if ( rollMax < verticalLowerLimit )
			rollMax = verticalLowerLimit;

		rollMin = min < verticalLowerLimit ? verticalLowerLimit : min;
		if ( rollMin > halfVerticalFov )
			rollMin = halfVerticalFov;

		// swap inverted limits
		if ( rollMin > rollMax ) {
			double t = rollMin;
			rollMin = rollMax;
			rollMax = t;
		}
	}

	/**
	 * The upper bound is checked before the lower, so when halfFovX equals halfVerticalFov roll
	 * ends at exactly 0.
	 */
	public void setPitch ( double angle ) {
		// Get in range if not already there
		if ( angle > rollMax ) {
			angle = rollMax;
		} else if ( angle < rollMin ) {
			angle = rollMin;
		}

		// keep the whole view inside the source image
		if ( (angle + halfFovX) > halfVerticalFov ) {
			angle = halfVerticalFov - halfFovX;
		}
		if ( (angle - halfFovX) < verticalLowerLimit ) {
			angle = verticalLowerLimit + halfFovX;
		}

		roll = angle;
		// renderFrame receives the roll only through these two values.
		cosRoll = Math.cos(roll);
		sinRoll = Math.sin(roll);
	}
	public double getPitch () {
		return roll;
	}

	public double getSensitivity () {
		return sensitivity;
	}

	/**
	 * Visibility 2 is shown and 1 hidden; toggleHotspots shows anything that is not 2.
	 */
	public void showHotspots ()
	{
		int I = hotspots.length;
		for ( int i = 0; i < I; ++i )
			hotspots[i].setMode(2);
	}

	public void hideHotspots ()
	{
		int I = hotspots.length;
		for ( int i = 0; i < I; ++i )
			hotspots[i].setMode(1);
	}

	public void toggleHotspots ()
	{
		int I = hotspots.length;
		for ( int i = 0; i < I; ++i )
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
				viewDistance, yaw, sinRoll, cosRoll,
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
			double x = 0, temp;
			for ( int i = 0; i < (1<<12)+1; ++i, x += step ) {
				// Index i stands for u = x / (x + y), so atan(u / (1 - u)) equals atan(x / y) from
				// 0 to HALF_PI with no unbounded ratio; the last entry is set directly because 1 -
				// u is zero there. Example: x == y gives i = 2048 and PI / 4.
				temp = (i<(1<<12))?Math.atan(x/(1-x)):PI/2;
				lookupAtanNear[i] = wrapIndex((int)(temp*W*(1<<12)/PI/2),W<<12);
				lookupAtanFar[i] = wrapIndex(lookupAtanNear[i]+(W*(1<<12)/2),W<<12);
				lookupRadial[i] = (int)((PI/2
							-temp)*H*(1<<12)/PI);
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
			double aYaw, // yaw angle
			double sinAR, // sin of roll
			double cosAR, // cos of roll
			int quality) // 0 = nearest pixel, else bilinear
	{
		int i = 0, // index of the first pixel of the current row
			iR = W-1; // index of the last pixel of the current row
		int YAW = (int)(aYaw*4096.0),
		DIST = (int)dist, // viewport distance
		SRCOFFSET = (int)(aYaw*srcW*4096.0/TWO_PI), // yaw in source x units
		halfWInt = (int)halfW,
		halfHInt = (int)halfH,
		SRCW = srcW<<12,
		SRCH = srcH<<12,
		MAXY = (srcH-1)<<12,
		HALFY = MAXY>>1,
		sinFA = (int)(sinAR*4096.0+.5), // sin
		cosFA = (int)(cosAR*4096.0+.5); // cos
		// Each ray is (DIST, halfH - y) rotated by the roll, scaled by 4096: depth DIST*cos -
		// (halfH - y)*sin, height DIST*sin + (halfH - y)*cos; rowBase is the depth for y = 0.
		int rowBase = DIST*cosFA - halfHInt*sinFA;

		for ( int y = 0; y < H; i+=W, iR+=W, ++y ) {
			// The shift puts depth on the same scale as xT, 64 per pixel.
			int yT = rowBase + y*sinFA >> 6; // depth of the ray
			int zT = DIST*sinFA + (halfHInt-y)*cosFA; // height of the ray

			for ( int x = 0; x < W2; ++x ) {
				// The table index shifts this 12 bits more, so the distance from the middle column
				// must stay below 8192 pixels to fit an int.
				int xT = x - halfWInt << 6;
				int aT;
				/** Get the horizontal source offset from the ray direction. */
				if ( yT > 0 ) {
					if ( xT > 0 )
						aT = lookupAtanNear[(xT<<12)/(xT+yT)];
					else
						aT = -lookupAtanNear[(xT<<12)/(xT-yT)];
				} else if ( yT < 0 ) {
					if ( xT > 0 )
						aT = -lookupAtanFar[(xT<<12)/(xT-yT)];
					else
						aT = lookupAtanFar[(xT<<12)/(xT+yT)];
				} else if ( xT > 0 ) {
					// Zero depth points straight sideways: srcW << 10 is a quarter of SRCW, a
					// quarter turn.
					aT = srcW << 10;
				} else {
					aT = -(srcW << 10);
				}
				int xF = wrapIndex(aT + SRCOFFSET, SRCW);

				int ax = xT >> 6;
				int ay = yT >> 6;
				if ( ay < 0 )
					ay = -ay;
				if ( ax < 0 )
					ax = -ax;

				// vertical source coordinate from the ray height
				int yF;
				// The vertical offset is height / horizontal distance * imageWidth / TWO_PI;
				// dividing by the larger of ax and ay keeps the table index within [0, 4096].
				if ( ay > ax ) {
					if ( ay != 0 )
						yF = HALFY - (zT>>6)*(lookupAngleStep[(ax<<12)/ay]>>6)/ay;
					else
						yF = HALFY - (zT>>6)*(fullCircleLookup>>6)/ax;
				} else if ( ax != 0 ) {
					yF = HALFY - (zT>>6)*(lookupAngleStep[(ay<<12)/ax]>>6)/ax;
				} else {
					yF = HALFY - (zT>>6)*(fullCircleLookup>>6)/ay;
				}

				// mirrored source column for the right half
				int aTmX = wrapIndex(SRCOFFSET + SRCOFFSET - xF, SRCW);

				// get bounds checked source row
				if ( yF < 0 )
					yF = 0;
				else if ( yF > MAXY )
					yF = MAXY;

				// store source coordinates for later redraws
				srcXCoords[i+x] = xF;
				srcYCoords[i+x] = yF;
				// Column W-1-x has the mirrored horizontal offset, so its source column reflects
				// xF about SRCOFFSET, the yaw, on the same row.
				srcXCoords[iR-x] = aTmX;
				srcYCoords[iR-x] = yF;

				switch (quality) {
				case 0:
					// no blending
					outputPixels[i+x] = sourcePixels[rowStarts[yF>>12] + (xF>>12)];
					outputPixels[iR-x] = sourcePixels[rowStarts[yF>>12] + (aTmX>>12)];
					break;
				default:
				{
					// bilinear blending
					int xT0 = xF & ~0xfff;
					int XCeil = xT0 + (1 << 12);
					// The right neighbour of the last column is column 0, as the panorama wraps
					// horizontally.
					if ( XCeil >= SRCW )
						XCeil = 0;
					int yT0 = yF & ~0xfff;
					int YCeil = yT0 + (1 << 12);
					// Reached only when yF == MAXY, where fY is 0, so row 0 gets no weight; the
					// reset just keeps the index in range.
					if ( YCeil >= SRCH )
						YCeil = 0;
					// Fractions drop from 12 to 10 bits so the corner term, up to 255 * 1023 *
					// 1023, fits an int; at 12 bits it would pass 2^31.
					int fX = xF - xT0 >> 2;
					int fY = yF - yT0 >> 2;
					int col0 = xT0 >> 12;
					int col1 = XCeil >> 12;
					int row0 = yT0 >> 12;
					int row1 = YCeil >> 12;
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
					int mxT0 = aTmX & ~0xfff;
					int mXCeil = mxT0 + (1 << 12);
					if ( mXCeil >= SRCW )
						mXCeil = 0;
					int mfX = aTmX - mxT0 >> 2;
					int mcol0 = mxT0 >> 12;
					int mcol1 = mXCeil >> 12;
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
		updateHotspots(srcW,srcH,W,H,dist,aYaw,roll) ;
	}

	/**
	 * A pure yaw change moves every pixel's source column by the same amount, so the stored
	 * coordinates are shifted in place; this holds only while fov and roll are unchanged since the
	 * last renderFrame.
	 */
	private void spinPanorama ( int pixelQ )
	{
		final int SRCW = (imageWidth << 12),
			SRCH = (imageHeight << 12);

		if ( Math.abs(pendingPan) > .00001 && outputPixels != null && sourcePixels != null ) {
			// wrap the accumulated pan into one turn
			pendingPan %= TWO_PI;
			int SRCOFFSET = (int)(imageWidth*pendingPan/TWO_PI*(1<<12));

			// shift the stored source columns and resample
			int I = outputPixels.length;
			for ( int j = 0; j < I; ++ j ) {
				int xF = srcXCoords[j];
				xF += SRCOFFSET;
				xF = (xF>=SRCW)?xF-SRCW:
					((xF<0)?xF+SRCW:xF);
				srcXCoords[j] = xF;

				switch ( pixelQ ) {
				case 0:
					outputPixels[j]
						= (sourcePixels
								[rowStarts[srcYCoords[j]>>12]+
								((xF>>12))]);
					break;
				default:
				{
					// bilinear blending
					int xT = xF & ~0xfff;
					int XCeil = xT + (1<<12);
					if ( XCeil >= SRCW )
						XCeil = 0;
					int yF = srcYCoords[j];
					int yT = yF & ~0xfff;
					int YCeil = yT + (1<<12);
					if ( YCeil >= SRCH )
						YCeil = 0;
					int fX = xF - xT >> 2;
					int fY = yF - yT >> 2;
					xT >>= 12;
					XCeil >>= 12;
					yT >>= 12;
					YCeil >>= 12;
					int x0y0 = sourcePixels[rowStarts[yT]+xT];
					int x0y1 = sourcePixels[rowStarts[YCeil]+xT];
					int x1y0 = sourcePixels[rowStarts[yT]+XCeil];
					int x1y1 = sourcePixels[rowStarts[YCeil]+XCeil];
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
			updateHotspots(imageWidth,imageHeight,viewWidth,viewHeight,viewDistance,yaw,roll) ;
		}
	}

	/**
	 * Reuses the stored coordinates, so setViewSize and a full render must come first; unlike
	 * renderFull it pushes the frame itself.
	 */
	public void redraw ( int pixelQ )
	{
		final int SRCW = (imageWidth << 12),
			SRCH = (imageHeight << 12);

		int I = outputPixels.length;

		// quality 0 samples the nearest pixel; any other blends every pixel
		if ( pixelQ == 0 ) {
			for ( int j = 0; j < I; ++ j )
				outputPixels[j]
					= (sourcePixels
							[rowStarts[srcYCoords[j]>>12]+
							((srcXCoords[j]>>12))]);
			pixelSource.newPixels();
			return;
		}

		for ( int j = 0; j < I; ++ j ) {
			int xF = srcXCoords[j];
			int yF = srcYCoords[j];
			// bilinear blending
			int xT = xF & ~0xfff;
			int XCeil = xT + (1<<12);
			if ( XCeil >= SRCW )
				XCeil = 0;
			int yT = yF & ~0xfff;
			int YCeil = yT + (1<<12);
			if ( YCeil >= SRCH )
				YCeil = 0;
			int fX = xF - xT >> 2;
			int fY = yF - yT >> 2;
			xT >>= 12;
			XCeil >>= 12;
			yT >>= 12;
			YCeil >>= 12;
			int x0y0 = sourcePixels[rowStarts[yT]+xT];
			int x0y1 = sourcePixels[rowStarts[YCeil]+xT];
			int x1y0 = sourcePixels[rowStarts[yT]+XCeil];
			int x1y1 = sourcePixels[rowStarts[YCeil]+XCeil];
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
	private void updateHotspots ( int W, int H, int viewW, int viewH, double dist, double yaw, double roll )
	{
		double r = yaw - PI;
		// keep the cosine of the vertical angle away from zero
		if ( Math.abs(roll - HALF_PI) < 1e-5 )
			roll = 1.570786;
		else if ( Math.abs(roll + HALF_PI) < 1e-5 )
			roll = -1.570786;

		double
		cr = Math.cos(r), sr = Math.sin(r),
		dr = Math.cos(roll), sRoll = Math.sin(roll);

		int I = hotspots.length;
		for ( int i = 0; i < I; ++ i ) {
			int hotW = hotspotBounds[i].width / 2;
			int hotH = hotspotBounds[i].height / 2;

			// <theta> is the yaw of the hotspot center, <a> its vertical angle
			double theta = (hotspotBounds[i].x + hotW - W / 2.0) / W * TWO_PI;
			// Inverse of the row mapping in renderFrame: tan(a) = (H / 2 - centre row) * TWO_PI /
			// W.
			double a = Math.atan2(TWO_PI * (H / 2.0 - hotspotBounds[i].y - hotH), W);

			double xc = Math.cos(theta);
			double yc = Math.sin(theta);
			double zc = Math.cos(a);
			double sa = Math.sin(a);

			// dot product of the hotspot direction with the view direction
			double dp = cr*dr*xc*zc + sr*dr*yc*zc + sRoll*sa;

			// only project coordinates for currently visible hotspots
			if ( dp > 0 ) {
				// dp > 0 means the hotspot lies in front of the viewer; dividing by it scales the
				// unit direction onto the viewport plane at distance dist.
				double scale = dist / dp;
				double height = scale * sa;
				int hotX = (int)(scale*zc*Math.sin(theta - r) + viewW/2.0);
				hotspots[i].setPosition(hotX - hotW, (int)(viewH/2.0 - (int)((height - dist*sRoll)/dr)) - hotH);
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
	 * A full render runs when dirty or when fov or roll moved, otherwise only a pending pan is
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
						viewDistance, yaw, sinRoll, cosRoll,
						quality );
				// update last updated values
				lastFov = fov;
				lastRoll = roll;
				pendingPan = 0;
				dirty = false;
				++ dirtyCount;
			} else if ( Math.abs(fov-lastFov)+Math.abs(roll-lastRoll)
					> 1e-6 ) {
				renderFrame ( viewWidth, viewHeight,
						halfViewWidthInt, halfViewWidth,
						halfViewHeight,
						imageWidth, imageHeight,
						viewDistance, yaw, sinRoll, cosRoll,
						quality );
				lastFov = fov;
				lastRoll = roll;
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
