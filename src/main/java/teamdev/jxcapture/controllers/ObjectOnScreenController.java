/*
 * Turns keyboard and mouse events into selection outcomes for the object-on-screen capture. Mouse
 * moves pass the pointer position to the painter, a left-button press or Enter completes the
 * capture, and Escape cancels it. Completion and cancel both go through the base class, which ends
 * the painter's selection and notifies the listener given to activate.
 */
package teamdev.jxcapture.controllers;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import teamdev.jxcapture.painters.SelectionPainter;

public class ObjectOnScreenController extends SelectionController {

    private SelectionPainter painter;

    public ObjectOnScreenController(SelectionPainter painter) {
        this.painter = painter;
    }

    /**
     * Returns true only for Escape and Enter, so any other key is reported as not handled.
     */
    public boolean onKeyAction(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                fireCancelAction();
                break;
            case KeyEvent.VK_ENTER:
                fireCompleteAction();
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean onMouseAction(MouseEvent e) {

        Point point = e.getPoint();
        int action = e.getID();

        if (action == MouseEvent.MOUSE_MOVED) {
            painter.setCurrentPosition(point);
        } else {


            if (e.getButton() == MouseEvent.BUTTON1 && action == MouseEvent.MOUSE_PRESSED) {
                fireCompleteAction();
            }

        }

        // Every mouse event is reported as handled, even ones that trigger nothing, such as a
        // right-button press or a release.
        return true;
    }

    public SelectionPainter getSelectionPainter() {
        return painter;
    }
}
