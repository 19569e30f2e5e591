package com.ixnelix.tw.render2;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.image.PixelBuffer;
import com.ixnelix.viewer.ImageSpot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.DirectColorModel;
import java.awt.image.PixelGrabber;
import java.util.Vector;

public class PanoramaRenderer implements BorderDecorator {

    private static final double TWO_PI = 2 * Math.PI;

    protected PanoViewer viewer = null; // parent viewer

    protected Color borderColor = Color.black;

    private Vector hotspots = new Vector();

    Dimension imageSize = new Dimension(1, 1);
    int[] shadeTable = new int[256];
    Image sourceImage = null;
    Image renderedImage = null;
    int[] srcPixels, shadedPixels = null, buffer;
    private PixelBuffer pixelSource;
    private DirectColorModel colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0);

    double yaw, pitch, viewAngle, leftEdge, rightEdge;
    int leftExtentX, rightExtentX, leftExtentY, rightExtentY;
    double tanLeft, tanRight, invTanLeft, invTanRight;
    double angleTopRight, angleTopLeft, angleBottomLeft, angleBottomRight;

    int hotspotX, hotspotY;
    int offsetX = 0, offsetY = 0;
    double headingOffset;
    Image hotspotImage = null;
    Dimension hotspotSize = null;
    Color hotspotColor = null;
    int selectedId = -1;

    /**
         * 傳入一個 PanoViewer
         * @param v
         */
    public PanoramaRenderer(PanoViewer v) {
        viewer = v;
    }

    public void setBorderColor(Color c) {
        borderColor = c;
    }

    public void addHotspot(ImageSpot h) {
        hotspots.addElement(h);
    }

    /**
         * 設定選中Hotspot
         * @param i
         */
    public void selectHotspot(int id) {
        // 尋找 id 與輸入的 id 相同的 Hotspot
        int index = 0;
        int count = hotspots.size();
        while (index < count && ((ImageSpot) hotspots.elementAt(index)).index != id)
            index++;
        // 找不到時清除選中狀態
        if (index >= count) {
            selectedId = -1;
            viewer.repaint();
            return;
        }
        // 回傳
        if (id == selectedId)
            return;
        // Without a source image nothing is prepared and the id is not kept, so selecting it again
        // once the image is loaded prepares it.
        if (sourceImage == null)
            return;
        // The hotspot id is stored here, not its position in the list.
        selectedId = id;
        ImageSpot spot = (ImageSpot) hotspots.elementAt(index);
        // Heading in degrees, shifted by 180 and turned into radians; a heading of 270 gives PI/2.
        headingOffset = ((spot.heading - 180) * Math.PI) / 180D;
        hotspotImage = spot.image;
        // 若有資料，進行圖片處理
        if (hotspotImage != null) {
            ImageUtils.waitForImage(hotspotImage);
            hotspotSize = new Dimension(hotspotImage.getWidth(viewer), hotspotImage.getHeight(viewer));
        }
        // 設定LUT表
        buildShadeTable(spot.brightness);
        // Each channel goes through the shade table and alpha is forced opaque.
        for (int p = 0, pixelCount = imageSize.width * imageSize.height; p < pixelCount; p++) {
            // 透過LUT表，將圖片資方遞進行陰影色彩移動處理（相當一個濾鏡的作用）
            int rgb = srcPixels[p];
            // 0xff << 8 相當 &ff00的處理，目的獲取顏色資訊
            shadedPixels[p] = 0xff000000 | shadeTable[rgb >> 16 & 0xff] << 16 | shadeTable[rgb >> 8 & 0xff] << 8
                | shadeTable[rgb & 0xff]; // pack rgb
        }

        hotspotColor = spot.color;
        hotspotX = spot.location.x;
        hotspotY = spot.location.y;
        // 取 皮膚大小
        Rectangle r = viewer.getBounds();
        // The hotspot is drawn centered as the image is, at a negative offset when the viewer is
        // smaller than the image; paintChildren updates the offsets for the viewer's current size.
        offsetX = (r.width - imageSize.width) / 2;
        offsetY = (r.height - imageSize.height) / 2;
        // Angles from the hotspot to the four image corners, with y pointing up, kept in [0, 2PI)
        // to match the normalized view edges.
        angleTopRight = normalizeAngle(Math.atan2(hotspotY, imageSize.width - 1 - hotspotX));
        angleTopLeft = normalizeAngle(Math.atan2(hotspotY, -hotspotX));
        angleBottomLeft = normalizeAngle(Math.atan2(hotspotY + 1 - imageSize.height, -hotspotX));
        angleBottomRight = normalizeAngle(Math.atan2(hotspotY + 1 - imageSize.height, imageSize.width - 1 - hotspotX));
    }

    // set the source image for the renderer component
    public void loadImage(Image image) {
        // A null image clears the buffers and size so painting and rendering return early.
        if (image == null) {
            sourceImage = null;
            shadedPixels = null;
            buffer = null;
            imageSize.setSize(0, 0);
            return;
        }
        // The image has to be fully loaded before its width and height can be read.
        ImageUtils.waitForImage(image);
        sourceImage = image;
        imageSize.setSize(sourceImage.getWidth(viewer), sourceImage.getHeight(viewer));
        // create the pixel buffer for render use
        srcPixels = new int[imageSize.width * imageSize.height];
        shadedPixels = new int[imageSize.width * imageSize.height];
        buffer = new int[imageSize.width * imageSize.height];
        // grab pixel data
        PixelGrabber grabber = new PixelGrabber(sourceImage, 0, 0, imageSize.width, imageSize.height, srcPixels, 0, imageSize.width);
        try {
            grabber.grabPixels();
        } catch (Exception e) {
            e.printStackTrace();
        } // end of catch
        for (int i = 0, j = shadedPixels.length; i < j; i++) {
            int rgb = srcPixels[i];
            shadedPixels[i] = 0xff000000 | shadeTable[rgb >> 16 & 0xff] << 16 | shadeTable[rgb >> 8 & 0xff] << 8
                | shadeTable[rgb & 0xff]; // pack rgb
        }
        // prepare image data
        System.arraycopy(srcPixels, 0, buffer, 0, srcPixels.length);
        pixelSource = new PixelBuffer(colorModel, imageSize.width, imageSize.height, buffer);
        renderedImage = viewer.createImage(pixelSource);
        viewer.prepareImage(renderedImage, viewer);
    }

    // paint the child components
    public void paintChildren(Graphics g) {
        // 取出皮膚相對影像大小，如比影像小，則進行居中調整
        int left = offsetX = (viewer.getBounds().width - imageSize.width) / 2;
        int top = offsetY = (viewer.getBounds().height - imageSize.height) / 2;
        // 當 選中id 為-1時代表 沒有Hotspot資訊
        if (selectedId == -1) {
            if (sourceImage == null)
                return;
            // no hotspot selected, draw the source image only
            g.drawImage(sourceImage, left, top, viewer);
            return;
        }
        if (renderedImage == null)
            return;
        // 繪製圖片資訊
        g.drawImage(renderedImage, left, top, viewer);
        // 繪製顏色
        g.setColor(hotspotColor);
        // 繪製線段
        g.drawLine(hotspotX + offsetX, hotspotY + offsetY, hotspotX + leftExtentX + offsetX, hotspotY - leftExtentY + offsetY);
        g.drawLine(hotspotX + offsetX, hotspotY + offsetY, hotspotX + rightExtentX + offsetX, hotspotY - rightExtentY + offsetY);
        // 繪製圖像資方
        if (hotspotImage == null) // hotspot is empty
            return;
        // The hotspot image is centered on the hotspot position.
        int iconX = hotspotX - (hotspotSize.width / 2);
        int iconY = hotspotY - (hotspotSize.height / 2);
        g.drawImage(hotspotImage, iconX + offsetX, iconY + offsetY, viewer);
    }

    // transform clicked mouse point coordinate to view angle and forward to the
    // parent viewer
    public void gotoClickedPoint(int x, int y) {
        if (selectedId == -1)
            return;
        if (sourceImage == null)
            return;
        // The click becomes an offset from the hotspot with y pointing up.
        x -= hotspotX + offsetX;
        y = (hotspotY + offsetY) - y;
        double angle = -(Math.atan2(y, x) - headingOffset) + Math.PI;
        // Only the yaw comes from the click; pitch and view angle keep the last values given to
        // setView, all passed in degrees.
        viewer.getController().gotoView((180D * angle) / Math.PI, (180D * pitch) / Math.PI, (180D * viewAngle) / Math.PI);
    }

    // set the view angle for the renderer component
    public void setView(double yaw, double pitch, double viewAngle) {
        if (selectedId == -1)
            return;
        if (sourceImage == null)
            return;
        // The yaw is mirrored and shifted by the hotspot heading so it is measured the same way as
        // the corner angles.
        yaw = normalizeAngle(-yaw + headingOffset);
        viewAngle = normalizeAngle(viewAngle);
        this.yaw = yaw;
        this.pitch = pitch;
        this.viewAngle = viewAngle;
        // The view spans half the view angle either side of the yaw.
        this.leftEdge = normalizeAngle(yaw + viewAngle / 2D);
        this.rightEdge = normalizeAngle(yaw - viewAngle / 2D);
        tanLeft = Math.tan(leftEdge);
        // When an edge angle is 0 or PI the tangent is 0 and this is infinite; the later int cast
        // turns that into Integer.MAX_VALUE.
        invTanLeft = 1D / tanLeft;
        tanRight = Math.tan(rightEdge);
        invTanRight = 1D / tanRight;
        renderFrame();
    }

    public double getYaw() {
        return (yaw);
    }

    public double getViewAngle() {
        return (viewAngle);
    }

    private void renderFrame() {
        // check to ensure we have a valid buffer for the current operation
        if (shadedPixels == null)
            return;
        if (selectedId == -1)
            return;

        // update the environment variables
        if (leftEdge <= angleTopRight) {
            leftExtentX = imageSize.width - hotspotX - 1;
            leftExtentY = (int) (tanLeft * leftExtentX);
        } else if (leftEdge <= angleTopLeft) {
            leftExtentY = hotspotY;
            leftExtentX = (int) (invTanLeft * leftExtentY);
        } else if (leftEdge <= angleBottomLeft) {
            leftExtentX = -hotspotX;
            leftExtentY = (int) (tanLeft * leftExtentX);
        } else if (leftEdge <= angleBottomRight) {
            leftExtentY = hotspotY + 1 - imageSize.height;
            leftExtentX = (int) (invTanLeft * leftExtentY);
        } else {
            leftExtentX = imageSize.width - hotspotX - 1;
            leftExtentY = (int) (tanLeft * leftExtentX);
        } // end of if ()
        // Same choice for the right edge of the view.
        if (rightEdge <= angleTopRight) {
            rightExtentX = imageSize.width - hotspotX - 1;
            rightExtentY = (int) (tanRight * rightExtentX);
        } else if (rightEdge < angleTopLeft) {
            rightExtentY = hotspotY;
            rightExtentX = (int) (invTanRight * rightExtentY);
        } else if (rightEdge < angleBottomLeft) {
            rightExtentX = -hotspotX;
            rightExtentY = (int) (tanRight * rightExtentX);
        } else if (rightEdge < angleBottomRight) {
            rightExtentY = hotspotY + 1 - imageSize.height;
            rightExtentX = (int) (invTanRight * rightExtentY);
        } else {
            rightExtentX = imageSize.width - hotspotX - 1;
            rightExtentY = (int) (tanRight * rightExtentX);
        } // end of if ()

        // refill the buffer:
        // - 1 : copy the base layer into the dest data buffer
        // - 2 : calculate the wedge covered by the view angle, row by row
        // - 3 : copy the other layer into that wedge
        // a view angle wider than PI uses the shaded image as base and copies
        // the unshaded complement wedge, with both sides swapped
        int[] pixels;
        double invTanA, invTanB;
        int xA, xB, yA, yB;
        // Up to PI the shaded wedge is copied over the plain image; past PI the shaded image is
        // the base and the narrower plain wedge outside it is copied instead, so both edges and
        // extents swap roles.
        if (viewAngle <= Math.PI) {
            System.arraycopy(srcPixels, 0, buffer, 0, shadedPixels.length);
            pixels = shadedPixels;
            invTanA = invTanLeft;
            invTanB = invTanRight;
            xA = leftExtentX;
            xB = rightExtentX;
            yA = leftExtentY;
            yB = rightExtentY;
        } else {
            System.arraycopy(shadedPixels, 0, buffer, 0, shadedPixels.length);
            pixels = srcPixels;
            invTanA = invTanRight;
            invTanB = invTanLeft;
            xA = rightExtentX;
            xB = leftExtentX;
            yA = rightExtentY;
            yB = leftExtentY;
        }
        // The inverse tangents become 10-bit fixed point so each row's edge offset is (row * slope)
        // >> 10; invTan 0.5 gives 512, and row 20 then gives 20 * 512 >> 10 = 10 pixels.
        int slopeA = (int) (invTanA * 1024D);
        int slopeB = (int) (invTanB * 1024D);
        int mapWidth = imageSize.width;
        int mapHeight = imageSize.height;
        int i = 0;
        int y, pixelOffset;
        // 視角過小或接近全周時不進行處理
        if (!(viewAngle < 1.0e-5 || (TWO_PI - viewAngle) < 1.0e-5)) {
            // Extents count upward from the hotspot, so row hotspotY - y is the image row; i
            // always holds the start of the row being filled.
            if (yA >= 0 && yB >= 0) {
                if (yA >= yB) {
                    if (hotspotY > yA && xA < 0)
                        System.arraycopy(pixels, 0, buffer, 0, mapWidth * (hotspotY - yA));
                    i = mapWidth * (hotspotY - yA);
                    for (y = yA; y > yB; y--) {
                        // Each row copies from the left edge of the wedge to the end of the row;
                        // the second loop narrows it to the span between both edges.
                        pixelOffset = i + ((y * slopeA) >> 10) + hotspotX;
                        System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + mapWidth - pixelOffset);
                        i += mapWidth;
                    } // end of for ()
                    i += hotspotX;
                    for (y = yB; y >= 0; y--) {
                        pixelOffset = i + ((y * slopeA) >> 10);
                        System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + ((y * slopeB) >> 10) - pixelOffset);
                        i += mapWidth;
                    } // end of for ()
                } else {
                    if (hotspotY > yB && xB > 0)
                        System.arraycopy(pixels, 0, buffer, 0, mapWidth * (hotspotY - yB));
                    i = mapWidth * (hotspotY - yB);
                    for (y = yB; y > yA; y--) {
                        pixelOffset = i + ((y * slopeB) >> 10) + hotspotX;
                        System.arraycopy(pixels, i, buffer, i, pixelOffset - i);
                        i += mapWidth;
                    } // end of for ()
                    i += hotspotX;
                    for (y = yA; y >= 0; y--) {
                        pixelOffset = i + ((y * slopeA) >> 10);
                        System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + ((y * slopeB) >> 10) - pixelOffset);
                        i += mapWidth;
                    } // end of for ()
                } // end of if ()
            } else if (yA < 0 && yB < 0) {
                // Both extents point below the hotspot, so filling starts on the hotspot row and
                // moves down.
                i = hotspotY * mapWidth + hotspotX;
                if (yA <= yB) {
                    for (y = 0; y >= yB; y--) {
                        pixelOffset = i + ((y * slopeB) >> 10);
                        System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + ((y * slopeA) >> 10) - pixelOffset);
                        i += mapWidth;
                    } // end of for ()
                    i -= hotspotX;
                    for (y = yB - 1; y >= yA; y--) {
                        pixelOffset = i + ((y * slopeA) >> 10) + hotspotX;
                        System.arraycopy(pixels, i, buffer, i, pixelOffset - i);
                        i += mapWidth;
                    } // end of for ()
                    if (hotspotY + 1 - mapHeight < yA && xA > 0)
                        System.arraycopy(pixels, i, buffer, i, mapWidth * mapHeight - i);
                } else {
                    for (y = 0; y >= yA; y--) {
                        pixelOffset = i + ((y * slopeB) >> 10);
                        System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + ((y * slopeA) >> 10) - pixelOffset);
                        i += mapWidth;
                    } // end of for ()
                    i -= hotspotX;
                    for (y = yA - 1; y >= yB; y--) {
                        pixelOffset = i + ((y * slopeB) >> 10) + hotspotX;
                        System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + mapWidth - pixelOffset);
                        i += mapWidth;
                    } // end of for ()
                    if (hotspotY + 1 - mapHeight < yB && xB < 0)
                        System.arraycopy(pixels, i, buffer, i, mapWidth * mapHeight - i);
                } // end of if ()
            } else if (yA >= yB) {
                if (hotspotY > yA && xA < 0)
                    System.arraycopy(pixels, 0, buffer, 0, mapWidth * (hotspotY - yA));
                i = mapWidth * (hotspotY - yA);
                for (y = yA; y > 0; y--) {
                    pixelOffset = i + ((y * slopeA) >> 10) + hotspotX;
                    System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + mapWidth - pixelOffset);
                    i += mapWidth;
                } // end of for ()
                for (y = 0; y >= yB; y--) {
                    pixelOffset = i + ((y * slopeB) >> 10) + hotspotX;
                    System.arraycopy(pixels, pixelOffset, buffer, pixelOffset, i + mapWidth - pixelOffset);
                    i += mapWidth;
                } // end of for ()
                if (hotspotY + 1 - mapHeight < yB && xB < 0)
                    System.arraycopy(pixels, i, buffer, i, mapWidth * mapHeight - i);
            } else {
                if (hotspotY > yB && xB > 0)
                    System.arraycopy(pixels, 0, buffer, 0, mapWidth * (hotspotY - yB));
                i = mapWidth * (hotspotY - yB);
                for (y = yB; y > 0; y--) {
                    pixelOffset = i + ((y * slopeB) >> 10) + hotspotX;
                    System.arraycopy(pixels, i, buffer, i, pixelOffset - i);
                    i += mapWidth;
                } // end of for ()
                for (y = 0; y >= yA; y--) {
                    pixelOffset = i + ((y * slopeA) >> 10) + hotspotX;
                    System.arraycopy(pixels, i, buffer, i, pixelOffset - i);
                    i += mapWidth;
                } // end of for ()
                if (hotspotY + 1 - mapHeight < yA && xA > 0)
                    System.arraycopy(pixels, i, buffer, i, mapWidth * mapHeight - i);
            } // end of if ()
        }

        // commit the buffer to drawing engine
        pixelSource.update();
    }

    // compute and create the shading table
    private void buildShadeTable(int alpha) {
        // Zero or more lightens toward white, as with alpha 128 turning 0 into 127; a negative
        // value darkens, as with alpha -64 turning 200 into 200 * 192 >> 8 = 150.
        if (alpha >= 0) {
            for (int i = 0; i < 256; i++)
                shadeTable[i] = i + (((255 - i) * alpha) >> 8);
        } else {
            alpha += 256;
            for (int i = 0; i < 256; i++)
                shadeTable[i] = (i * alpha) >> 8;
        } // end of if ()
    }

    // normalize the angle value into a reasonable area
    private double normalizeAngle(double angle) {
        // Brings any finite angle into [0, 2PI); the loops step one turn at a time.
        while (angle >= TWO_PI)
            angle -= TWO_PI;
        while (angle < 0)
            angle += TWO_PI;
        return angle;
    }

    /**
     * Implemented methods for Renderer interface
     */

    // paint the whole component
    public void paintBackground(Graphics g) {
        // Fills the background first, then draws the image and the hotspot, and the border last so
        // it stays on top.
        paintForeground(g);
        paintChildren(g);
        paintOverlay(g);
    }

    // paint the component background
    public void paintForeground(Graphics g) {
        g.setColor(viewer.getBackground());
        g.fillRect(0, 0, viewer.getBounds().width, viewer.getBounds().height);
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    } // end of getInsets

    public void setInsets(Insets insets) {
    } // end of setInsets

    // paint the decorator off the source image
    public void paintOverlay(Graphics g) {
        if (borderColor != null) {
            g.setColor(borderColor);
            g.drawRect(0, 0, viewer.getBounds().width, viewer.getBounds().height);
        } // end of if ()
    }

    // get the preferred size of the renderer component
    public Dimension getPreferredSize() {
        // The field itself is returned, so changing the result changes the image size used here.
        return (imageSize);
    }

    // release all resources
    public void destroyResource() {
        // destroy all the hotspot resources
        int count = hotspots.size();
        for (int i = 0; i < count; i++)
            ((ImageSpot) hotspots.elementAt(i)).clear();
        hotspots.removeAllElements();
        // After this the hotspot list is gone and addHotspot or selectHotspot would throw.
        hotspots = null;
        // destroy other resources
        shadeTable = null;
        sourceImage = null;
        renderedImage = null;
        srcPixels = shadedPixels = buffer = null;
        pixelSource = null;
        hotspotImage = null;
    }
}
