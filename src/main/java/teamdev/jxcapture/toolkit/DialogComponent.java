package teamdev.jxcapture.toolkit;

import javax.swing.JComponent;

import teamdev.jxcapture.positioners.Positioner;

/**
 * Content of the helper dialog shown over the drawable area; implemented by the caller.
 */
public interface DialogComponent {

    /**
     * The component must already have its size.
     */
    JComponent createComponent();

    /**
     * Gap in pixels kept between the dialog and the screen edge.
     */
    int getInvisibleBorder();

    /**
     * One of the Positions ids.
     */
    int getLocation();

    /**
     * Moves the dialog as the mouse moves; may be null.
     */
    Positioner getPositioner();
}
