/*
 * Renders a perspective view of an equirectangular panorama into an animated MemoryImageSource and
 * positions hotspot overlays to match it. loadSource grabs the panorama pixels, builds the lookup
 * tables, and sets the pan, tilt and fov ranges and start values. setViewSize allocates the view
 * buffers, and refresh draws nothing until both have run. The setters only record angles. refresh
 * later either reprojects every view pixel through mapPixels or, when only the pan changed, shifts
 * the stored panorama coordinates in rotateFrame. Those per-pixel coordinates are kept in 12-bit
 * fixed point, which also lets redraw resample without redoing the geometry.
 */
package com.ixnelix.projection;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.panoviewer.TileLevel;

import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public final class PanoramaProjector extends PanoramaRenderer {
    private TileLevel settings;
    private Rectangle[] hotspotBounds;
    private Hotspot2[] hotspots;
    private Container container;
    private Image sourceImage;
    private int imageWidth;
    private int imageHeight;
    /**
     * Panorama pixels in row-major order as packed ints; pixel (x, y) sits at rowOffsets[y] + x.
     */
    private int[] sourcePixels;
    private MemoryImageSource imageSource;
    private Image outputImage;
    private int[] outputPixels;
    private int viewWidth;
    private int viewHeight;
    /**
     * For each view pixel, the panorama x and y it samples, in 12-bit fixed point (pixel index
     * times 4096 plus a fraction); mapPixels refills them and rotateFrame shifts the x values in
     * place.
     */
    private int[] sourceXs;
    private int[] sourceYs;
    /**
     * Panorama pixels per radian of pan: a 2000-pixel-wide image gives about 318.3.
     */
    double xScale;
    int[] rowOffsets;
    /**
     * Yaw in radians, kept within [panMin, panMax]; loadSource shifts longitudes by π, so a centre
     * longitude of 0 gives pan π, which is the middle column of the image.
     */
    private volatile double pan;
    /**
     * Ceiling and floor bound what the range setters accept, while min and max bound the angle
     * setters; the tilt and fov groups below follow the same pattern.
     */
    private volatile double panMax;
    private volatile double panCeiling;
    private volatile double panMin;
    private volatile double panFloor;
    private volatile double tilt;
    private volatile double tiltMax;
    private volatile double tiltCeiling;
    private volatile double tiltMin;
    private volatile double tiltFloor;
    private volatile double fov;
    private volatile double fovMax;
    private volatile double fovCeiling;
    private volatile double fovMin;
    private volatile double fovFloor;
    private double sensitivity;
    /**
     * Pan change not yet drawn; setYaw adds to it and refresh clears it after using it.
     */
    private volatile double pendingPan;
    /**
     * Tilt and fov at the last full map; refresh remaps when either drifts from them.
     */
    private volatile double lastTilt;
    private volatile double lastFov;
    double centerX;
    double centerY;
    double halfFov;
    double radius;
    /**
     * Distance in view pixels from the eye to the image plane, centerX / tan(halfFov): a 640-wide
     * view at fov π/2 gives 319.5.
     */
    double focalLength;
    double yScale;
    int halfWidth;
    double cosTilt;
    double sinTilt;
    boolean dirty;
    /**
     * Each table has 4097 entries indexed by a ratio a / (a + b) scaled to 0..4096, so slot 4096
     * stands for ratio 1.
     */
    int[] forwardXTable;
    int[] oppositeXTable;
    int[] yTable;
    int[] sqrtTable;
    /**
     * Empty hotspot arrays let updateHotspots run as a no-op before any source is loaded.
     */
    public PanoramaProjector() {
        rowOffsets = null;
        // Seeds for lastTilt and lastFov that differ from the clamped angles the setters produce,
        // so the change test in refresh fires until a full map records real values.
        lastTilt = 10.0;
        lastFov = 10.0;
        sensitivity = 0.005817764173314432;
        pendingPan = 0.0;
        dirty = false;
        imageSource = null;
        outputImage = null;
        outputPixels = null;
        container = null;
        forwardXTable = new int[4097];
        oppositeXTable = new int[4097];
        yTable = new int[4097];
        sqrtTable = new int[4097];
        hotspots = new Hotspot2[0];
        hotspotBounds = new Rectangle[0];
    }
    /**
     * The steps run in a fixed order. Image size comes first, then the tables, pixels and scales
     * that depend on it, then the bounds, the ranges and the start angles, each clamped by the
     * step before.
     */
    public void loadSource(TileLevel source, Image image, Container container) {
        // Of the loads, only a different title forces a full remap on the next refresh.
        if(settings == null || !settings.title.equals(source.title)) dirty = true;
        settings = source;
        this.container = container;
        sourceImage = image;
        // Image.getWidth and getHeight return -1 while the size is still unknown, so the image
        // must be loaded before this call.
        imageWidth = sourceImage.getWidth(container);
        imageHeight = sourceImage.getHeight(container);
        initTables(imageWidth, imageHeight);
        sourcePixels = new int[imageWidth * imageHeight];
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, imageWidth, imageHeight, sourcePixels, 0, imageWidth);
        try {
            // grabPixels blocks until the pixels are delivered; an exception is only printed, and
            // loading carries on with the array as filled so far.
            grabber.grabPixels();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        xScale = (double)imageWidth / TWO_PI;
        rowOffsets = new int[imageHeight];
        for(int row = 0; row < imageHeight; row++) rowOffsets[row] = imageWidth * row;
        yScale = (double)imageHeight / PI;
        panCeiling = TWO_PI;
        panFloor = 0.0;
        tiltCeiling = HALF_PI;
        tiltFloor = -tiltCeiling;
        fovCeiling = tiltCeiling * 2D;
        fovFloor = DEG_TO_RAD;
        // Degrees become radians shifted by π, mapping -180..180 onto 0..2π: for example,
        // longitudes -90 and 90 become π/2 and 3π/2.
        setPanRange((((source.minLongitude * Math.PI) / 180D) + Math.PI), (((source.maxLongitude * Math.PI) / 180D) + Math.PI));
        // Latitudes need no shift, because tilt 0 is the horizon row; the max comes first in the
        // argument list, as setTiltRange expects.
        setTiltRange(((source.maxLatitude * Math.PI) / 180D), ((source.minLatitude * Math.PI) / 180D));
        setFovRange(((source.maxViewRange * Math.PI) / 180D), ((source.minViewRange * Math.PI) / 180D));
        setYaw((((source.centerLongitude * Math.PI) / 180D) + Math.PI));
        setPitch(((source.centerLatitude * Math.PI) / 180D));
        setFov(((source.defaultFov * Math.PI) / 180D));
        // updateHotspots reads hotspotBounds at each index of hotspots, so the two arrays must
        // pair up one to one.
        hotspotBounds = source.getHotspotRects();
        hotspots = source.getHotspots();
    }
    /**
     * Acts only on a real size change; the same size keeps the buffers and the dirty flag as they
     * are.
     */
    public void setViewSize(int width, int height) {
        if(width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            // centerX lies midway between the outer columns, 319.5 for 640. halfWidth rounds up,
            // so a 641-wide view gives 321, and middle column 320 is written as both the left
            // pixel and the mirrored right pixel.
            centerX = ((double)viewWidth - 1.0D) / 2D;
            centerY = ((double)viewHeight - 1.0D) / 2D;
            halfWidth = (int)((double)viewWidth / 2D + 0.5D);
            // Uses the same formula as setFov; whichever of the two runs last picks up the other's
            // value, so focalLength is right once both have run.
            focalLength = centerX / Math.tan(halfFov);
            cosTilt = Math.cos(tilt);
            sinTilt = Math.sin(tilt);
            sourceXs = new int[viewWidth * viewHeight];
            sourceYs = new int[viewWidth * viewHeight];
            outputPixels = new int[viewWidth * viewHeight];
            imageSource = new MemoryImageSource(viewWidth, viewHeight, outputPixels, 0, viewWidth);
            // Full-buffer animated updates let each newPixels call push the whole outputPixels
            // array into outputImage.
            imageSource.setFullBufferUpdates(true);
            imageSource.setAnimated(true);
            outputImage = Toolkit.getDefaultToolkit().createImage(imageSource);
            dirty = true;
        }
    }
    public Image getImage() {
        return outputImage;
    }
    /**
     * After this, refresh returns 0 until new view buffers and a new source exist.
     */
    public void release() {
        container = null;
        imageSource = null;
        outputImage = null;
        outputPixels = null;
        sourceXs = null;
        sourceYs = null;
        reset();
    }
    /**
     * Drops only the source data; the next loadSource sees no settings and marks the view dirty.
     */
    public void reset() {
        settings = null;
        sourceImage = null;
        sourcePixels = null;
        rowOffsets = null;
    }
    public void setMinYaw(double min) {
        setPanRange(min, panMax);
    }
    public void setMaxYaw(double max) {
        setPanRange(panMin, max);
    }
    /**
     * Each bound is wrapped into [0, 2π] by whole turns, clamped to [panFloor, panCeiling], and
     * swapped if min ends above max. For example, min -π/2 wraps to 3π/2 and max π/2 stays, so the
     * swap leaves panMin π/2 and panMax 3π/2.
     */
    private void setPanRange(double min, double max) {
        for(; max > TWO_PI; max -= TWO_PI);
        for(; max < 0.0D; max += TWO_PI);
        panMax = max > panCeiling ? panCeiling : max;
        if(panMax < panFloor) panMax = panFloor;
        for(; min > TWO_PI; min -= TWO_PI);
        for(; min < 0.0D; min += TWO_PI);
        panMin = min < panFloor ? panFloor : min;
        if(panMin > panCeiling) panMin = panCeiling;
        if(panMin > panMax) {
            double temp = panMin;
            panMin = panMax;
            panMax = temp;
        }
    }
    /**
     * Wraps into [0, 2π), then clamps into the pan range. pendingPan receives the clamped change,
     * not the requested one: with pan 1.0 and panMax 1.2, setYaw(1.5) adds 0.2.
     */
    public void setYaw(double angle) {
        for(; angle >= TWO_PI; angle -= TWO_PI);
        for(; angle < 0.0D; angle += TWO_PI);
        if(angle > panMax) angle = panMax;
        else
        if(angle < panMin) angle = panMin;
        double delta = angle - pan;
        pan = angle;
        pendingPan += delta;
    }
    public double getYaw() {
        return pan;
    }
    public void setMaxFov(double max) {
        setFovRange(max, fovMin);
    }
    public void setMinFov(double min) {
        setFovRange(fovMax, min);
    }
    /**
     * Same clamp-and-swap as setPanRange but without wrapping; note that the max comes first in
     * the argument list.
     */
    private void setFovRange(double max, double min) {
        fovMax = max > fovCeiling ? fovCeiling : max;
        if(fovMax < fovFloor) fovMax = fovFloor;
        fovMin = min < fovFloor ? fovFloor : min;
        if(fovMin > fovCeiling) fovMin = fovCeiling;
        if(fovMax < fovMin) {
            double temp = fovMax;
            fovMax = fovMin;
            fovMin = temp;
        }
    }
    /**
     * Leaves dirty alone, because refresh detects the change by comparing fov with lastFov.
     */
    public void setFov(double angle) {
        if(angle > fovMax) angle = fovMax;
        else
        if(angle < fovMin) angle = fovMin;
        fov = angle;
        halfFov = angle / 2D;
        focalLength = centerX / Math.tan(halfFov);
    }
    public double getFov() {
        return fov;
    }
    public void setMaxPitch(double max) {
        setTiltRange(max, tiltMin);
    }
    public void setMinPitch(double min) {
        setTiltRange(tiltMax, min);
    }
    private void setTiltRange(double max, double min) {
        tiltMax = max > tiltCeiling ? tiltCeiling : max;
        if(tiltMax < tiltFloor) tiltMax = tiltFloor;
        tiltMin = min < tiltFloor ? tiltFloor : min;
        if(tiltMin > tiltCeiling) tiltMin = tiltCeiling;
        if(tiltMin > tiltMax) {
            double temp = tiltMin;
            tiltMin = tiltMax;
            tiltMax = temp;
        }
    }
    /**
     * Caches the cosine and sine that the next full map turns into fixed point.
     */
    public void setPitch(double angle) {
        if(angle > tiltMax) angle = tiltMax;
        else
        if(angle < tiltMin) angle = tiltMin;
        tilt = angle;
        cosTilt = Math.cos(tilt);
        sinTilt = Math.sin(tilt);
    }
    public double getPitch() {
        return tilt;
    }
    public double getSensitivity() {
        return sensitivity;
    }
    public void showHotspots() {
        for(int i = 0; i < hotspots.length; i++) hotspots[i].setMode(2);
    }
    public void hideHotspots() {
        for(int i = 0; i < hotspots.length; i++) hotspots[i].setMode(1);
    }
    /**
     * Any mode other than 2 becomes 2, and 2 becomes 1.
     */
    public void toggleHotspots() {
        for(int i = 0; i < hotspots.length; i++) {
            if(hotspots[i].getMode() == 2) hotspots[i].setMode(1);
            else
            hotspots[i].setMode(2);
        }
    }
    /**
     * Always remaps with bilinear sampling. Unlike refresh, it leaves dirty, pendingPan, lastFov
     * and lastTilt untouched and does not call newPixels.
     */
    public void renderFull() {
        mapPixels(viewWidth, viewHeight, halfWidth, centerX, centerY, imageWidth, imageHeight, focalLength, pan, sinTilt, cosTilt, 1);
    }
    // Lookup tables in 12-bit fixed point: sqrt(1 + t^2), and angle-to-panorama x/y offsets
    private void initTables(int width, int height) {
        // The step is 1/4096, so entry i stands for the ratio t = i / 4096.
        double step = 0.000244140625;
        double t = 0.0D;
        for(int i = 0; i < 4096; i++) {
            sqrtTable[i] = (int)(Math.sqrt(1.0D + (t * t)) * 4096D + 0.5D);
            t += step;
        }
        // Ratio 1 gives sqrt(2), stored truncated rather than rounded.
        sqrtTable[4096] = (int)(Math.sqrt(2D) * 4096D);
        t = 0.0D;
        for(int i = 0; i < 4097; i++) {
            double angle;
            // An index encodes t = a / (a + b), so t / (1 - t) = a / b and the angle is atan(a /
            // b); slot 4096, where b is 0, gets π/2.
            if(i < 4096) angle = Math.atan(t / (1.0D - t));
            else
            angle = Math.PI / 2D;
            // The angle becomes a fixed-point column offset: on a 2000-wide image, slot 2048
            // (angle π/4) gives 1,024,000, which is column 250.
            int forwardX = wrapIndex((int)((angle * (double)width * 4096D) / Math.PI / 2D), width << 12);
            forwardXTable[i] = forwardX;
            // Half a turn further, still wrapped: column 250 becomes column 1250 on the same
            // image.
            int oppositeX = wrapIndex(forwardX + width * 4096 / 2, width << 12);
            oppositeXTable[i] = oppositeX;
            // Angle π/2 maps to row 0 and angle 0 to the middle row, height × 4096 / 2.
            int y = (int)(((Math.PI / 2D - angle) * (double)height * 4096D) / Math.PI);
            yTable[i] = y;
            t += step;
        }
    }
    /**
     * A single add or subtract, so val must already lie within [-max, 2 × max) to end in [0, max).
     */
    private int wrapIndex(int val, int max) {
        if(val < 0) val += max;
        else
        if(val >= max) val -= max;
        return val;
    }
    // Maps each view pixel to 12-bit fixed-point panorama coordinates; the right half mirrors the left half
    private void mapPixels(int viewWidth, int viewHeight, int halfWidth, double centerX, double centerY, int imageWidth, int imageHeight, double focalLength, double pan, double sinTilt, double cosTilt, 
            int method) {
        // For example, at tilt 0 the centre pixel has rayX 0 and rayY 0, so srcX is panX and srcY
        // is maxY4096 - yTable[0]; on a 1000-row image that is (999 - 500) × 4096, row 499.
        int rowStart = 0;
        int pan4096 = (int)(pan * 4096D);
        int focalInt = (int)focalLength;
        // The pan angle as a fixed-point panorama column: pan π on a 2000-wide image gives 1000 ×
        // 4096.
        int panX = (int)((pan * (double)imageWidth * 4096D) / TWO_PI);
        int centerXInt = (int)centerX;
        int centerYInt = (int)centerY;
        int imageWidth4096 = imageWidth << 12;
        int imageHeight4096 = imageHeight << 12;
        int maxY4096 = (imageHeight - 1) << 12;
        int sin4096 = (int)(sinTilt * 4096D + 0.5D);
        int cos4096 = (int)(cosTilt * 4096D + 0.5D);
        // The depth component of row 0's ray, scaled by 4096; each row further down adds sin4096.
        int rowBase = (int)(focalLength * cos4096 - centerY * sin4096);
        for(int y = 0; y < viewHeight; y++) {
            // rayZ and rayX end at a scale of 64 per view pixel so their ratio can index the
            // tables. rayY stays at 4096 per pixel, and >> 6 later brings it level with horiz.
            int rayZ = (rowBase + (y * sin4096)) >> 6;
            int rayY = (focalInt * sin4096) + (centerYInt - y) * cos4096;
            for(int x = 0; x < halfWidth; x++) {
                int rayX = (x - centerXInt) << 6;
                int srcX;
                // The quadrant of (rayX, rayZ) picks the table and the sign, and every branch's
                // index works out to |rayX| / (|rayX| + |rayZ|) × 4096. Forward rays use
                // forwardXTable and backward rays use oppositeXTable.
                if(rayZ > 0) {
                    if(rayX > 0) srcX = forwardXTable[(rayX << 12) / (rayX + rayZ)];
                    else
                    srcX = -forwardXTable[(rayX << 12) / (rayX - rayZ)];
                } else
                if(rayZ < 0) {
                    if(rayX > 0) srcX = -oppositeXTable[(rayX << 12) / (rayX - rayZ)];
                    else
                    srcX = oppositeXTable[(rayX << 12) / (rayX + rayZ)];
                } else
                if(rayX > 0) srcX = imageWidth << 10;
                else
                srcX = -(imageWidth << 10);
                srcX += panX;
                if(srcX < 0) srcX += imageWidth4096;
                else
                if(srcX >= imageWidth4096) srcX -= imageWidth4096;
                int absZ = rayZ;
                if(absZ < 0) absZ = -absZ;
                if(rayX < 0) rayX = -rayX;
                int up = rayY;
                int ax = rayX >> 6;
                int az = absZ >> 6;
                int horiz;
                // horiz = sqrt(ax² + az²), computed as the larger side times sqrtTable at
                // smaller/larger: ax 3 and az 4 give 4 × sqrtTable[3072], about 4 × 1.25 × 4096,
                // which is 5 × 4096.
                if(ax > az) {
                    if(ax != 0) horiz = (sqrtTable[(az << 12) / ax] * ax);
                    else
                    horiz = az;
                } else
                if(az != 0) horiz = (sqrtTable[(ax << 12) / az] * az);
                else
                horiz = ax;
                // ay and ah share the scale 64, so ay / (ah + ay) is the elevation ratio that
                // yTable expects.
                int ay = up >> 6;
                int ah = horiz >> 6;
                int srcY;
                if(ah != 0) {
                    // Rays going up index from the top row; rays going down index from the bottom
                    // row, maxY4096.
                    if(ay > 0) srcY = yTable[(ay << 12) / (ah + ay)];
                    else
                    srcY = maxY4096 - yTable[(ay << 12) / (ay - ah)];
                } else
                if(ay > 0) srcY = 0;
                else
                srcY = maxY4096;
                int left = x + rowStart;
                int right = (viewWidth - 1 - x) + rowStart;
                // The view is symmetric about its centre column, so the right-hand pixel samples
                // srcX mirrored about the pan column panX. One wrap brings it back into [0,
                // imageWidth4096).
                int mirrorX = (panX + panX) - srcX;
                if(mirrorX < 0) mirrorX += imageWidth4096;
                else
                if(mirrorX >= imageWidth4096) mirrorX -= imageWidth4096;
                sourceXs[left] = srcX;
                sourceYs[left] = srcY;
                sourceXs[right] = mirrorX;
                sourceYs[right] = srcY;
                // Method 0 takes the nearest pixel; any other value blends the four neighbours
                // bilinearly.
                switch(method) {
                case 0:
                    outputPixels[left] = sourcePixels[rowOffsets[srcY >> 12] + (srcX >> 12)];
                    outputPixels[right] = sourcePixels[rowOffsets[srcY >> 12] + (mirrorX >> 12)];
                    break;
                default:
                    // Floors to whole pixels in fixed point. x1 wraps to column 0 past the right
                    // edge, and y1 becomes row 0 past the bottom row.
                    int x0 = srcX & 0xfffff000;
                    int x1 = x0 + 4096;
                    if(x1 >= imageWidth4096) x1 = 0;
                    int y0 = srcY & 0xfffff000;
                    int y1 = y0 + 4096;
                    if(y1 >= imageHeight4096) y1 = 0;
                    // Fractions drop from 12 to 10 bits, 0..1023, keeping the cross term fx × fy ×
                    // 255 within an int: srcX = 5 × 4096 + 2048 gives x0 5, x1 6 and fx 512, an
                    // even blend.
                    int fx = (srcX - x0) >> 2;
                    int fy = (srcY - y0) >> 2;
                    x0 >>= 12;
                    x1 >>= 12;
                    y0 >>= 12;
                    y1 >>= 12;
                    int p00 = sourcePixels[rowOffsets[y0] + x0];
                    int p01 = sourcePixels[rowOffsets[y1] + x0];
                    int p10 = sourcePixels[rowOffsets[y0] + x1];
                    int p11 = sourcePixels[rowOffsets[y1] + x1];
                    int r00 = p00 >> 16;
                    int g00 = (p00 >> 8) & 0xff;
                    int b00 = p00 & 0xff;
                    int r01 = p01 >> 16;
                    int g01 = (p01 >> 8) & 0xff;
                    int b01 = p01 & 0xff;
                    int r10 = p10 >> 16;
                    int g10 = (p10 >> 8) & 0xff;
                    int b10 = p10 & 0xff;
                    // Each channel is c00 · 2^20 plus the x and y differences times the 10-bit
                    // fractions, plus the cross term times fx · fy, shifted >> 20 back to 0..255.
                    // The red values keep alpha bits above bit 23, and the OR with 0xff000000 sets
                    // all of those bits.
                    outputPixels[left] = ((r00 << 20) + (((r10 - r00) * fx) << 10) + (((r01 - r00) * fy) << 10) + ((p11 >> 16) - r10 + r00 - r01) * fx * fy >> 20 << 16) | ((g00 << 20) + (((g10 - g00) * fx) << 10) + (((g01 - g00) * fy) << 10) + (((p11 >> 8) & 0xff) - g10 + g00 - g01) * fx * fy >> 20 << 8) | ((b00 << 20) + (((b10 - b00) * fx) << 10) + (((b01 - b00) * fy) << 10) + ((p11 & 0xff) - b10 + b00 - b01) * fx * fy >> 20) | 0xff000000;
                    // The mirrored pixel shares its row, so y0, y1 and fy are reused and only the
                    // column terms are recomputed.
                    int mx0 = mirrorX & 0xfffff000;
                    int mx1 = mx0 + 4096;
                    if(mx1 >= imageWidth4096) mx1 = 0;
                    int mfx = (mirrorX - mx0) >> 2;
                    mx0 >>= 12;
                    mx1 >>= 12;
                    int q00 = sourcePixels[rowOffsets[y0] + mx0];
                    int q01 = sourcePixels[rowOffsets[y1] + mx0];
                    int q10 = sourcePixels[rowOffsets[y0] + mx1];
                    int q11 = sourcePixels[rowOffsets[y1] + mx1];
                    int qr00 = q00 >> 16;
                    int qg00 = (q00 >> 8) & 0xff;
                    int qb00 = q00 & 0xff;
                    int qr01 = q01 >> 16;
                    int qg01 = (q01 >> 8) & 0xff;
                    int qb01 = q01 & 0xff;
                    int qr10 = q10 >> 16;
                    int qg10 = (q10 >> 8) & 0xff;
                    int qb10 = q10 & 0xff;
                    outputPixels[right] = ((qr00 << 20) + (((qr10 - qr00) * mfx) << 10) + (((qr01 - qr00) * fy) << 10) + ((q11 >> 16) - qr10 + qr00 - qr01) * mfx * fy >> 20 << 16) | ((qg00 << 20) + (((qg10 - qg00) * mfx) << 10) + (((qg01 - qg00) * fy) << 10) + (((q11 >> 8) & 0xff) - qg10 + qg00 - qg01) * mfx * fy >> 20 << 8) | ((qb00 << 20) + (((qb10 - qb00) * mfx) << 10) + (((qb01 - qb00) * fy) << 10) + ((q11 & 0xff) - qb10 + qb00 - qb01) * mfx * fy >> 20) | 0xff000000;
                    break;
                }
            }
            rowStart += viewWidth;
        }
        // Hotspots follow every full map, with focalLength passed as the projection radius.
        updateHotspots(imageWidth, imageHeight, viewWidth, viewHeight, focalLength, pan, tilt);
    }
    /**
     * Resamples every view pixel from the stored sourceXs and sourceYs without touching the
     * geometry. There are no null checks, so loadSource and setViewSize must have run. Before any
     * map, the zeroed coordinates sample pixel (0, 0).
     */
    public void redraw(int method) {
        int p = 0;
        int width4096 = imageWidth << 12;
        int height4096 = imageHeight << 12;
        int count = outputPixels.length;
        switch(method) {
        case 0: 
            for(int i = 0; i < count; i++) {
                outputPixels[p] = sourcePixels[rowOffsets[sourceYs[p] >> 12] + (sourceXs[p] >> 12)];
                p++;
            }
            break;
        default:
            for(int i = 0; i < count; i++) {
                int sx1 = sourceXs[p] & 0xfffff000;
                int sx2 = sx1 + 4096;
                if(sx2 >= width4096) sx2 = 0;
                int dx = sourceXs[p];
                int sy1 = sourceYs[p] & 0xfffff000;
                int sy2 = sy1 + 4096;
                if(sy2 >= height4096) sy2 = 0;
                int fx = dx - sx1;
                fx >>= 2;
                int dy = sourceYs[p];
                int fy = dy - sy1;
                fy >>= 2;
                sx1 >>= 12;
                sx2 >>= 12;
                sy1 >>= 12;
                sy2 >>= 12;
                int pixel1 = sourcePixels[rowOffsets[sy1] + sx1];
                int pixel2 = sourcePixels[rowOffsets[sy2] + sx1];
                int pixel3 = sourcePixels[rowOffsets[sy1] + sx2];
                int pixel4 = sourcePixels[rowOffsets[sy2] + sx2];
                int rR = pixel1 >> 16;
                int rG = (pixel1 >> 8) & 0xff;
                int rB = pixel1 & 0xff;
                int sR = pixel3 >> 16;
                int sG = (pixel3 >> 8) & 0xff;
                int sB = pixel3 & 0xff;
                int tR = pixel2 >> 16;
                int tG = (pixel2 >> 8) & 0xff;
                int tB = pixel2 & 0xff;
                outputPixels[p] = ((rR << 20) + (((sR - rR) * fx) << 10) + (((tR - rR) * fy) << 10) + ((pixel4 >> 16) - sR + rR - tR) * fx * fy >> 20 << 16) | ((rG << 20) + (((sG - rG) * fx) << 10) + (((tG - rG) * fy) << 10) + (((pixel4 >> 8) & 0xff) - sG + rG - tG) * fx * fy >> 20 << 8) | ((rB << 20) + (((sB - rB) * fx) << 10) + (((tB - rB) * fy) << 10) + ((pixel4 & 0xff) - sB + rB - tB) * fx * fy >> 20) | 0xff000000;
                p++;
            }
            break;
        }
        imageSource.newPixels();
    }
    /**
     * A pan moves every view pixel's panorama x by the same amount, so this adds one fixed-point
     * shift to each stored x and resamples, leaving sourceYs as they are. newPixels is left to
     * refresh.
     */
    private void rotateFrame(int method) {
        int width4096 = imageWidth << 12;
        int height4096 = imageHeight << 12;
        if(Math.abs(pendingPan) > 1e-05 && outputPixels != null && sourcePixels != null) {
            // Reducing modulo 2π keeps the shift under one image width, so the single add or
            // subtract below always lands in [0, width4096).
            pendingPan %= TWO_PI;
            int p = 0;
            // The pan as fixed-point columns: a pendingPan of π/2 on a 2000-wide image gives 500 ×
            // 4096.
            int shift = (int)(imageWidth * pendingPan / TWO_PI * 4096D);
            int count = outputPixels.length;
            for(int i = 0; i < count; i++) {
                int srcX = sourceXs[p] + shift;
                if(srcX >= width4096) srcX -= width4096;
                else
                if(srcX < 0) srcX += width4096;
                sourceXs[p] = srcX;
                switch(method) {
                case 0:
                    outputPixels[p] = sourcePixels[rowOffsets[sourceYs[p] >> 12] + (srcX >> 12)];
                    break;
                default:
                    int sx1 = srcX & 0xfffff000;
                    int sx2 = sx1 + 4096;
                    if(sx2 >= width4096) sx2 = 0;
                    // Reads the entry just written, so dx equals srcX.
                    int dx = sourceXs[p];
                    int sy1 = sourceYs[p] & 0xfffff000;
                    int sy2 = sy1 + 4096;
                    if(sy2 >= height4096) sy2 = 0;
                    int fx = dx - sx1;
                    fx >>= 2;
                    int dy = sourceYs[p];
                    int fy = dy - sy1;
                    fy >>= 2;
                    sx1 >>= 12;
                    sx2 >>= 12;
                    sy1 >>= 12;
                    sy2 >>= 12;
                    int pixel1 = sourcePixels[rowOffsets[sy1] + sx1];
                    int pixel2 = sourcePixels[rowOffsets[sy2] + sx1];
                    int pixel3 = sourcePixels[rowOffsets[sy1] + sx2];
                    int pixel4 = sourcePixels[rowOffsets[sy2] + sx2];
                    int rR = pixel1 >> 16;
                    int rG = (pixel1 >> 8) & 0xff;
                    int rB = pixel1 & 0xff;
                    int sR = pixel3 >> 16;
                    int sG = (pixel3 >> 8) & 0xff;
                    int sB = pixel3 & 0xff;
                    int tR = pixel2 >> 16;
                    int tG = (pixel2 >> 8) & 0xff;
                    int tB = pixel2 & 0xff;
                    outputPixels[p] = ((rR << 20) + (((sR - rR) * fx) << 10) + (((tR - rR) * fy) << 10) + ((pixel4 >> 16) - sR + rR - tR) * fx * fy >> 20 << 16) | ((rG << 20) + (((sG - rG) * fx) << 10) + (((tG - rG) * fy) << 10) + (((pixel4 >> 8) & 0xff) - sG + rG - tG) * fx * fy >> 20 << 8) | ((rB << 20) + (((sB - rB) * fx) << 10) + (((tB - rB) * fy) << 10) + ((pixel4 & 0xff) - sB + rB - tB) * fx * fy >> 20) | 0xff000000;
                    break;
                }
                p++;
            }
            updateHotspots(imageWidth, imageHeight, viewWidth, viewHeight, focalLength, pan, tilt);
        }
    }
    // Projects each hotspot's panorama position into view coordinates; hotspots behind the viewer are moved off-screen
    private void updateHotspots(int imageW, int imageH, int viewW, int viewH, double radius, double yaw, double pitch) {
        // Longitudes were shifted by π in loadSource, so subtracting π puts yaw in the frame of
        // hx, where the image centre is 0.
        double yawOffset = yaw - Math.PI;
        // At exactly ±π/2, pitch is nudged slightly inward so that cosPitch, which divides the
        // vertical offset below, stays away from zero.
        if(Math.abs(pitch - (Math.PI / 2D)) < 1e-005D) pitch = 1.570786D;
        else
        if(Math.abs(pitch + (Math.PI / 2D)) < 1e-005D) pitch = -1.570786D;
        double cosYaw = Math.cos(yawOffset);
        double sinYaw = Math.sin(yawOffset);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        int n = hotspots.length;
        for(int i = 0; i < n; i++) {
            int hw = hotspotBounds[i].width / 2;
            int hh = hotspotBounds[i].height / 2;
            // The angles of the hotspot centre: hx runs from -π at the left edge, and hy is about
            // +π/2 at the top.
            double hx = ((double)(hotspotBounds[i].x + hw) - ((double)imageW / 2D)) / (double)imageW * TWO_PI;
            double hy = (((double)imageH / 2D) - (double)hotspotBounds[i].y - (double)hh) / (double)imageH * PI;
            double cosHX = Math.cos(hx);
            double sinHX = Math.sin(hx);
            double cosHY = Math.cos(hy);
            double sinHY = Math.sin(hy);
            // The dot product of the view direction and the hotspot direction, which is the cosine
            // of the angle between them; positive means the hotspot is in front.
            double xw = cosYaw * cosPitch * cosHX * cosHY + sinYaw * cosPitch * sinHX * cosHY + sinPitch * sinHY;
            if(xw > 0.0D) {
                // dist scales the unit direction until it meets the image plane at distance
                // radius.
                double dist = radius / xw;
                double yc = dist * sinHY;
                int sx = (int)(dist * cosHY * Math.sin(hx - yawOffset) + (double)viewW / 2D);
                // Subtracting hw and hh centres the box on the projected point: with yaw π, pitch
                // 0 and a hotspot at the image centre, xw is 1 and the box sits in the middle of
                // the view.
                hotspots[i].setPosition(sx - hw, (int)((double)viewH / 2D - (int)((yc - (radius * sinPitch)) / cosPitch)) - hh);
            } else {
                hotspots[i].setPosition(viewW + 10, viewH + 10);
            }
        }
    }
    public Hotspot2[] getHotspots() {
        return hotspots;
    }
    /**
     * Returns 1 when a new frame was produced and 0 otherwise, including when the source or view
     * buffers are missing.
     */
    public int refresh(int method) {
        int refreshed = 0;
        if(outputPixels != null && sourcePixels != null) {
            // A new image or view size or a changed fov or tilt needs a full reprojection, while a
            // pan alone is handled by the cheaper rotateFrame. Every path clears pendingPan so it
            // is not applied twice.
            if(dirty) {
                mapPixels(viewWidth, viewHeight, halfWidth, centerX, centerY, imageWidth, imageHeight, focalLength, pan, sinTilt, cosTilt, method);
                lastFov = fov;
                lastTilt = tilt;
                pendingPan = 0.0D;
                dirty = false;
                refreshed++;
            } else
            if(Math.abs(fov - lastFov) + Math.abs(tilt - lastTilt) > 1e-06) {
                mapPixels(viewWidth, viewHeight, halfWidth, centerX, centerY, imageWidth, imageHeight, focalLength, pan, sinTilt, cosTilt, method);
                lastFov = fov;
                lastTilt = tilt;
                pendingPan = 0.0D;
                dirty = false;
                refreshed++;
            } else
            if(Math.abs(pendingPan) > 1e-06) {
                rotateFrame(method);
                pendingPan = 0.0D;
                refreshed++;
            }
            // A single newPixels call publishes whichever path ran.
            if(refreshed > 0) imageSource.newPixels();
        }
        return refreshed;
    }
}
