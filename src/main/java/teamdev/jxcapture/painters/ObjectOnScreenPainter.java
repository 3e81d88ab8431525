/*
 * Paints a hover highlight over a captured screenshot so the user can pick one on-screen element,
 * and returns the highlighted part of the image. setCurrentPosition walks a tree of element
 * rectangles to find the deepest one under the pointer. paint draws that rectangle as a red frame
 * with the background showing through inside it, and getSelectedArea cuts the same rectangle,
 * clipped to the image, out of the background. selectionStart builds the paints from the
 * background image, so setBackgroundImage should come first, and paint draws nothing until
 * selection has started.
 */
package teamdev.jxcapture.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import teamdev.jxcapture.ObjectOnScreenCapture;

public class ObjectOnScreenPainter implements SelectionPainter {

    /**
     * Top-level element rectangles, searched in list order; the first one whose tree contains the
     * pointer supplies the hover.
     */
    private List elementRects = new LinkedList();

    private BufferedImage backgroundImage;

    private int imageWidth;
    private int imageHeight;

    private Rectangle hoveredRect = new Rectangle();
    private Rectangle previousRect;

    private boolean selecting = false;

    private Paint texturePaint;
    private Paint borderPaint;
    private Point lastPosition;


    public void paint(Graphics graphics) {
        if (!selecting)
            return;

        Graphics2D g2d = (Graphics2D) graphics;
        Rectangle desktop = new Rectangle(0, 0, imageWidth, imageHeight);

        Rectangle rect = clipToImage(hoveredRect, desktop);
        // The red frame is 3 pixels wide: for a 100x50 rect at 10,10 the whole rect is filled red,
        // then the inner 94x44 at 13,13 is refilled with the background texture, so only the outer
        // band stays red.
        int insetSize = 3;
        int x = rect.x + insetSize;
        int y = rect.y + insetSize;
        int width = rect.width - (insetSize * 2);
        int height = rect.height - (insetSize * 2);

        if (previousRect != null) {
            fillWithPaint(g2d, texturePaint, x, y, width, height);
        }
        fillWithPaint(g2d, borderPaint, rect.x, rect.y, rect.width, rect.height);
        fillWithPaint(g2d, texturePaint, x, y, width, height);

        // Remembers the rectangle just drawn; paint uses it only to tell whether a rectangle has
        // been drawn before.
        previousRect = hoveredRect;
    }

    private void fillWithPaint(Graphics2D g2d, Paint paint, int x, int y, int width, int height) {
        g2d.setPaint(paint);
        g2d.fillRect(x, y, width, height);
    }

    public BufferedImage getSelectedArea() {
        Rectangle desktopRect = new Rectangle(0, 0, imageWidth, imageHeight);
        Rectangle clippedRect = clipToImage(hoveredRect, desktopRect);
        // getSubimage returns an image that shares pixel data with the background image.
        return backgroundImage.getSubimage(
                clippedRect.x,
                clippedRect.y,
                clippedRect.width,
                clippedRect.height);
    }

    /**
     * Clips rect to the image bounds. With an 800x600 image and rect at -20,590 sized 100x30:
     * width stays 100 since 800-(100-20) is not negative, height becomes 600-590=10, then x moves
     * to 0 and width drops by 20, giving 0,590 sized 80x10.
     */
    private Rectangle clipToImage(Rectangle rect, Rectangle desktopRect) {
        int x = rect.x;
        int y = rect.y;

        int boundsWidth = (int) desktopRect.getWidth() - (rect.width + x) >= 0 ? rect.width : (int) desktopRect.getWidth() - x;
        int boundsHeight = (int) desktopRect.getHeight() - (rect.height + y) >= 0 ? rect.height : (int) desktopRect.getHeight() - y;

        x = x >= 0 ? x : 0;
        y = y >= 0 ? y : 0;
        if (rect.x < 0)
            boundsWidth += rect.x;
        if (rect.y < 0)
            boundsHeight += rect.y;

        return new Rectangle(
                x,
                y,
                boundsWidth,
                boundsHeight
        );
    }

    public void selectionStart() {
        if (backgroundImage != null) {
            Rectangle desktopRect = new Rectangle(0, 0, imageWidth, imageHeight);
            // Anchoring the texture at 0,0 with the image's own size makes each filled pixel show
            // the background pixel at the same coordinates, so filling a rect restores the
            // screenshot there.
            texturePaint = new TexturePaint(backgroundImage, desktopRect);
        }
        borderPaint = Color.RED;
        selecting = true;
    }

    public void selectionEnd() {
        selecting = false;
    }

    public void setCurrentPosition(Point p) {
        // The search is skipped when the pointer has not moved; when the pointer is over no
        // element, hoveredRect keeps its previous value.
        if (lastPosition == null || !lastPosition.equals(p)) {
            for (int i = 0; i < elementRects.size(); i++) {
                ObjectOnScreenCapture.UIElementRect elementRect = (ObjectOnScreenCapture.UIElementRect) elementRects.get(i);
                Rectangle rect = findDeepestRect(elementRect, p);
                if (rect != null) {
                    hoveredRect = rect;
                    break;
                }
            }
        }
        lastPosition = p;
    }

    public void acceptPoint(Point p) {
        // do nothing
    }

    public void setBackgroundImage(BufferedImage image) {
        backgroundImage = image;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
    }

    public void setRectangles(List rectList) {
        this.elementRects = rectList;
    }

    /**
     * Depth-first: the first child subtree that holds the point, in list order, wins over the
     * element itself, so nested elements are preferred to their parents; null means the point is
     * outside this element.
     */
    private Rectangle findDeepestRect(ObjectOnScreenCapture.UIElementRect uiElementRect, Point p) {

        if (uiElementRect.contains(p)) {
            List rects = uiElementRect.getRectangles();
            for (int i = 0; i < rects.size(); i++) {
                ObjectOnScreenCapture.UIElementRect childElementRect = (ObjectOnScreenCapture.UIElementRect) rects.get(i);
                Rectangle rect = findDeepestRect(childElementRect, p);
                if (rect != null) {
                    return rect;
                }
            }
            return uiElementRect;
        } else {
            return null;
        }

    }

}
