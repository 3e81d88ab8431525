package teamdev.jxcapture;

import java.awt.Cursor;

import teamdev.jxcapture.controllers.SelectionController;

/**
 * RegionCapture.
 * <p>Allows to select a rectangular region of the screen with the mouse and capture it</p>
 */
public class RegionCapture extends DrawableCapture
{
    public RegionCapture(SelectionController controller)
    {
        super(controller);
    }

    public void execute()
    {
        fireCaptureStartEvent();
        getDrawableArea().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        showDrawableArea();
    }
}
