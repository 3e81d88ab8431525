package teamdev.jxdesktop;

/**
 * Draws over a UI element, in the element's own coordinates.
 */
public interface Graphics {

    void setPen(Pen pen);

    void drawRect(int x, int y, int width, int height);
}
