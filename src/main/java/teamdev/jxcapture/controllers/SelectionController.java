/*
 * Base for selection controllers: subclasses map input events and supply a painter, while this
 * class starts and ends the painter's selection and reports the result to a capture listener.
 * activate should run first, since it stores the listener that the fire methods notify and starts
 * the painter's selection.
 */
package teamdev.jxcapture.controllers;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import teamdev.jxcapture.events.CaptureListener;
import teamdev.jxcapture.painters.SelectionPainter;

public abstract class SelectionController {

    /**
     * Capture listener which is used
     * to notify about capture results
     */
    protected CaptureListener captureListener;

    protected SelectionController() {

    }

    /**
     * Stops selection, finishes capture
     * and notifies about complete action
     */
    protected void fireCompleteAction() {
        SelectionPainter painter = getSelectionPainter();
        // With no painter, completion does nothing at all, and the listener is not told.
        if (painter != null) {
            painter.selectionEnd();

            // The image is read after selectionEnd, so the painter has already stopped drawing the
            // hover when the result is taken.
            BufferedImage selectedImage = painter.getSelectedArea();

            captureListener.complete(selectedImage);
        }
    }

    /**
     * Stops selection, finishes capture
     * and notifies about cancel action
     */
    protected void fireCancelAction() {
        SelectionPainter painter = getSelectionPainter();
        if (painter != null) {
            painter.selectionEnd();
        }

        // Cancel still notifies the listener when there is no painter, unlike completion.
        if (captureListener != null) {
            captureListener.cancel();
        }
    }

    public abstract boolean onKeyAction(KeyEvent e);

    public abstract boolean onMouseAction(MouseEvent e);

    public abstract SelectionPainter getSelectionPainter();

    /**
     * Replaces any earlier listener; calling it again restarts the painter's selection.
     */
    public void activate(CaptureListener listener) {
        this.captureListener = listener;

        SelectionPainter painter = getSelectionPainter();
        if (painter != null) {
            painter.selectionStart();
        }
    }
}
