/*
 * Wraps a borderless JWindow that shows a helper component, sizing the window to the component's
 * current size once, at construction. Callers show, move and measure it through the wrapper, and
 * dispose hides the window before disposing it.
 */
package teamdev.jxcapture.toolkit;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JWindow;

/**
 * Wrapper around a helper window sized to its content
 */
public final class HelperDialog {

    private JWindow window;

    public HelperDialog(JWindow window, Container container) {
        this.window = window;
        this.window.setContentPane(container);
        // The container's size is read now, so it must already be set; a container of zero size
        // gives a zero-size window.
        this.window.setSize(container.getSize());
    }

    /**
     * Returns the owner of the wrapped window, not the wrapped window itself.
     */
    public Window getWindow() {
        return window.getOwner();
    }

    public void setVisible(boolean visible) {
        window.setVisible(visible);
    }

    public void setLocation(Point location) {
        window.setLocation(location);
    }

    public Rectangle getBounds() {
        return window.getBounds();
    }

    public void dispose() {
        window.setVisible(false);
        window.dispose();
    }

}
