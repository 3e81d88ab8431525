package teamdev.jxcapture.painters;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Paints the selection over the background screenshot and gives the selected part of it.
 */
public interface SelectionPainter {

    void paint(Graphics graphics);

    BufferedImage getSelectedArea();

    void selectionStart();

    void selectionEnd();

    void setCurrentPosition(Point p);

    void acceptPoint(Point p);

    void setBackgroundImage(BufferedImage image);
}
