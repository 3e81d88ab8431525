package teamdev.jxdesktop;

import java.awt.Color;

/**
 * Color and width of the lines drawn by Graphics.
 */
public class Pen {

    private Color color;
    private int width;

    public Pen(Color color, int width) {
        this.color = color;
        this.width = width;
    }

    public Color getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
