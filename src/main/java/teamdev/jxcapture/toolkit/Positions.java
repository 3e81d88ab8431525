package teamdev.jxcapture.toolkit;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Locations of the helper dialog in the corners of the screen, invisibleBorder pixels from both
 * edges.
 */
public class Positions {

    public static final int TOP_LEFT = 0;
    public static final int TOP_RIGHT = 1;
    public static final int BOTTOM_LEFT = 2;
    public static final int BOTTOM_RIGHT = 3;

    private PositionInfo info;

    public Positions(PositionInfo info) {
        this.info = info;
    }

    public Point getPositionById(int id) {
        Rectangle screen = info.getScreenBounds();
        Rectangle dialog = info.getDialogBounds();
        int border = info.getInvisibleBorder();

        int left = screen.x + border;
        int right = screen.x + screen.width - dialog.width - border;
        int top = screen.y + border;
        int bottom = screen.y + screen.height - dialog.height - border;

        switch (id) {
            case TOP_LEFT:
                return new Point(left, top);
            case TOP_RIGHT:
                return new Point(right, top);
            case BOTTOM_LEFT:
                return new Point(left, bottom);
            case BOTTOM_RIGHT:
                return new Point(right, bottom);
            default:
                throw new IllegalArgumentException("Unknown position id: " + id);
        }
    }
}
