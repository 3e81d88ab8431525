package teamdev.jxcapture.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Outlines the rectangle between the accepted point and the current position over a background
 * screenshot.
 */
public class RegionPainter implements SelectionPainter {

    private BufferedImage backgroundImage;

    private Point firstCorner = new Point();
    private Point secondCorner = new Point();

    private boolean selecting = false;

    /**
     * Draws nothing unless selectionStart has run and selectionEnd has not; the background is
     * painted by the drawable area.
     */
    public void paint(Graphics graphics) {
        if (!selecting)
            return;

        Rectangle rect = getSelection();
        graphics.setColor(Color.RED);
        graphics.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    public BufferedImage getSelectedArea() {
        Rectangle rect = getSelection();
        return backgroundImage.getSubimage(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * The rectangle between the two corners in any order, clipped to the background image.
     */
    private Rectangle getSelection() {
        Rectangle rect = new Rectangle(firstCorner);
        rect.add(secondCorner);
        return rect.intersection(new Rectangle(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight()));
    }

    public void selectionStart() {
        selecting = true;
    }

    public void selectionEnd() {
        selecting = false;
    }

    public void setCurrentPosition(Point p) {
        secondCorner = new Point(p);
    }

    /**
     * Anchors the first corner; the second starts at the same point.
     */
    public void acceptPoint(Point p) {
        firstCorner = new Point(p);
        secondCorner = new Point(p);
    }

    public void setBackgroundImage(BufferedImage image) {
        backgroundImage = image;
    }
}
