package teamdev.jxdesktop;

import java.util.List;

/**
 * A window or child window on the screen.
 */
public interface UIElement extends Screenable {

    /**
     * Graphics to draw over the element, in its own coordinates.
     */
    Graphics getGraphics();

    /**
     * Repaints the element, removing what was drawn over it.
     */
    void update();

    boolean isVisible();

    /**
     * Child elements, as UIElement.
     */
    List getChildren();
}
