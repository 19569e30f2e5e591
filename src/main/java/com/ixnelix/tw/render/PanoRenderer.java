/*
 * Renders a flat, rectilinear view of an equirectangular panorama into an int pixel buffer that
 * backs an AWT image, and places hotspots over that view. loadPixels takes the source pixels and
 * derives angle limits and lookup tables; resize allocates the view-sized buffers and image; the
 * setters clamp yaw, pitch and fov into those limits. On each call, update chooses between a full
 * reprojection in renderRows, which refills the cached source-coordinate maps mapX and mapY, and
 * spinFrame, which only shifts those maps sideways for a yaw change. The projection works in fixed
 * point: source coordinates carry 12 fraction bits and view coordinates carry 6.
 */
package com.ixnelix.tw.render;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoInfo;
import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.image.PixelBuffer;

import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;

/**
 * Expects loadPixels and then resize before the setters or update are used. resize reads source
 * and container, and update returns 0 while pixels or outPixels is null.
 */
public final class PanoRenderer extends PanoramaViewer
{
    /**
     * The current panorama description; it is null until loadPixels and again after reset. Its
     * imageUrl decides whether a load forces a reprojection.
     */
    private PanoInfo source;
    /**
     * Source-image bounds of each hotspot, matched to hotspots by index, so updateHotspotPositions
     * needs both arrays to have the same length.
     */
    private Rectangle[] hotspotRects = new Rectangle[0];
    private Hotspot2[] hotspots = new Hotspot2[0];
    private Container container = null;
    private int srcWidth;
    private int srcHeight;
    /**
     * Angular span of the source image: loadPixels sets yawRange to a full turn, and pitchRange
     * follows the image aspect, capped at PI.
     */
    double yawRange;
    double pitchRange;
    /**
     * Source pixels in row-major order, read through rowOffsets; null before loading and after
     * reset.
     */
    private int[] pixels;
    private PixelBuffer producer = null;
    /**
     * In DirectColorModel's argument order these are 32 bits, then the red, green and blue masks,
     * then a zero alpha mask, so the model has no alpha channel.
     */
    private DirectColorModel colorModel = new DirectColorModel(32, 16711680, 65280, 255, 0);
    private Image image = null;
    /**
     * View-sized output shared with producer; each redraw writes into it before producer.update
     * pushes it out.
     */
    private int[] outPixels = null;
    private int viewWidth;
    private int viewHeight;
    /**
     * For each view pixel, the source x and y in 12-bit fixed point. renderRows writes these maps,
     * and refresh and spinFrame reuse them.
     */
    private int[] mapX;
    private int[] mapY;
    double pixelsPerRadian;
    /**
     * Start index of each source row in pixels, so row r begins at r * srcWidth.
     */
    int[] rowOffsets = null;
    /**
     * Each angle has a current value, a bound pair (Max/Min) and a hard pair (Limit/MinLimit)
     * taken from the image and the view; the bound setters keep the bound pair inside the hard
     * pair.
     */
    private volatile double yaw;
    private volatile double yawMax;
    private volatile double yawLimit;
    private volatile double yawMin;
    private volatile double yawMinLimit;
    private volatile double pitch;
    private volatile double pitchMax;
    private volatile double pitchLimit;
    private volatile double pitchMin;
    private volatile double pitchMinLimit;
    private volatile double fov;
    private volatile double fovMax;
    private volatile double fovLimit;
    private volatile double fovMin;
    private volatile double fovMinLimit;
    private double dragSensitivity = 0.005817764173314432D;
    // Yaw change not yet applied to the rendered frame.
    private volatile double pendingSpin = 0.0D;
    /**
     * 10 lies outside any range the fov and pitch setters allow, so until a frame is drawn the
     * change test in update cannot see them as unchanged.
     */
    private volatile double lastPitch = 10.0D;
    private volatile double lastFov = 10.0D;
    /**
     * Half of the horizontal and vertical view angles in radians. halfVFov is recomputed only when
     * the panorama does not span PI vertically.
     */
    double halfHFov;
    double halfVFov;
    /**
     * Distance to the view plane in view pixels, halfViewW / tan(halfHFov); for example, 400 for
     * an 800-wide view at fov PI/2.
     */
    double focalLength;
    double focalY;
    double halfViewW;
    double halfViewH;
    int halfViewWInt;
    /**
     * Kept in step with pitch by setPitch and passed to renderRows.
     */
    double cosPitch;
    double sinPitch;
    /**
     * Set when the source changes or the view is resized; update then reprojects whether or not
     * any angle changed.
     */
    boolean dirty = false;
    /**
     * 4097 entries so that index 4096 is valid; renderRows reaches it when a ratio a/(a+b) equals
     * 1.
     */
    int[] frontYawTable = new int[4097];
    int[] rearYawTable = new int[4097];
    int[] rowTable = new int[4097];
    int[] sqrtTable = new int[4097];

    /**
     * Grabs the image's pixels and writes its size into info before delegating, because loadPixels
     * reads info.imageWidth and imageHeight.
     */
    public void loadImage(PanoInfo info, Image panorama, Container target) {
        int[] data = ImageUtils.grabPixels(panorama);
        info.imageWidth = panorama.getWidth(target);
        info.imageHeight = panorama.getHeight(target);
        this.loadPixels(info, data, target);
    }

    public void loadPixels(PanoInfo info, int[] data, Container target) {
        // Of the loads, only a first one or a new panorama id forces full reprojection; reloading the same id
        // keeps the cached maps.
        if ((this.source == null) || (!this.source.imageUrl.equals(info.imageUrl))) {
            this.dirty = true;
        }
        this.source = info;
        this.container = target;
        this.srcWidth = info.imageWidth;
        this.srcHeight = info.imageHeight;
        this.yawRange = TWO_PI;
        // Vertical span for square pixels: a 4000x1000 image gives PI/2, while a 4000x2000 or
        // taller image gives PI, a full sphere.
        this.pitchRange = this.yawRange * this.srcHeight / this.srcWidth;
        if (this.pitchRange > PI) this.pitchRange = PI;
        // The tables depend on the width and on pitchRange, so they are built only after both are
        // known.
        this.buildTables(this.srcWidth, this.srcHeight);
        this.pixels = data;
        this.pixelsPerRadian = (this.srcWidth / TWO_PI);
        this.rowOffsets = new int[this.srcHeight];
        for (int row = 0; row < this.srcHeight; row++) this.rowOffsets[row] = (this.srcWidth * row);
        this.focalY = (this.srcHeight / PI);
        // Hard limits: yaw covers [0, 2π], pitch covers half the vertical span either way, and fov
        // may reach the whole vertical span until resize narrows it.
        this.yawLimit = this.yawRange;
        this.yawMinLimit = 0.0D;
        this.pitchLimit = (this.pitchRange / 2.0D);
        this.pitchMinLimit = (-this.pitchLimit);
        this.fovLimit = this.pitchRange;
        this.fovMinLimit = 0.17453292519943295D;
        // Bounds are set before values, so setYaw and setPitch clamp against this panorama's
        // bounds rather than the previous one's.
        this.setYawBounds(info.maxYaw, info.minYaw);
        this.setPitchBounds(info.maxPitch, info.minPitch);
        this.setYaw(info.yaw);
        this.setPitch(info.pitch);
        this.hotspotRects = info.getHotspotBounds();
        this.hotspots = info.getHotspots();
    }

    /**
     * Reallocates the view buffers and the image only when the size changes. The fov bounds and
     * the panorama's default fov are reapplied on every call, so a call with the same size still
     * resets fov to source.fov.
     */
    public void resize(int width, int height) {
        if ((width != this.viewWidth) || (height != this.viewHeight)) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.halfViewW = (this.viewWidth / 2.0D);
            this.halfViewH = (this.viewHeight / 2.0D);
            // Columns computed per row before mirroring; rounding up means the middle column of an
            // odd width is written by both sides.
            this.halfViewWInt = ((int)(this.viewWidth / 2.0D + 0.5D));
            // halfHFov may still be 0 here; setFov below recomputes focalLength once the fov is
            // known.
            this.focalLength = (this.halfViewW / Math.tan(this.halfHFov));
            this.cosPitch = Math.cos(this.pitch);
            this.sinPitch = Math.sin(this.pitch);
            this.mapX = new int[this.viewWidth * this.viewHeight];
            this.mapY = new int[this.viewWidth * this.viewHeight];
            this.outPixels = new int[this.viewWidth * this.viewHeight];
            this.producer = new PixelBuffer(this.colorModel, this.viewWidth, this.viewHeight, this.outPixels);
            this.image = Toolkit.getDefaultToolkit().createImage(this.producer);
            this.container.prepareImage(this.image, this.container);
            // Widest horizontal fov whose vertical half still fits pitchLimit. With pitchLimit
            // PI/4 and an 800x400 view this gives 2*atan(1*2), about 2.21 rad.
            this.fovLimit = (Math.atan(Math.tan(this.pitchLimit) * this.viewWidth / this.viewHeight) * 2.0D);
            this.dirty = true;
        }this.setFovBounds(this.source.maxFov, this.source.minFov);
        this.setFov(this.source.fov);
    }

    public Image getImage() {
        return this.image;
    }

    /**
     * Drops the view buffers and the source. Zeroing the size makes the next resize reallocate,
     * and loadPixels must run again before anything is drawn.
     */
    public void release() {
        this.container = null;
        this.producer = null;
        this.image = null;
        this.outPixels = null;
        this.mapX = null;
        this.mapY = null;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.reset();
    }

    /**
     * Keeps the view buffers. With pixels null, update draws nothing until loadPixels runs, and a
     * null source makes that load set dirty.
     */
    public void reset() {
        this.source = null;
        this.pixels = null;
        this.rowOffsets = null;
    }

    public void setMaxYaw(double max) {
        this.setYawBounds(max, this.yawMin);
    }

    public void setMinYaw(double min) {
        this.setYawBounds(this.yawMax, min);
    }

    /**
     * Wraps each bound into [0, 2π] by whole turns, clamps it to the hard limits, and swaps the
     * pair if it is reversed; for example, a max of -PI/2 becomes 3PI/2.
     */
    private void setYawBounds(double max, double min) {
        for (; max > TWO_PI; max -= TWO_PI);
        for (; max < 0.0D; max += TWO_PI);
        this.yawMax = (max > this.yawLimit ? this.yawLimit : max);
        if (this.yawMax < this.yawMinLimit) this.yawMax = this.yawMinLimit;
        for (; min > TWO_PI; min -= TWO_PI);
        for (; min < 0.0D; min += TWO_PI);
        this.yawMin = (min < this.yawMinLimit ? this.yawMinLimit : min);
        if (this.yawMin > this.yawLimit) this.yawMin = this.yawLimit;
        if (this.yawMin > this.yawMax) {
            double swap = this.yawMin;
            this.yawMin = this.yawMax;
            this.yawMax = swap;
        }
    }

    /**
     * Wraps the angle into [0, 2π), clamps it to the bounds and adds the actual change to
     * pendingSpin. Crossing zero gives a large delta: going from 6.2 to 0.1 adds about -6.1, which
     * spinFrame's wrap turns into the same column shift as +0.18.
     */
    public void setYaw(double angle) {
        for (; angle >= TWO_PI; angle -= TWO_PI);
        for (; angle < 0.0D; angle += TWO_PI);
        if (angle > this.yawMax) angle = this.yawMax;
        else if (angle < this.yawMin) angle = this.yawMin;
        double delta = angle - this.yaw;
        this.yaw = angle;
        this.pendingSpin += delta;
    }

    public double getYaw() {
        return this.yaw;
    }

    public void setMaxFov(double max) {
        this.setFovBounds(max, this.fovMin);
    }

    public void setMinFov(double min) {
        this.setFovBounds(this.fovMax, min);
    }

    /**
     * Clamps both bounds into [fovMinLimit, fovLimit] and swaps them if reversed.
     */
    private void setFovBounds(double max, double min) {
        this.fovMax = (max > this.fovLimit ? this.fovLimit : max);
        if (this.fovMax < this.fovMinLimit) this.fovMax = this.fovMinLimit;
        this.fovMin = (min < this.fovMinLimit ? this.fovMinLimit : min);
        if (this.fovMin > this.fovLimit) this.fovMin = this.fovLimit;
        if (this.fovMax < this.fovMin) {
            double swap = this.fovMax;
            this.fovMax = this.fovMin;
            this.fovMin = swap;
        }
    }

    /**
     * Clamps the fov. For a partial sphere it derives the vertical half angle from the view
     * aspect; if that angle exceeds pitchLimit, it shrinks the fov so the view fits vertically and
     * then re-clamps pitch against the new halfVFov.
     */
    public void setFov(double angle) {
        if (angle > this.fovMax) angle = this.fovMax;
        else if (angle < this.fovMin) angle = this.fovMin;
        this.halfHFov = (angle / 2.0D);
        if (Math.abs(this.pitchRange - PI) > 1.0E-006D) {
            // For a flat view plane, tan(halfV) = tan(halfH) * height / width; an 800x400 view at
            // a halfH of PI/4 gives atan(0.5), about 0.46.
            this.halfVFov = Math.atan(this.viewHeight * Math.tan(this.halfHFov) / this.viewWidth);
            if (this.halfVFov > this.pitchLimit) {
                this.halfVFov = this.pitchLimit;
                this.halfHFov = Math.atan(this.viewWidth * Math.tan(this.halfVFov) / this.viewHeight);
                angle = this.halfHFov * 2.0D;
            }
            this.setPitch(this.pitch);
        }
        this.fov = angle;
        // Recomputed after any shrink, so the projection matches the stored fov.
        this.focalLength = (this.halfViewW / Math.tan(this.halfHFov));
    }

    public double getFov() {
        return this.fov;
    }

    public void setMaxPitch(double max) {
        this.setPitchBounds(max, this.pitchMin);
    }

    public void setMinPitch(double min) {
        this.setPitchBounds(this.pitchMax, min);
    }

    private void setPitchBounds(double max, double min) {
        this.pitchMax = (max > this.pitchLimit ? this.pitchLimit : max);
        if (this.pitchMax < this.pitchMinLimit) this.pitchMax = this.pitchMinLimit;
        this.pitchMin = (min < this.pitchMinLimit ? this.pitchMinLimit : min);
        if (this.pitchMin > this.pitchLimit) this.pitchMin = this.pitchLimit;
        if (this.pitchMin > this.pitchMax) {
            double swap = this.pitchMin;
            this.pitchMin = this.pitchMax;
            this.pitchMax = swap;
        }
    }

    /**
     * Clamps to the bounds, then, for partial spheres, moves pitch so the top and bottom view
     * edges stay inside the image. With pitchLimit 0.785 and halfVFov 0.3, a request of 0.7
     * becomes 0.485.
     */
    public void setPitch(double angle) {
        if (angle > this.pitchMax) angle = this.pitchMax;
        else if (angle < this.pitchMin) angle = this.pitchMin;
        if (Math.abs(this.pitchRange - PI) > 1.0E-006D) {
            if (angle + this.halfVFov > this.pitchLimit) angle = this.pitchLimit - this.halfVFov;
            if (angle - this.halfVFov < this.pitchMinLimit) angle = this.pitchMinLimit + this.halfVFov;
        }
        this.pitch = angle;
        this.cosPitch = Math.cos(angle);
        this.sinPitch = Math.sin(angle);
    }

    public double getPitch() {
        return this.pitch;
    }

    public double getDragSensitivity() {
        return this.dragSensitivity;
    }

    public void showHotspots() {
        int count = this.hotspots.length;
        for (int index = 0; index < count; index++) {
            this.hotspots[index].setMode(2);
        }
    }

    public void hideHotspots() {
        int count = this.hotspots.length;
        for (int index = 0; index < count; index++) {
            this.hotspots[index].setMode(1);
        }
    }

    /**
     * Hotspots in mode 2 go to mode 1; any other mode goes to 2.
     */
    public void toggleHotspots() {
        int count = this.hotspots.length;
        for (int index = 0; index < count; index++) {
            if (this.hotspots[index].getMode() == 2) {
                this.hotspots[index].setMode(1);
            }
            else {
                this.hotspots[index].setMode(2);
            }
        }
    }

    /**
     * Reprojects at quality 1 (interpolated) and clears pendingSpin, but does not call
     * producer.update.
     */
    public void renderFrame() {
        this.renderRows(this.viewWidth, this.viewHeight, this.halfViewWInt, this.srcWidth, this.srcHeight, this.focalLength, this.yaw, this.sinPitch, this.cosPitch, 1);
        this.pendingSpin = 0.0D;
    }

    // Precomputes fixed-point (12 fraction bits) lookup tables for the projection.
    private void buildTables(int width, int height) {
        // One 4096th, so each loop walks a ratio from 0 towards 1 in 4096 steps.
        double step = 0.000244140625D;
        double slope = 0.0D;
        double halfPitchRange = this.pitchRange / 2.0D;
        int maxX = width - 1;
        int maxY = height - 1;
        for (int index = 0; index < 4096; index++) {
            // sqrtTable[i] is sqrt(1 + (i/4096)^2) with 12 fraction bits, so max *
            // sqrtTable[min*4096/max] gives the hypotenuse; i = 2048 gives about 4580.
            this.sqrtTable[index] = ((int)(Math.sqrt(1.0D + slope * slope) * 4096.0D + 0.5D));
            slope += step;
        }
        this.sqrtTable[4096] = ((int)(Math.sqrt(2.0D) * 4096.0D));
        double ratio = 0.0D;
        for (int index = 0; index < 4097; index++) {
            double angle;
            // With t = a/(a+b), t/(1-t) equals a/b, so entry t holds atan(a/b) and the index stays
            // bounded even when b is 0. Index 4096 is the right angle.
            if (index < 4096) angle = Math.atan(ratio / (1.0D - ratio));
            else angle = HALF_PI;
            // The horizontal angle as a fixed-point source column offset.
            int frontOffset = this.wrapIndex((int)(angle * maxX * 4096.0D / this.yawRange), width << 12);
            this.frontYawTable[index] = frontOffset;
            // The same angle seen from behind, offset by half the image width.
            int rearOffset = this.wrapIndex(frontOffset + (maxX << 12) / 2, width << 12);
            this.rearYawTable[index] = rearOffset;
            // The vertical angle as a fixed-point row counted from the top: angle 0 maps to the
            // middle row and halfPitchRange to row 0. Larger angles give negative rows, which
            // renderRows clamps.
            this.rowTable[index] = ((int)((halfPitchRange - angle) * maxY * 4096.0D / this.pitchRange));
            ratio += step;
        }
    }

    /**
     * Adds or subtracts range once, so only values within one range of [0, range) come back inside
     * it.
     */
    private int wrapIndex(int value, int range) {
        if (value < 0) value += range;
        else if (value >= range) value -= range;
        return value;
    }

    // Projects the panorama into the view; each column is mirrored around the view centre.
    private void renderRows(int viewW, int viewH, int halfW, int srcW, int srcH, double focal, double yawAngle, double sinP, double cosP, int quality)
    {
        int rowStart = 0;
        int[] src = this.pixels;
        int[] dst = this.outPixels;
        int[] xs = this.mapX;
        int[] ys = this.mapY;
        int[] rows = this.rowOffsets;
        int[] frontTable = this.frontYawTable;
        int[] rearTable = this.rearYawTable;
        int[] rowLookup = this.rowTable;
        int[] roots = this.sqrtTable;
        // The view centre, with 6 fraction bits like the other view quantities.
        int centerX = (int)((viewW << 6) / 2 + 0.5D);
        int yawFixed = (int)(yawAngle * 4096.0D);
        // Yaw as a fixed-point source column; the pixel on the view axis (dx 0, depth > 0) samples
        // exactly this column.
        int yawOffset = (int)(yawAngle * (srcW - 1) * 4096.0D / TWO_PI);
        int srcWFixed = srcW << 12;
        // A quarter of (srcW-1) columns with 12 fraction bits, used when a ray is at a right angle
        // to the view direction.
        int quarterTurn = srcW - 1 << 10;
        int srcHFixed = srcH << 12;
        int maxYFixed = srcH - 1 << 12;
        int sinFixed = (int)(sinP * 4096.0D + 0.5D);
        int cosFixed = (int)(cosP * 4096.0D + 0.5D);
        // depth and height are the forward and vertical parts of the ray through a pixel after
        // tilting by pitch. These are the top-row values; each row adds sin to depth and subtracts
        // cos from height, and >> 6 reduces them from 12 to 6 fraction bits.
        int depthStart = (int)(focal * cosFixed - viewH * sinFixed / 2 + 0.5D);
        int heightStart = (int)(focal * sinFixed + viewH * cosFixed / 2 + 0.5D);
        for (int row = 0; row < viewH; row++) {
            int depth = depthStart + row * sinFixed >> 6;
            int height = heightStart - row * cosFixed >> 6;
            int absDepth = depth;
            if (absDepth < 0) absDepth = -absDepth;
            // Integer pixels, precise enough to index the hypotenuse table.
            int depthCoarse = absDepth >> 6;
            for (int col = 0; col < halfW; col++) {
                int colFixed = col << 6;
                int dx = colFixed - centerX;
                int yawStep;
                if (depth > 0) {
                    // The index is |dx|/(|dx|+|depth|) in 4096ths, which the atan table turns into
                    // the horizontal angle. The sign of depth picks the front or the rear table.
                    if (dx > 0) yawStep = frontTable[((dx << 12) / (dx + depth))];
                    else yawStep = -frontTable[((dx << 12) / (dx - depth))];
                } else if (depth < 0) {
                    // Behind the viewer, the rear table supplies the angle with the sign of dx
                    // reversed.
                    if (dx > 0) yawStep = -rearTable[((dx << 12) / (dx - depth))];
                    else yawStep = rearTable[((dx << 12) / (dx + depth))];
                } else {
                    // A ray at right angles to the view direction is a quarter turn either side.
                    if (dx > 0) yawStep = quarterTurn;
                    else yawStep = -quarterTurn;
                }
                int srcX = yawStep + yawOffset;
                if (srcX < 0) srcX += srcWFixed;
                else if (srcX >= srcWFixed) srcX -= srcWFixed;
                // From here on only the magnitude of dx matters, because distance from the view
                // axis is symmetric.
                if (dx < 0) dx = -dx;
                int dxCoarse = dx >> 6;
                int dist;
                // dist = max * sqrt(1 + (min/max)^2) through sqrtTable, with 12 fraction bits; dx
                // 30 and depth 40 give 40*5120 = 204800, which is 50 pixels.
                if (dxCoarse > depthCoarse) {
                    if (dxCoarse != 0) dist = dxCoarse * roots[((depthCoarse << 12) / dxCoarse)];
                    else dist = depthCoarse;
                } else {
                    if (depthCoarse != 0) dist = depthCoarse * roots[((dxCoarse << 12) / depthCoarse)];
                    else dist = dxCoarse;
                }
                // Reduced to 6 fraction bits to match height.
                int distCoarse = dist >> 6;
                int srcY;
                if (distCoarse != 0) {
                    if (height > 0) {
                        // The same a/(a+b) lookup gives atan(height/dist), the elevation, as a row
                        // from the top; below the horizon the magnitude is measured up from the
                        // bottom row.
                        srcY = rowLookup[((height << 12) / (distCoarse + height))];
                        if (srcY < 0) srcY = 0;
                    }
                    else {
                        srcY = maxYFixed - rowLookup[((height << 12) / (height - distCoarse))];
                        if (srcY > maxYFixed) srcY = maxYFixed;
                    }
                } else {
                    // A ray straight up or down samples the top or bottom row.
                    if (height > 0) srcY = 0;
                    else srcY = maxYFixed;
                }
                // Column col and its mirror viewW-1-col share srcY, and their source x values lie
                // the same distance either side of yawOffset.
                int left = col + rowStart;
                int right = viewW - 1 - col + rowStart;
                int mirrorX = yawOffset + yawOffset - srcX;
                if (mirrorX < 0) mirrorX += srcWFixed;
                else if (mirrorX >= srcWFixed) mirrorX -= srcWFixed;
                xs[left] = srcX;
                ys[left] = srcY;
                xs[right] = mirrorX;
                ys[right] = srcY;
                // quality 0 samples the nearest pixel; any other value interpolates.
                switch (quality) {
                    case 0:
                        dst[left] = src[(rows[(srcY >> 12)] + (srcX >> 12))];
                        dst[right] = src[(rows[(srcY >> 12)] + (mirrorX >> 12))];
                        break;
                    default:
                        // Bilinear interpolation of the four neighbouring source pixels.
                        int x0 = srcX & 0xFFFFF000;
                        int x1 = x0 + 4096;
                        // x1 wraps to column 0, so the panorama's horizontal seam is blended.
                        if (x1 >= srcWFixed) x1 = 0;
                        int y0 = srcY & 0xFFFFF000;
                        int y1 = y0 + 4096;
                        if (y1 >= srcHFixed) y1 = 0;
                        // Fractions are cut to 10 bits so that fx*fy fits in 20 bits.
                        int fx = srcX - x0 >> 2;
                        int fy = srcY - y0 >> 2;
                        int fxy = fx * fy;
                        int col0 = x0 >> 12;
                        int col1 = x1 >> 12;
                        int row0 = y0 >> 12;
                        int row1 = y1 >> 12;
                        int p00 = src[(rows[row0] + col0)];
                        int p01 = src[(rows[row1] + col0)];
                        int p10 = src[(rows[row0] + col1)];
                        int p11 = src[(rows[row1] + col1)];
                        int r00 = p00 >> 16;
                        int g00 = p00 >> 8 & 0xFF;
                        int b00 = p00 & 0xFF;
                        int r01 = p01 >> 16;
                        int g01 = p01 >> 8 & 0xFF;
                        int b01 = p01 & 0xFF;
                        int r10 = p10 >> 16;
                        int g10 = p10 >> 8 & 0xFF;
                        int b10 = p10 & 0xFF;
                        // Per channel, with 20 fraction bits: c00 + (c10-c00)fx + (c01-c00)fy +
                        // (c11-c10-c01+c00)fxy, then >> 20. With fx 512, fy 0, c00 100 and c10 200
                        // the result is 150. Alpha is forced to 0xFF.
                        dst[left] = (0xFF000000 | (r00 << 20) + ((r10 - r00) * fx << 10) + ((r01 - r00) * fy << 10) + ((p11 >> 16) - r10 + r00 - r01) * fxy >> 20 << 16 | (g00 << 20) + ((g10 - g00) * fx << 10) + ((g01 - g00) * fy << 10) + ((p11 >> 8 & 0xFF) - g10 + g00 - g01) * fxy >> 20 << 8 | (b00 << 20) + ((b10 - b00) * fx << 10) + ((b01 - b00) * fy << 10) + ((p11 & 0xFF) - b10 + b00 - b01) * fxy >> 20);

                        // The mirrored pixel reuses the rows and fy and redoes only the horizontal
                        // part.
                        int mx0 = mirrorX & 0xFFFFF000;
                        int mx1 = mx0 + 4096;
                        if (mx1 >= srcWFixed) mx1 = 0;
                        fx = mirrorX - mx0 >> 2;
                        fxy = fx * fy;
                        col0 = mx0 >> 12;
                        col1 = mx1 >> 12;
                        p00 = src[(rows[row0] + col0)];
                        p01 = src[(rows[row1] + col0)];
                        p10 = src[(rows[row0] + col1)];
                        p11 = src[(rows[row1] + col1)];
                        r00 = p00 >> 16;
                        g00 = p00 >> 8 & 0xFF;
                        b00 = p00 & 0xFF;
                        r01 = p01 >> 16;
                        g01 = p01 >> 8 & 0xFF;
                        b01 = p01 & 0xFF;
                        r10 = p10 >> 16;
                        g10 = p10 >> 8 & 0xFF;
                        b10 = p10 & 0x000000FF;
                        dst[right] = (0xFF000000 | (r00 << 20) + ((r10 - r00) * fx << 10) + ((r01 - r00) * fy << 10) + ((p11 >> 16) - r10 + r00 - r01) * fxy >> 20 << 16 | (g00 << 20) + ((g10 - g00) * fx << 10) + ((g01 - g00) * fy << 10) + ((p11 >> 8 & 0xFF) - g10 + g00 - g01) * fxy >> 20 << 8 | (b00 << 20) + ((b10 - b00) * fx << 10) + ((b01 - b00) * fy << 10) + ((p11 & 0x000000FF) - b10 + b00 - b01) * fxy >> 20);
                }
            }
            rowStart += viewW;
        }
        // Hotspots are placed after every full projection, using the stored pitch.
        this.updateHotspotPositions(srcW, srcH, viewW, viewH, focal, yawAngle, this.pitch);
    }

    /**
     * Re-samples every view pixel from the cached maps without projecting again, for example to
     * redraw at another quality, then pushes the pixels. Before the first renderRows the maps hold
     * zeros.
     */
    public void refresh(int quality) {
        int[] src = this.pixels;
        int[] dst = this.outPixels;
        int[] xs = this.mapX;
        int[] ys = this.mapY;
        int[] rows = this.rowOffsets;
        int srcWFixed = this.srcWidth << 12;
        int srcHFixed = this.srcHeight << 12;
        int count = dst.length;
        switch (quality) {
            case 0:
                for (int index = 0; index < count; index++) {
                    dst[index] = src[(rows[(ys[index] >> 12)] + (xs[index] >> 12))];
                }
                break;
            default:
                for (int index = 0; index < count; index++) {
                    int sx = xs[index];
                    int x0 = sx & 0xFFFFF000;
                    int x1 = x0 + 4096;
                    if (x1 >= srcWFixed) x1 = 0;
                    int sy = ys[index];
                    int y0 = sy & 0xFFFFF000;
                    int y1 = y0 + 4096;
                    if (y1 >= srcHFixed) y1 = 0;
                    int fx = sx - x0 >> 2;
                    int fy = sy - y0 >> 2;
                    int fxy = fx * fy;
                    int col0 = x0 >> 12;
                    int col1 = x1 >> 12;
                    int row0 = y0 >> 12;
                    int row1 = y1 >> 12;
                    int p00 = src[(rows[row0] + col0)];
                    int p01 = src[(rows[row1] + col0)];
                    int p10 = src[(rows[row0] + col1)];
                    int p11 = src[(rows[row1] + col1)];
                    int r00 = p00 >> 16;
                    int g00 = p00 >> 8 & 0xFF;
                    int b00 = p00 & 0xFF;
                    int r01 = p01 >> 16;
                    int g01 = p01 >> 8 & 0xFF;
                    int b01 = p01 & 0xFF;
                    int r10 = p10 >> 16;
                    int g10 = p10 >> 8 & 0xFF;
                    int b10 = p10 & 0xFF;
                    dst[index] = ((0xFF << 24) | (r00 << 20) + ((r10 - r00) * fx << 10) + ((r01 - r00) * fy << 10) + ((p11 >> 16) - r10 + r00 - r01) * fxy >> 20 << 16 | (g00 << 20) + ((g10 - g00) * fx << 10) + ((g01 - g00) * fy << 10) + ((p11 >> 8 & 0xFF) - g10 + g00 - g01) * fxy >> 20 << 8 | (b00 << 20) + ((b10 - b00) * fx << 10) + ((b01 - b00) * fy << 10) + ((p11 & 0xFF) - b10 + b00 - b01) * fxy >> 20);
                }
                break;
        }
        this.producer.update();
    }

    // Applies a pure yaw change by shifting the cached source coordinates horizontally.
    private void spinFrame(int quality) {
        int[] src = this.pixels;
        int[] dst = this.outPixels;
        int[] xs = this.mapX;
        int[] ys = this.mapY;
        int[] rows = this.rowOffsets;
        int srcWFixed = this.srcWidth << 12;
        int srcHFixed = this.srcHeight << 12;
        // Returns early when there is nothing to shift or nothing is loaded.
        if ((Math.abs(this.pendingSpin) <= 1.E-005D) || (dst == null) || (src == null)) {
            return;
        }
        // Keeps |pendingSpin| below a full turn, so shift stays within ±srcWFixed and one wrap per
        // pixel suffices.
        this.pendingSpin %= TWO_PI;
        // The yaw change as a fixed-point column shift: srcWidth 4096 and a pendingSpin of PI/2
        // give 1024 columns, or 4194304 in fixed point.
        int shift = (int)(this.srcWidth * this.pendingSpin / TWO_PI * 4096.0D);
        int count = dst.length;
        for (int index = 0; index < count; index++) {
            int sx = xs[index] + shift;
            if (sx >= srcWFixed) sx -= srcWFixed;
            else if (sx < 0) sx += srcWFixed;
            // Writing the shifted value back keeps mapX matched to the current yaw for the next
            // spin or refresh.
            xs[index] = sx;
            switch (quality) {
                case 0:
                    dst[index] = src[(rows[(ys[index] >> 12)] + (sx >> 12))];
                    break;
                default:
                    int x0 = sx & 0xFFFFF000;
                    int x1 = x0 + 4096;
                    if (x1 >= srcWFixed) x1 = 0;
                    int sy = ys[index];
                    int y0 = sy & 0xFFFFF000;
                    int y1 = y0 + 4096;
                    if (y1 >= srcHFixed) y1 = 0;
                    int fx = sx - x0 >> 2;
                    int fy = sy - y0 >> 2;
                    int fxy = fx * fy;
                    int col0 = x0 >> 12;
                    int col1 = x1 >> 12;
                    int row0 = y0 >> 12;
                    int row1 = y1 >> 12;
                    int p00 = src[(rows[row0] + col0)];
                    int p01 = src[(rows[row1] + col0)];
                    int p10 = src[(rows[row0] + col1)];
                    int p11 = src[(rows[row1] + col1)];
                    int r00 = p00 >> 16;
                    int g00 = p00 >> 8 & 0xFF;
                    int b00 = p00 & 0xFF;
                    int r01 = p01 >> 16;
                    int g01 = p01 >> 8 & 0xFF;
                    int b01 = p01 & 0xFF;
                    int r10 = p10 >> 16;
                    int g10 = p10 >> 8 & 0xFF;
                    int b10 = p10 & 0xFF;
                    dst[index] = ((0xFF << 24) | (r00 << 20) + ((r10 - r00) * fx << 10) + ((r01 - r00) * fy << 10) + ((p11 >> 16) - r10 + r00 - r01) * fxy >> 20 << 16 | (g00 << 20) + ((g10 - g00) * fx << 10) + ((g01 - g00) * fy << 10) + ((p11 >> 8 & 0xFF) - g10 + g00 - g01) * fxy >> 20 << 8 | (b00 << 20) + ((b10 - b00) * fx << 10) + ((b01 - b00) * fy << 10) + ((p11 & 0xFF) - b10 + b00 - b01) * fxy >> 20);
            }
        }
        this.updateHotspotPositions(this.srcWidth, this.srcHeight, this.viewWidth, this.viewHeight, this.focalLength, this.yaw, this.pitch);
    }

    // Projects each hotspot centre into view coordinates; hidden ones are moved off-screen.
    private void updateHotspotPositions(int srcW, int srcH, int viewW, int viewH, double focal, double yawAngle, double pitchAngle) {
        // Hotspot yaw is measured from the image's centre column, while view yaw 0 looks at column
        // 0, so the view heading is shifted by PI before the two are compared.
        double heading = yawAngle - PI;
        // Keeps cosP away from zero, since it is a divisor further down.
        if (Math.abs(pitchAngle - HALF_PI) < 1.E-005D) pitchAngle = 1.570786D;
        else if (Math.abs(pitchAngle + HALF_PI) < 1.E-005D) pitchAngle = -1.570786D;
        double cosYaw = Math.cos(heading);
        double sinYaw = Math.sin(heading);
        double cosP = Math.cos(pitchAngle);
        double sinP = Math.sin(pitchAngle);
        int count = this.hotspots.length;
        for (int index = 0; index < count; index++) {
            int halfW = this.hotspotRects[index].width / 2;
            int halfH = this.hotspotRects[index].height / 2;
            // The hotspot centre as angles: yaw runs from -PI at the left edge, and pitch is
            // positive above the middle row.
            double spotYaw = (this.hotspotRects[index].x + halfW - srcW / 2.0D) / srcW * this.yawRange;
            double spotPitch = (srcH / 2.0D - this.hotspotRects[index].y - halfH) / srcH * this.pitchRange;
            double cosSpotYaw = Math.cos(spotYaw);
            double sinSpotYaw = Math.sin(spotYaw);
            double cosSpotPitch = Math.cos(spotPitch);
            double sinSpotPitch = Math.sin(spotPitch);
            // Cosine of the angle between the view direction and the hotspot direction, as a dot
            // product of unit vectors; zero or less means beside or behind the viewer.
            double depth = cosYaw * cosP * cosSpotYaw * cosSpotPitch + sinYaw * cosP * sinSpotYaw * cosSpotPitch + sinP * sinSpotPitch;
            if (depth > 0.0D) {
                // scale puts the point on the view plane at distance focal.
                double scale = focal / depth;
                double up = scale * sinSpotPitch;
                double across = scale * cosSpotPitch * Math.sin(spotYaw - heading);
                int x = (int)(across + viewW / 2.0D);
                int y = (int)(viewH / 2.0D - (int)((up - focal * sinP) / cosP));
                // Moves from the centre to the top-left corner using the hotspot's half size.
                x -= halfW;
                y -= halfH;
                this.hotspots[index].setPosition(x, y);
            }
            else {
                // Parked just past the bottom-right corner, outside the view.
                this.hotspots[index].setPosition(viewW + 10, viewH + 10);
            }
        }
    }

    public Hotspot2[] getHotspots() {
        return this.hotspots;
    }

    /**
     * Returns the number of frames drawn (0 or 1) and pushes pixels only when a frame was drawn.
     * The order is: new panorama or view size, then an fov or pitch change (full reprojection),
     * otherwise a yaw-only shift. Requires loadPixels and resize first.
     */
    public int update(int quality) {
        int frames = 0;
        if ((this.pixels == null) || (this.outPixels == null)) return frames;
        if (this.dirty) {
            // The source changed or the view was reallocated, so the cached maps are stale
            // whatever the angles are.
            this.renderRows(this.viewWidth, this.viewHeight, this.halfViewWInt, this.srcWidth, this.srcHeight, this.focalLength, this.yaw, this.sinPitch, this.cosPitch, quality);
            this.lastFov = this.fov;
            this.lastPitch = this.pitch;
            this.pendingSpin = 0.0D;
            this.dirty = false;
            ++frames;
        }
        else {
            // Yaw is not compared here; its pending change is held in pendingSpin.
            if (Math.abs(this.fov - this.lastFov) + Math.abs(this.pitch - this.lastPitch) > 1.E-006D) {
                this.renderRows(this.viewWidth, this.viewHeight, this.halfViewWInt, this.srcWidth, this.srcHeight, this.focalLength, this.yaw, this.sinPitch, this.cosPitch, quality);
                this.lastFov = this.fov;
                this.lastPitch = this.pitch;
                this.pendingSpin = 0.0D;
                this.dirty = false;
                ++frames;
            }
            else if (Math.abs(this.pendingSpin) > 1.E-006D) {
                // A yaw-only change shifts the cached maps instead of running the trigonometry
                // again.
                this.spinFrame(quality);
                this.pendingSpin = 0.0D;
                ++frames;
            }
        }
        // Pixels are pushed once per call, after whichever path drew.
        if (frames > 0) this.producer.update();
        return frames;
    }
}
