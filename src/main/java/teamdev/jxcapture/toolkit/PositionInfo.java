package teamdev.jxcapture.toolkit;

import java.awt.Rectangle;

/**
 * Bounds of the screen and of the helper dialog, and the gap kept from the screen edge.
 */
public class PositionInfo {

    private Rectangle screenBounds;
    private Rectangle dialogBounds;
    private int invisibleBorder;

    public PositionInfo(Rectangle screenBounds, Rectangle dialogBounds, int invisibleBorder) {
        this.screenBounds = screenBounds;
        this.dialogBounds = dialogBounds;
        this.invisibleBorder = invisibleBorder;
    }

    public Rectangle getScreenBounds() {
        return screenBounds;
    }

    public Rectangle getDialogBounds() {
        return dialogBounds;
    }

    public int getInvisibleBorder() {
        return invisibleBorder;
    }
}
