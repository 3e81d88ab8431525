package teamdev.jxcapture.controllers;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import teamdev.jxcapture.painters.RegionPainter;
import teamdev.jxcapture.painters.SelectionPainter;

/**
 * Selection controller for a rectangular region: a left press anchors it, a drag stretches it and
 * the release completes; a release with no width or height, or Escape, cancels.
 */
public class RegionController extends SelectionController {

    private RegionPainter painter;
    private Point pressPoint;

    public RegionController(RegionPainter painter) {
        this.painter = painter;
    }

    public boolean onKeyAction(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            fireCancelAction();
            return true;
        }
        return false;
    }

    public boolean onMouseAction(MouseEvent e) {
        Point point = e.getPoint();
        int action = e.getID();

        if (action == MouseEvent.MOUSE_PRESSED && e.getButton() == MouseEvent.BUTTON1) {
            pressPoint = point;
            painter.acceptPoint(point);
        } else if (action == MouseEvent.MOUSE_DRAGGED) {
            painter.setCurrentPosition(point);
        } else if (action == MouseEvent.MOUSE_RELEASED && e.getButton() == MouseEvent.BUTTON1 && pressPoint != null) {
            painter.setCurrentPosition(point);
            if (point.x == pressPoint.x || point.y == pressPoint.y) {
                fireCancelAction();
            } else {
                fireCompleteAction();
            }
        } else {
            return false;
        }
        return true;
    }

    public SelectionPainter getSelectionPainter() {
        return painter;
    }
}
