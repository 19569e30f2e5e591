/*
 * Draws a source image centred in the viewer and, once a marker is selected, shades a view wedge
 * that fans out from that marker's hotspot, outlined by two lines and topped by the marker's own
 * image. setSourceImage grabs the pixels, and selectMarker fills shadedPixels through a brightness
 * table and works out the hotspot's angles to the image corners. setView then computes where the
 * wedge edges meet the image border and renderView rebuilds displayPixels row by row. Calls must
 * come in that order, and setView and rotateToPoint do nothing until a marker is selected and an
 * image is set. paintChildren draws the result, and rotateToPoint turns a click back into a view
 * direction for the viewer's controller.
 */
package com.ixnelix.tw.render;

import com.ixnelix.viewer.ImageSpot;
import com.ixnelix.viewer.LayoutConstants;
import com.ixnelix.viewer.ViewerUtils;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.render2.BorderDecorator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/**
 * Implements the BorderDecorator painting hooks; paintBackground alone runs the fill, the image
 * with its wedge, and the border, in that order.
 */
public class SpinViewer implements BorderDecorator {

    /**
     * Used as the image observer, for its bounds and background, to create displayImage, to
     * repaint, and to reach the controller.
     */
    protected PanoViewer viewer=  null;
    protected Color borderColor = Color.black;
    /**
     * Holds ImageSpot objects; selectMarker finds them by their index field, so when two share an
     * index the first added wins.
     */
    private Vector markers = new Vector();
    /**
     * Starts at 1x1 and is resized in place by setSourceImage; getPreferredSize hands out this
     * same object.
     */
    Dimension imageSize = new Dimension(1,1);
    /**
     * Maps a channel value 0..255 to its shaded value; setBrightness fills it, and the entries
     * stay zero until a marker is selected.
     */
    int[] brightnessTable = new int[256];
    Image sourceImage = null;
    Image displayImage = null;
    /**
     * Three row-major buffers of width * height ARGB ints indexed y * width + x: the grabbed
     * image, its shaded copy, and the buffer behind pixelSource that renderView writes.
     */
    int[] sourcePixels;
    int[] shadedPixels = null;
    int[] displayPixels;
    MemoryImageSource pixelSource;
    /**
     * Radians; direction is kept in the image frame after subtracting from headingOffset, and
     * viewPitch is stored unchanged only to be passed back by rotateToPoint.
     */
    double direction;
    double viewPitch;
    double angleSpan;
    /**
     * Edge angles of the wedge in [0, 2π), measured counterclockwise with y pointing up; leftAngle
     * is the counterclockwise edge.
     */
    double leftAngle;
    double rightAngle;
    /**
     * Offsets from the hotspot to where each edge meets the image border; dy counts upward, so the
     * screen row is hotspotY - dy.
     */
    int leftDx;
    int rightDx;
    int leftDy;
    int rightDy;
    /**
     * tan of each edge angle and its inverse; the inverse gives the x offset per row of height on
     * that edge.
     */
    double leftSlope;
    double rightSlope;
    double invLeftSlope;
    double invRightSlope;
    /**
     * Angles from the hotspot to the four image corners, normalized like the edge angles, so
     * renderView can tell which border an edge ray hits.
     */
    double angleTopRight;
    double angleTopLeft;
    double angleBottomLeft;
    double angleBottomRight;

    /**
     * Hotspot position in image pixels, not in viewer pixels.
     */
    int hotspotX;
    int hotspotY;

    /**
     * Viewer position of the image's top-left pixel.
     */
    int offsetX = 0;
    int offsetY = 0;

    double headingOffset;

    Image hotspotImage = null;
    Dimension hotspotSize = null;

    Color hotspotLineColor = null;

    /**
     * -1 means no marker is selected; otherwise this holds the marker's index field, not its
     * position in markers.
     */
    int selectedIndex = -1;

    /**
     * Only stores the viewer; nothing can be drawn until setSourceImage is called.
     */
    public SpinViewer(PanoViewer viewer){

        this.viewer = viewer;

    }

    /**
     * A null colour makes paintOverlay skip the border.
     */
    public void setBorderColor(Color color) {
        borderColor = color;
    }

    public void addMarker(ImageSpot marker){

        markers.addElement(marker);

    }

    /**
     * Selects the first marker whose index field equals index and prepares everything except the
     * edges. renderView is not called here, so displayPixels keep their old content until the next
     * setView.
     */
    public void selectMarker(int index) {
        int i = 0;
        // Markers are matched by their index field, not their position; if nothing matches, i
        // ends at markers.size().
        for(int count = markers.size(); i < count ; i ++) {
            ImageSpot marker = (ImageSpot)markers.elementAt(i);
            if (index == marker.index)
                break;

        }

        // No marker has this index. The plain source image is shown without a wedge.
        if(i >= markers.size()) {
            selectedIndex = -1;
            viewer.repaint();
            return;
        }
        // Showing the same index again returns early, so brightness and corner angles are not
        // recomputed. Without a source image the index is not kept, so showing it again once
        // the image is set prepares it.
        if(selectedIndex == index)
            return;
        if(sourceImage == null)
            return;
        selectedIndex = index;
        ImageSpot marker = (ImageSpot)markers.elementAt(i);
        // The marker's height is read as an angle in degrees, offset by 180 and turned into
        // radians. For example, 270 gives (270 - 180) * π / 180 = π/2.
        headingOffset = ((double)(marker.heading - 180) * Math.PI) / 180D;
        hotspotImage = marker.image;
        if(hotspotImage != null) {
            // Waiting first lets the width and height below be read as real sizes; hotspotSize is
            // set whenever hotspotImage is, and otherwise keeps its previous value.
            ViewerUtils.waitForImage(hotspotImage);
            hotspotSize = new Dimension(hotspotImage.getWidth(viewer), hotspotImage.getHeight(viewer));
        }
        // Must run before the loop below, which reads the table.
        setBrightness(marker.brightness);
        // Every pixel is reshaded with this marker's brightness. i is reused as the pixel
        // accumulator, since the marker was already read above.
        int p = 0;
        for(int pixelCount = imageSize.width * imageSize.height; p < pixelCount;) {
            int pixel = sourcePixels[p];
            // Each colour channel goes through the table separately and alpha is forced to opaque.
            i = brightnessTable[(pixel >> 16) & 0xff] << 16;
            i |= brightnessTable[(pixel >> 8) & 0xff] << 8;
            i |= brightnessTable[pixel & 0xff];
            i |= 0xff000000;
            shadedPixels[p] = i;
            p ++;
        }
        hotspotLineColor = marker.color;
        hotspotX = marker.location.x;
        hotspotY = marker.location.y;
        Rectangle bounds = viewer.getBounds();
        // Offsets centre the image, negative when the viewer is smaller; paintChildren updates
        // them for the viewer's current size. For example, a viewer 400 wide and an image 300
        // wide give offsetX = 50.
        offsetX = (bounds.width - imageSize.width) / 2;
        offsetY = (bounds.height - imageSize.height) / 2;
        // With y flipped to point up, the angles rise counterclockwise from top-right. For a
        // 200x100 image and hotspot (50, 40): topRight = atan2(40, 149) ≈ 0.262, topLeft =
        // atan2(40, -50) ≈ 2.467, bottomLeft = atan2(-59, -50) + 2π ≈ 4.009, bottomRight =
        // atan2(-59, 149) + 2π ≈ 5.906.
        angleTopRight = normalizeAngle(Math.atan2(hotspotY, (imageSize.width - 1) - hotspotX));
        angleTopLeft = normalizeAngle(Math.atan2(hotspotY, -hotspotX));
        angleBottomLeft = normalizeAngle(Math.atan2((hotspotY + 1) - imageSize.height, -hotspotX));
        angleBottomRight = normalizeAngle(Math.atan2((hotspotY + 1) - imageSize.height, (imageSize.width - 1) - hotspotX));
    }

    public void setSourceImage(Image sourceImage){

        // The null branch clears the buffers and the size but leaves selectedIndex, displayImage
        // and pixelSource as they were.
        if(sourceImage == null) {
            this.sourceImage = null;
            shadedPixels = null;
            displayPixels = null;
            imageSize.setSize(0, 0);
        } else {

            // The image must be fully loaded so its width and height are known before the buffers
            // are sized.
            ViewerUtils.waitForImage(sourceImage);

            this.sourceImage = sourceImage;
            imageSize.setSize(this.sourceImage.getWidth(viewer), this.sourceImage.getHeight(viewer));
            sourcePixels = new int[ imageSize.width * imageSize.height ];
            shadedPixels = new int[ imageSize.width * imageSize.height ];
            displayPixels = new int[ imageSize.width * imageSize.height ];
            // The scan size equals the width, so rows are packed back to back and match the
            // indexing renderView uses.
            PixelGrabber pixelGrabber = new PixelGrabber(this.sourceImage, 0, 0, imageSize.width, imageSize.height, sourcePixels, 0, imageSize.width);
            try{

                pixelGrabber.grabPixels();

            }catch (Exception e){

                e.printStackTrace();

            }
            // Uses whatever brightness table is current; selectMarker rebuilds shadedPixels for
            // its own marker.
            int p = 0;
            for(int pixelCount = imageSize.width * imageSize.height; p < pixelCount; p ++) {
                int pixel = sourcePixels[p];
                int shaded = brightnessTable[(pixel >> 16) & 0xff] << 16;
                shaded |= brightnessTable[(pixel >> 8) & 0xff] << 8;
                shaded |= brightnessTable[pixel & 0xff];
                shaded |= 0xff000000;
                shadedPixels[p] = shaded;
            }
            // displayPixels start as an unshaded copy, so displayImage shows the plain image until
            // setView renders a wedge.
            System.arraycopy(sourcePixels, 0, displayPixels, 0, imageSize.width * imageSize.height);
            pixelSource = new MemoryImageSource(imageSize.width, imageSize.height, displayPixels, 0, imageSize.width);
            // Animated, so newPixels() in renderView repaints displayImage from displayPixels.
            pixelSource.setAnimated(true);
            displayImage = viewer.createImage(pixelSource);
        }
    }

    public void paintChildren(Graphics graphics){

        // Offsets are recomputed from the current bounds on every paint; rotateToPoint reads the
        // values stored here.
        int imageX = offsetX = (viewer.getBounds().width - imageSize.width) / 2;
        int imageY = offsetY = (viewer.getBounds().height - imageSize.height) / 2;

        if(selectedIndex == -1) {
            if(sourceImage == null)
                return;
            graphics.drawImage(sourceImage, imageX, imageY, viewer);
        } else {
            if(displayImage == null)
                return;
            graphics.drawImage(displayImage, imageX, imageY, viewer);
            graphics.setColor(hotspotLineColor);
            // Each line runs from the hotspot to an edge's border end point; dy is subtracted
            // because it counts upward.
            graphics.drawLine(hotspotX + offsetX, hotspotY + offsetY, (hotspotX + leftDx) + offsetX, (hotspotY - leftDy) + offsetY);
            graphics.drawLine(hotspotX + offsetX, hotspotY + offsetY, (hotspotX + rightDx) + offsetX, (hotspotY - rightDy) + offsetY);
            if(hotspotImage == null)
                return;
            // The hotspot image is centred on the hotspot, for example a 16x16 icon at hotspot
            // (50, 40) is drawn from (42, 32) plus the offsets.
            imageX = hotspotX - hotspotSize.width / 2;
            imageY = hotspotY - hotspotSize.height / 2;
            graphics.drawImage(hotspotImage, imageX + offsetX, imageY + offsetY, viewer);
        }
    }

    public void rotateToPoint(int x, int y){

        if(selectedIndex == -1)
            return;
        if(sourceImage == null)
            return;
        // After this, x is the click's horizontal distance from the hotspot on screen. For
        // example, with the hotspot on screen at (100, 100), headingOffset 0 and a click at (100,
        // 50): x = 0 and the vertical distance is 50, so atan2 gives π/2 and yaw = -(π/2) + π =
        // π/2. gotoView then receives 90 degrees.
        x -= hotspotX + offsetX;
        // Gives the clicked point's angle around the hotspot, with screen y flipped. It is then
        // moved out of the image frame by headingOffset and π and passed to gotoView in degrees.
        double yaw = -(Math.atan2((hotspotY + offsetY) - y, x) - headingOffset) + Math.PI;
        // Pitch and span are the last values stored by setView, passed back unchanged and
        // converted to degrees.
        viewer.getController().gotoView(180 * yaw / Math.PI, 180 * viewPitch / Math.PI, 180 * angleSpan / Math.PI);
    }

    /**
     * Stores the view, works out the two edge angles and their slopes, then rebuilds the display
     * buffer. When it returns early, the stored direction and span keep their previous values.
     */
    public void setView(double direction, double viewPitch, double angleSpan){

        if(selectedIndex == -1)
            return;
        if(sourceImage == null)
            return;
        // The view angle is turned into the image frame as headingOffset minus the angle, so angles
        // here are in radians. The left edge of the wedge lies half the span counterclockwise from
        // it.
        direction = normalizeAngle(headingOffset - direction);
        // A full turn of exactly 2π normalizes to 0, which renderView treats like an empty wedge.
        angleSpan = normalizeAngle(angleSpan);
        this.direction = direction;
        this.viewPitch = viewPitch;
        this.angleSpan = angleSpan;
        // For example, direction π/2 and span π/2 give leftAngle 3π/4 and rightAngle π/4.
        leftAngle = normalizeAngle(direction + angleSpan / 2D);
        rightAngle = normalizeAngle(direction - angleSpan / 2D);
        leftSlope = Math.tan(leftAngle);
        // In double arithmetic tan(0) = 0 gives an infinite inverse; the inverse is read only for
        // the top and bottom borders and for the fixed-point row slopes.
        invLeftSlope = 1.0D / leftSlope;
        rightSlope = Math.tan(rightAngle);
        invRightSlope = 1.0D / rightSlope;
        renderView();
    }

    /**
     * Radians in the image frame, as normalized by the last setView that got past its checks.
     */
    public double getDirection(){

        return direction;

    }

    public double getAngleSpan(){

        return angleSpan;

    }

    /**
     * Rebuilds displayPixels for the current edges: it finds where each edge meets the border,
     * fills the buffer with one image, then copies the wedge's row spans from the other.
     * pixelSource must exist, which holds once setSourceImage has loaded an image.
     */
    private void renderView(){

        if(shadedPixels == null)
            return;
        if(selectedIndex == -1)
            return;
        // End point of the left edge of the view wedge on the image border
        if(leftAngle < angleTopRight || leftAngle == angleTopRight) {
            leftDx = (imageSize.width - hotspotX) - 1;
            leftDy = (int)(leftSlope * (double)leftDx);
        } else if(leftAngle < angleTopLeft || leftAngle == angleTopLeft) {
            leftDy = hotspotY;
            leftDx = (int)((double)leftDy * invLeftSlope);
        } else if(leftAngle < angleBottomLeft || leftAngle == angleBottomLeft) {
            leftDx = -hotspotX;
            leftDy = (int)(leftSlope * (double)leftDx);
        } else if(leftAngle < angleBottomRight || leftAngle == angleBottomRight) {
            leftDy = (hotspotY + 1) - imageSize.height;
            leftDx = (int)((double)leftDy * invLeftSlope);
        } else {
            leftDx = (imageSize.width - hotspotX) - 1;
            leftDy = (int)(leftSlope * (double)leftDx);
        }
        // End point of the right edge of the view wedge on the image border
        if(rightAngle < angleTopRight || rightAngle == angleTopRight) {
            rightDx = (imageSize.width - hotspotX) - 1;
            rightDy = (int)(rightSlope * (double)rightDx);
        } else if(rightAngle < angleTopLeft) {
            rightDy = hotspotY;
            rightDx = (int)((double)rightDy * invRightSlope);
        } else if(rightAngle < angleBottomLeft) {
            rightDx = -hotspotX;
            rightDy = (int)(rightSlope * (double)rightDx);
        } else if(rightAngle < angleBottomRight) {
            rightDy = (hotspotY + 1) - imageSize.height;
            rightDx = (int)((double)rightDy * invRightSlope);
        } else {
            rightDx = ((imageSize.width - hotspotX) - 1);
            rightDy = (int)(rightSlope * (double)rightDx);
        }

        // After the swap below, the loops always fill the region turning counterclockwise from the
        // dRight edge to the dLeft edge.
        int[] copySource;
        int slopeLeft;
        int slopeRight;
        int dLeftX;
        int dRightX;
        int dLeftY;
        int dRightY;

        // A wedge wider than half a turn is drawn as its complement with the roles of the images swapped
        if(!(angleSpan <= Math.PI)) {
            // Either way the wedge ends up shaded and the rest plain: here the base is shaded and
            // the plain image is copied over the complement.
            System.arraycopy(shadedPixels, 0, displayPixels, 0, shadedPixels.length);
            copySource = sourcePixels;
            // An inverse slope is scaled by 1024 and truncated; a row at height dy then gets x
            // offset (dy * slope) >> 10. For example, an inverse slope of 0.5 gives 512, and dy =
            // 3 gives 1536 >> 10 = 1. The arithmetic shift rounds negative results down.
            slopeLeft = (int)(invRightSlope * 1024D);
            slopeRight = (int)(invLeftSlope * 1024D);
            dLeftX = rightDx;
            dRightX = leftDx;
            dLeftY = rightDy;
            dRightY = leftDy;
        } else {
            System.arraycopy(sourcePixels, 0, displayPixels, 0, shadedPixels.length);
            copySource = shadedPixels;
            slopeLeft = (int)(invLeftSlope * 1024D);
            slopeRight = (int)(invRightSlope * 1024D);
            dLeftX = leftDx;
            dRightX = rightDx;
            dLeftY = leftDy;
            dRightY = rightDy;
        }

        // Copy the rows of the wedge from copySource into displayPixels; slopes are fixed point with 10 fraction bits
        int srcOffset = 0;
        // Near-zero and near-full spans skip the copy, leaving the base alone: the plain image for
        // an empty wedge, the fully shaded one for a full turn.
        if(!(angleSpan < 0.00001D) && !(LayoutConstants.TWO_PI - angleSpan < 0.00001D)) {
            // Both edges end at or above the hotspot row. srcOffset walks row starts from the
            // higher end point down to the hotspot row, one width per step.
            if(dLeftY >= 0 && dRightY >= 0) {
                if(dLeftY >= dRightY) {
                    // When the left edge ends on the left border below the top, every row above
                    // its end point lies wholly inside the region and is copied in one block.
                    if(hotspotY > dLeftY && dLeftX < 0)
                        System.arraycopy(copySource, 0, displayPixels, 0, imageSize.width * (hotspotY - dLeftY));
                    srcOffset = imageSize.width * (hotspotY - dLeftY);
                    for(int currentY = dLeftY; currentY > dRightY; currentY --) {
                        int rowEnd    = srcOffset + (currentY * slopeLeft >> 10) + hotspotX;
                        // Rows between the two end heights run from the left edge to the row's
                        // end, because the lower edge has already left through the right border.
                        System.arraycopy(copySource, rowEnd, displayPixels, rowEnd, srcOffset + imageSize.width - rowEnd);
                        srcOffset    += imageSize.width;
                    }
                    // From here srcOffset points at the hotspot's column, so each row's span is
                    // the two edge offsets around it.
                    srcOffset += hotspotX;
                    for(int currentY = dRightY; currentY >= 0; currentY --) {
                        int startX = srcOffset + (currentY * slopeLeft >> 10);
                        int endX = srcOffset + (currentY * slopeRight >> 10);
                        System.arraycopy(copySource, startX, displayPixels, startX, endX - startX);
                        srcOffset += imageSize.width;
                    }
                } else {
                    // Mirror of the case above: the right edge reaches higher, so whole rows are
                    // copied above it when it ends on the right border, then spans from the row
                    // start to the right edge.
                    if(hotspotY > dRightY && dRightX > 0)
                        System.arraycopy(copySource, 0, displayPixels, 0, imageSize.width * (hotspotY - dRightY));
                    srcOffset = imageSize.width * (hotspotY - dRightY);
                    for(int currentY = dRightY; currentY > dLeftY; currentY--) {
                        int rowStart = srcOffset;
                        int rowEnd = srcOffset + (currentY * slopeRight >> 10) + hotspotX;
                        System.arraycopy(copySource, rowStart, displayPixels, rowStart, rowEnd - rowStart);
                        srcOffset += imageSize.width;
                    }
                    srcOffset += hotspotX;
                    for(int currentY = dLeftY; currentY >= 0; currentY --) {
                        int startX = srcOffset + (currentY * slopeLeft >> 10);
                        int endX = srcOffset + (currentY * slopeRight >> 10);
                        System.arraycopy(copySource, startX, displayPixels, startX, endX - startX);
                        srcOffset += imageSize.width;
                    }
                }
            } else if(dLeftY < 0 && dRightY < 0) {
                srcOffset = hotspotY * imageSize.width + hotspotX;
                if(dLeftY <= dRightY) {
                    for(int currentY = 0; currentY >= dRightY; currentY --) {
                        int dataStart = srcOffset + (currentY * slopeRight >> 10);
                        int dataEnd = srcOffset + (currentY * slopeLeft >> 10);
                        System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd - dataStart);
                        srcOffset += imageSize.width;
                    }
                    // Once the dRight edge has left through the left border, rows span from the
                    // row start, so srcOffset is moved back to the start of the row.
                    srcOffset -= hotspotX;
                    for(int currentY = dRightY - 1; currentY >= dLeftY; currentY--) {
                        int dataStart = srcOffset;
                        int dataEnd = srcOffset + (currentY * slopeLeft >> 10) + hotspotX;
                        System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd - dataStart);
                        srcOffset += imageSize.width;
                    }
                    // When the dLeft edge ends on the right border above the bottom row, all rows
                    // left below it are inside; dataEnd here holds the length to the end of the
                    // array, not an index.
                    if(((hotspotY + 1) - imageSize.height < dLeftY) && (dLeftX > 0)) {
                        int dataStart = srcOffset;
                        int dataEnd = (imageSize.width * imageSize.height) - dataStart;
                        System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd);
                    }
                } else {
                    // Mirror: the dRight edge goes deeper, so below the dLeft end point rows span
                    // from the dRight edge to the row's end, and the remaining rows are copied in
                    // one block when that edge ends on the left border.
                    for(int currentY = 0; currentY >= dLeftY; currentY --) {
                        int dataStart = srcOffset + (currentY * slopeRight >> 10);
                        int dataEnd = srcOffset + (currentY * slopeLeft >> 10);
                        System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd - dataStart);
                        srcOffset += imageSize.width;
                    }
                    srcOffset -= hotspotX;
                    for(int currentY = dLeftY - 1; currentY >= dRightY; currentY--) {
                        int dataStart = srcOffset + (currentY * slopeRight >> 10) + hotspotX;
                        int dataEnd = srcOffset + imageSize.width;
                        System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd - dataStart);
                        srcOffset += imageSize.width;
                    }
                    if(((hotspotY + 1) - imageSize.height < dRightY) && (dRightX < 0)) {
                        int dataStart = srcOffset;
                        int dataEnd = (imageSize.width * imageSize.height) - dataStart;
                        System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd);
                    }
                }
            } else if(dLeftY >= dRightY) {
                if(hotspotY > dLeftY && dLeftX < 0)
                    System.arraycopy(copySource, 0, displayPixels, 0, imageSize.width * (hotspotY - dLeftY));
                srcOffset = imageSize.width * (hotspotY - dLeftY);
                for(int currentY = dLeftY; currentY > 0; currentY --) {
                    int dataStart = srcOffset + (currentY * slopeLeft >> 10) + hotspotX;
                    int dataEnd = srcOffset + imageSize.width;
                    System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd - dataStart);
                    srcOffset += imageSize.width;
                }
                for(int currentY = 0; currentY >= dRightY; currentY--) {
                    int dataStart = srcOffset + (currentY * slopeRight >> 10) + hotspotX;
                    int dataEnd = srcOffset + imageSize.width;
                    System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd - dataStart);
                    srcOffset += imageSize.width;
                }
                if(((hotspotY + 1) - imageSize.height < dRightY) && (dRightX < 0)) {
                    int dataStart = srcOffset;
                    int dataEnd = (imageSize.width * imageSize.height) - dataStart;
                    System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd);
                }
            } else {
                if(hotspotY > dRightY && dRightX > 0)
                    System.arraycopy(copySource, 0, displayPixels, 0, imageSize.width * (hotspotY - dRightY));
                srcOffset = imageSize.width * (hotspotY - dRightY);
                for(int currentY = dRightY; currentY > 0; currentY--) {
                    int rowStart = srcOffset;
                    int rowEnd = srcOffset + (currentY * slopeRight >> 10) + hotspotX;
                    System.arraycopy(copySource, rowStart, displayPixels, rowStart, rowEnd - rowStart);
                    srcOffset += imageSize.width;
                }
                for(int currentY = 0; currentY >= dLeftY; currentY--) {
                    int rowStart = srcOffset;
                    int rowEnd = srcOffset + (currentY * slopeLeft >> 10) + hotspotX;
                    System.arraycopy(copySource, rowStart, displayPixels, rowStart, rowEnd - rowStart);
                    srcOffset += imageSize.width;
                }
                if(((hotspotY + 1) - imageSize.height < dLeftY) && (dLeftX > 0)) {
                    int dataStart = srcOffset;
                    int dataEnd = (imageSize.width * imageSize.height) - dataStart;
                    System.arraycopy(copySource, dataStart, displayPixels, dataStart, dataEnd);
                }
            }
        }

        // This only reaches displayImage because the source was set to animated when the image was
        // loaded.
        pixelSource.newPixels();

    }

    // Builds the lookup table that brightens (shade >= 0) or darkens (shade < 0) each color channel
    private void setBrightness(int shade) {
        if (shade >= 0) {
            int i = 0;
            while (i < 256) {
                // Brightens each channel by shade/256 of its distance to 255; for example, shade = 128 and
                // i = 100 give 100 + (155 * 128 >> 8) = 177. Negative shade scales towards 0: shade = -128
                // becomes 128, so 100 becomes 50. Results stay within 0..255 only for shade from -256
                // to 256.
                brightnessTable[i] = i + ((((255 - i) * shade) >> 8));
                i++;
            }
        } else {
            shade += 256;
            int i = 0;
            while (i < 256) {
                brightnessTable[i] = i * shade >> 8;
                i++;
            }
        }
    }

    /**
     * Subtracts or adds one full turn at a time until the angle is in [0, 2π); a NaN fails both
     * tests and is returned unchanged.
     */
    private double normalizeAngle(double angle){

        while(angle >= LayoutConstants.TWO_PI)
            angle -= LayoutConstants.TWO_PI;
        while(angle < 0.0D)
            angle += LayoutConstants.TWO_PI;
        return angle;

    }

    /**
     * The fill is drawn first and the border last, so each step paints over the ones before it.
     */
    public void paintBackground(Graphics graphics){

        paintForeground(graphics);
        paintChildren(graphics);
        paintOverlay(graphics);

    }

    public void paintForeground(Graphics graphics){

        // Covers the whole viewer with its background colour, wiping anything drawn earlier with
        // this Graphics.
        graphics.setColor(viewer.getBackground());
        graphics.fillRect(0, 0, viewer.getBounds().width, viewer.getBounds().height);

    }

    /**
     * Returns a new zero Insets on each call; setInsets keeps nothing, so the value never changes.
     */
    public Insets getInsets(){

        return new Insets(0,0,0,0);

    }

    public void setInsets(Insets margins){

    }

    public void paintOverlay(Graphics graphics){
        // A null border colour leaves the edge undrawn.
        if(borderColor != null) {
            graphics.setColor(borderColor);
            graphics.drawRect(0, 0, viewer.getBounds().width, viewer.getBounds().height);
        }

    }

    /**
     * Returns the live imageSize object, so callers see later resizes: 1x1 before any image and
     * 0x0 after a null image.
     */
    public Dimension getPreferredSize(){

        return imageSize;

    }

    /**
     * Afterwards markers is null, so addMarker or selectMarker would throw NullPointerException. The
     * painter must not be reused.
     */
    public void destroyResource(){

        // Each marker's clear runs before the list is emptied and dropped.
        for(int i = 0, count = markers.size(); i < count; i ++) {
            ImageSpot marker = (ImageSpot)markers.elementAt(i);
            marker.clear();
        }

        markers.removeAllElements();
        markers = null;
        brightnessTable = null;
        sourceImage = null;
        displayImage = null;
        sourcePixels = null;
        shadedPixels = null;
        displayPixels = null;
        pixelSource = null;
        hotspotImage = null;

    }

}
