package teamdev.jxcapture.positioners;

import java.awt.Point;

import teamdev.jxcapture.toolkit.PositionInfo;

/**
 * Moves the helper dialog as the mouse moves over the drawable area.
 */
public interface Positioner {

    /**
     * @return the dialog's new location, or null to leave it where it is
     */
    Point getPosition(PositionInfo info, Point mouse);
}
