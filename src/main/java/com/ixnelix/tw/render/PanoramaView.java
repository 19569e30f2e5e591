package com.ixnelix.tw.render;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

/**
 *  Implementation of PanoramaViewer
 *  that uses a simple 2D graphics context to render the view
 *
 */
public final class PanoramaView extends PanoramaViewer {
	/**
	 * Panorama information
	 */
	private PanoInfo panoInfo;
	/**
	 * Hotspots
	 */
	private Rectangle[] hotspotBounds = new Rectangle[0];
	private Hotspot2[] hotspots = new Hotspot2[0];
	/**
	 * Container
	 */
	private Container container = null;
	/**
	 * Source image
	 */
	private Image sourceImage;
	private int sourceWidth;
	private int sourceHeight;
	/**
	 * Double-buffer container
	 */
	private Image offImage = null;
	private Graphics offGraphics = null;
	/**
	 * Current view's settings
	 */
	private int viewWidth;
	private int viewHeight;
	private int centerX;
	private int panXHigh;
	private int panXCeil;
	private int panXLow;
	private int panXFloor;
	private int centerY;
	private int panYHigh;
	private int panYCeil;
	private int panYLow;
	private int panYFloor;
	private int zoom;
	private int zoomHigh;
	private int zoomCeil;
	private int zoomLow;
	private int zoomFloor;
	/**
	 * Only read, by getDragSensitivity.
	 */
	private double dragSensitivity = 2.0;

	/**
	 * Thread-safe updates
	 */
	private volatile double centerXExact;
	private volatile double centerYExact;
	private volatile double zoomExact;
	/**
	 * The centres and zoom are never negative after clamping, so these starting values always
	 * differ by at least 1.
	 */
	private volatile double lastCenterX = -1;
	private volatile double lastCenterY = -1;
	private volatile double lastZoom = -1;
	
	/**
	 * The source portion of the image to copy
	 */
	int cropX;
	int cropY;
	int cropWidth;
	int cropHeight;
	
	/**
	 * The target portion of the image to copy to
	 */
	int drawX;
	int drawY;
	int drawWidth;
	int drawHeight;
	
	/**
	 * Dirty means that something which will modify panorama appearance
	 * has been altered. Therefore this flag indicates the offscreen buffer
	 * must be regenerated.
	 */
	boolean dirty = false;
	
	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#loadPixels(com.ixnelix.tw.PanoInfo, int[], java.awt.Container)
	 */
	public void loadPixels(PanoInfo info, int[] pixels, Container container) {
		MemoryImageSource source = new MemoryImageSource(info.imageWidth, info.imageHeight, pixels, 0, info.imageWidth);
		Image image = Toolkit.getDefaultToolkit().createImage(source);
		ImageUtils.waitForImage(image);
		// loadImage reads the image dimensions, so the wait comes first.
		loadImage(info, image, container);
	}
	
	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#loadImage(com.ixnelix.tw.PanoInfo, java.awt.Image, java.awt.Container)
	 */
	public void loadImage(PanoInfo info, Image image, Container container) {
		/*
		 * Check whether this is a new panorama or not
		 */
		if (panoInfo == null || !panoInfo.imageUrl.equals(info.imageUrl)) {
			// Dirty is set here only for a different panorama id; resize sets it for its new
			// buffer.
			dirty = true;
		}
		
		/*
		 * Assign to member data
		 */
		this.panoInfo = info;
		this.container = container;
		this.sourceImage = image;
		// AWT returns -1 while a dimension is unknown, so the image must already have its size
		// available.
		this.sourceWidth = image.getWidth(container);
		this.sourceHeight = image.getHeight(container);
		
		/*
		 * Limit the panning ranges to the bounds of the image
		 */
		panXCeil = sourceWidth;
		panXFloor = 0;
		panYCeil = sourceHeight;
		panYFloor = 0;
		
		/*
		 * Load the hotspots
		 */
		hotspotBounds = info.getHotspotBounds();
		hotspots = info.getHotspots();
	}
	
	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#resize(int, int)
	 */
	public void resize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		
		/*
		 * If the size changes, we need to make a new offscreen image
		 */
		createOffImage();
		dirty = true;
		
		/*
		 * In terms of our rendering, the lowest power is the scaled image size
		 */
		if (viewWidth >= sourceWidth && viewHeight >= sourceHeight) {
			// At zoom == viewWidth the scale is 1:1, and the whole image fits because the view is
			// at least as large in both directions.
			zoomCeil = viewWidth;
		}
		else {
			float sourceAspect = (float)sourceWidth / (float)sourceHeight;
			float viewAspect = (float)viewWidth / (float)viewHeight;
			if (sourceAspect > viewAspect) {
				/*
				 * If source aspect is wider than view, then the source image is scaled to
				 * the image height, so the maximum zoom only allows the source width
				 */
				zoomCeil = sourceWidth;
			}
			else {
				/*
				 * It's easier to scale by the width, because then we can compute the exact
				 * value for the maximum allowable source width
				 */
				zoomCeil = (int)(sourceHeight * viewAspect);
			}
		}
		/*
		 * The maximum zoom shows a ninth of the canvas width
		 */
		zoomFloor = viewWidth / 9;

		/*
		 * Apply the ranges and the initial view of the panorama
		 */
		setPanXRange((int)panoInfo.maxYaw, (int)panoInfo.minYaw);
		setYaw(panoInfo.yaw);
		setPanYRange((int)panoInfo.maxPitch, (int)panoInfo.minPitch);
		setPitch(panoInfo.pitch);
		setZoomRange((int)panoInfo.maxFov, (int)panoInfo.minFov);
		setFov(panoInfo.fov);
	}

	/**
	 * Creates a double-buffered image based on the current size
	 */
	public void createOffImage() {
		disposeOffImage();
		// The container must be set, which loadImage does, before this runs.
		offImage = container.createImage(viewWidth, viewHeight);
		offGraphics = offImage.getGraphics();
	}

	/**
	 * Disposes the graphics and image objects used for double-buffered drawing
	 */
	public void disposeOffImage() {
		if (offGraphics != null) {
			// offImage is cleared as well, so getImage builds a fresh buffer of the current size.
			offImage = null;
			offGraphics.dispose();
			offGraphics = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#getImage()
	 */
	public Image getImage() {
		if (offImage == null) {
			createOffImage();
		}
		return offImage;
	}
	
	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#release()
	 */
	public void release() {
		disposeOffImage();
		container = null;
		reset();
	}
	
	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#reset()
	 */
	public void reset() {
		panoInfo = null;
		sourceImage = null;
		hotspotBounds = new Rectangle[0];
		hotspots = new Hotspot2[0];
		container = null;
	}

	/**
	 * Sets the ceiling of the panning range.
	 * @param maxPanX
	 */
	public void setMaxYaw(double maxPanX) {
		// The current lower limit is kept, so raising only the maximum cannot move the floor.
		setPanXRange((int)maxPanX, panXLow);
	}
	
	/**
	 * Sets the floor of the panning range
	 * @param minPanX
	 */
	public void setMinYaw(double minPanX) {
		setPanXRange(panXHigh, (int)minPanX);
	}
	
	/**
	 * Sets both the upper and lower limits of the horizontal panning range.
	 *
	 */
	private void setPanXRange(int upper, int lower) {
		// Each bound is clamped into [panXFloor, panXCeil], then swapped if inverted. Upper 50 and
		// lower 80 end as low 50 and high 80.
		panXHigh = (upper > panXCeil) ? panXCeil : upper;
		if (panXHigh < panXFloor) {
			panXHigh = panXFloor;
		}
		panXLow = (lower < panXFloor) ? panXFloor : lower;
		if (panXLow > panXCeil) {
			panXLow = panXCeil;
		}
		if (panXLow > panXHigh) {
			int temp = panXLow;
			panXLow = panXHigh;
			panXHigh = temp;
		}
	}
	
	/**
	 * Sets the horizontal center position in terms of the source image.
	 * @param panX
	 */
	public void setYaw(double panX) {
		if (panX > panXHigh) {
			panX = panXHigh;
		}
		if (panX < panXLow) {
			panX = panXLow;
		}
		centerXExact = panX;
		// centerXExact keeps the fraction so update can detect changes smaller than one pixel
		// accumulating across calls.
		centerX = (int)centerXExact;
		recalculateLayout();
	}
	
	/**
	 * Returns the panning position in terms of the source image.
	 * @return
	 */
	public double getYaw() {
		return centerXExact;
	}
	
	/**
	 * Sets the ceiling of the zooming range
	 * @param maxZoom
	 * @see #setZoomRange
	 */
	public void setMaxFov(double maxZoom) {
		setZoomRange((int)maxZoom, zoomLow);
	}

	/**
	 * Sets the floor of the zooming range
	 * @param minZoom
	 * @see #setZoomRange
	 */
	public void setMinFov(double minZoom) {
		setZoomRange(zoomHigh, (int)minZoom);
	}

	/**
	 * Sets both the upper and lower limits of the zoom range.
	 * @param upper
	 * @param lower
	 */
	private void setZoomRange(int upper, int lower) {
		// Same clamp-then-swap rule as the pan ranges, with bounds zoomFloor and zoomCeil from
		// resize.
		zoomHigh = (upper > zoomCeil) ? zoomCeil : upper;
		if (zoomHigh < zoomFloor) {
			zoomHigh = zoomFloor;
		}
		zoomLow = (lower < zoomFloor) ? zoomFloor : lower;
		if (zoomLow > zoomCeil) {
			zoomLow = zoomCeil;
		}
		if (zoomHigh < zoomLow) {
			int temp = zoomLow;
			zoomLow = zoomHigh;
			zoomHigh = temp;
		}
	}

	/**
	 * Sets the zoom level
	 * @param zoom
	 */
	public void setFov(double zoom) {
		/*
		 * Can't go beyond the max/min zoom levels
		 */
		if (zoom > zoomHigh) {
			zoom = zoomHigh;
		}
		if (zoom < zoomLow) {
			zoom = zoomLow;
		}
		zoomExact = zoom;
		this.zoom = (int)zoomExact;
		recalculateLayout();
	}

	/**
	 * Gets the zoom level
	 * @return
	 */
	public double getFov() {
		return zoomExact;
	}

	/**
	 * Sets the ceiling of the panning range.
	 * @param maxPanY
	 */
	public void setMaxPitch(double maxPanY) {
		setPanYRange((int)maxPanY, panYLow);
	}

	/**
	 * Sets the floor of the panning range
	 * @param minPanY
	 */
	public void setMinPitch(double minPanY) {
		setPanYRange(panYHigh, (int)minPanY);
	}

	/**
	 * Sets both the upper and lower limits of the vertical panning range.
	 * @param upper
	 * @param lower
	 */
	private void setPanYRange(int upper, int lower) {
		panYHigh = (upper > panYCeil) ? panYCeil : upper;
		if (panYHigh < panYFloor) {
			panYHigh = panYFloor;
		}
		panYLow = (lower < panYFloor) ? panYFloor : lower;
		if (panYLow > panYCeil) {
			panYLow = panYCeil;
		}
		if (panYLow > panYHigh) {
			int temp = panYLow;
			panYLow = panYHigh;
			panYHigh = temp;
		}
	}

	/**
	 * Sets the vertical center position in terms of the source image.
	 * @param panY
	 */
	public void setPitch(double panY) {
		if (panY > panYHigh) {
			panY = panYHigh;
		}
		if (panY < panYLow) {
			panY = panYLow;
		}
		centerYExact = panY;
		centerY = (int)centerYExact;
		recalculateLayout();
	}

	/**
	 * Returns the panning position in terms of the source image.
	 * @return
	 */
	public double getPitch() {
		return centerYExact;
	}
	
	/**
	 * Figures out the source to destination mapping
	 * by calculating the width and height of the 
	 * source crop area given the current zoom.
	 */
	private void recalculateLayout() {
		/*
		 * The width of the cropping area is equal to the zoom level
		 * because the zoom level is the number of source pixels mapped
		 * across the width of the viewing area.  The height is therefore just this
		 * value scaled by the same aspect ratio.
		 */		
		cropWidth = zoom;
		// cropHeight keeps the view's aspect ratio: a 400x300 view at zoom 800 crops 600 source
		// rows. viewWidth must be nonzero here, or the integer division throws, so resize has to
		// run before any setter.
		cropHeight = (viewHeight * zoom) / viewWidth;

		/*
		 * If the cropping area is smaller than the size of the image
		 * then we'll use that, otherwise, the cropping area should
		 * just be 100% of the image.
		 */
		if (cropWidth < sourceWidth) {
			/*
			 * If the current center is beyond the bounds of the
			 * image, then set the center to the maximum allowed
			 * for the crop region with the given zoom size.
			 */
			int halfWidth = (cropWidth + 1) / 2;
			if (centerX < halfWidth) {
				centerX = halfWidth;
				centerXExact = centerX;
			}
			else if (centerX + halfWidth > sourceWidth) {
				centerX = sourceWidth - halfWidth;
				centerXExact = centerX;
			}
			
			/*
			 * The position of the cropping area is the current center
			 * point adjusted by the half-width of the cropping area.
			 */
			cropX = centerX - halfWidth;
			
			/*
			 * The on-screen drawing area should be just the width 
			 * of the view (i.e., no gutters)
			 */
			drawX = 0;
			drawWidth = viewWidth;
		}
		else {
			// The whole width is visible, so any yaw is overridden by the image centre.
			centerX = (sourceWidth + 1) / 2;
			centerXExact = centerX;
			cropWidth = sourceWidth;
			cropX = 0;
			
			/*
			 * The on-screen drawing area will be full-width for the
			 * source image. Gutters may be revealed if the aspect
			 * ratio is of the destination is taller than the image.
			 */
			drawWidth = (sourceWidth * viewWidth) / zoom;
			drawX = (viewWidth - drawWidth) / 2;
		}
		
		/*
		 * If the cropping area is smaller than the size of the image
		 * then we'll use that, otherwise, the cropping area should
		 * just be 100% of the image.
		 */
		if (cropHeight < sourceHeight) {
			/*
			 * If the current center is beyond the bounds of the
			 * image, then set the center to the maximum allowed
			 * for the crop region with the given zoom size.
			 */
			int halfHeight = (cropHeight + 1) / 2;
			if (centerY < halfHeight) {
				centerY = halfHeight;
				centerYExact = centerY;
			}
			else if (centerY + halfHeight > sourceHeight) {
				centerY = sourceHeight - halfHeight;
				centerYExact = centerY;
			}
			
			/*
			 * The position of the cropping area is the current center
			 * point adjusted by the half-height of the cropping area.
			 */
			cropY = centerY - halfHeight;

			/*
			 * The on-screen drawing area should be just the height 
			 * of the view (i.e., no gutters)
			 */
			drawY = 0;
			drawHeight = viewHeight;
		}
		else {
			centerY = (sourceHeight + 1) / 2;
			centerYExact = centerY;
			cropHeight = sourceHeight;
			cropY = 0;

			/*
			 * The on-screen drawing area will be full-height for the
			 * source image. Gutters may be revealed if the aspect
			 * ratio is of the destination is wider than the image.
			 */
			drawHeight = (sourceHeight * viewWidth) / zoom;
			drawY = (viewHeight - drawHeight) / 2;
		}
	}

	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#getDragSensitivity()
	 */
	public double getDragSensitivity() {
		return dragSensitivity;
	}

	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#showHotspots()
	 */
	public void showHotspots() {
		int hotspotLength = hotspots.length;
		for (int i = 0; i < hotspotLength; i++) {
			hotspots[i].setMode(2);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#hideHotspots()
	 */
	public void hideHotspots() {
		int hotspotLength = hotspots.length;
		for (int i = 0; i < hotspotLength; i++) {
			hotspots[i].setMode(1);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#toggleHotspots()
	 */
	public void toggleHotspots() {
		int hotspotLength = hotspots.length;
		for (int i = 0; i < hotspotLength; i++) {
			// Any mode other than 2 becomes 2.
			if (hotspots[i].getMode() == 2) {
				hotspots[i].setMode(1);
			}
			else {
				hotspots[i].setMode(2);
			}
		}
	}

	/**
	 * Converts hotspot coordinates to on-screen drawing coordinates.
	 */
	private void layoutHotspots() {
		int hotspotLength = hotspots.length;
		for (int i = 0; i < hotspotLength; i++) {
			// Maps a source point to the screen as drawX + (bx - cropX) * drawWidth / cropWidth.
			// With cropX 100, bx 150, drawWidth 800 and cropWidth 400, x = 100. Index i must match
			// between the bounds and hotspot arrays.
			int x = drawX - (cropX - panoInfo.getHotspotBounds()[i].x) * drawWidth / cropWidth;
			int y = drawY - (cropY - panoInfo.getHotspotBounds()[i].y) * drawHeight / cropHeight;
			hotspots[i].setPosition(x, y);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#refresh(int)
	 */
	public void refresh(int quality) {
	}

	/**
	 * Returns the hotspots of the current panorama.
	 */
	public Hotspot2[] getHotspots() {
		return hotspots;
	}

	public void renderFrame() {
		// make sure image is available
		if (sourceImage == null) {
			return;
		}

		// create the off-screen buffer
		if (offGraphics == null) {
			offImage = container.createImage(viewWidth, viewHeight);
			offGraphics = offImage.getGraphics();
		}

		// did the graphics buffer get initialized?
		if (offGraphics == null) {
			return;
		}
		
		// amount of change occurred
		recalculateLayout();

		// clear out the offscreen buffer
		offGraphics.setColor(container.getBackground());
		// Clearing first lets gutters show the container background rather than the previous
		// frame.
		offGraphics.fillRect(0,0,viewWidth,viewHeight);
			
		// Render the panorama into the off-screen buffer
		offGraphics.drawImage(sourceImage,
			drawX, drawY,
			drawX+drawWidth, drawY+drawHeight,
			cropX, cropY,
			cropX+cropWidth, cropY+cropHeight,
			container);
	}

	/* (non-Javadoc)
	 * @see com.ixnelix.tw.render.PanoramaViewer#update(int)
	 */
	public int update(int quality) {
		// assume nothing has changed
		boolean changed = false;
		
		// make sure image is available
		if (sourceImage == null) {
			return 0;
		}

		// create the off-screen buffer
		if (offGraphics == null) {
			offImage = container.createImage(viewWidth, viewHeight);
			offGraphics = offImage.getGraphics();
		}
		
		// render if the center has changed or the zoom has changed
		if (offGraphics != null && (Math.abs(lastCenterX-centerXExact) >= 1 || Math.abs(lastCenterY-centerYExact) >= 1) || Math.abs(lastZoom-zoomExact) >= 1 || dirty) {
			// update
			lastCenterX = centerXExact;
			lastCenterY = centerYExact;
			lastZoom = zoomExact;

			// reset the flag
			dirty = false;

			// clear out the offscreen buffer
			offGraphics.setColor(container.getBackground());
			offGraphics.fillRect(0,0,viewWidth,viewHeight);
				
			// Render the panorama into the off-screen buffer
			offGraphics.drawImage(sourceImage,
				drawX, drawY,
				drawX+drawWidth, drawY+drawHeight,
				cropX, cropY,
				cropX+cropWidth, cropY+cropHeight,
				container);
			
			// move the hotspots
			layoutHotspots();

			// set the flag
			changed = true;
			
			// need to repaint
			container.repaint();
		}
		// 1 means the buffer was redrawn and a repaint was requested.
		return changed ? 1 : 0;
	}
}
