package teamdev.jxdesktop;

import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Interface representing an object that can be captured
 */
public interface Screenable {

    /**
     * Screen rectangle whose contents getImage returns; the two are meant to describe the same
     * area.
     */
    Rectangle getBounds();

    /**
     * Captures image of this UI element the way it is displayed on the screen.
     * In other words this method returns image of the rectangle <tt>(getBounds())</tt>
     * on the screen.
     *
     * @return BufferedImage containing element capture
     *
     * @throws IllegalComponentStateException if the image cannot be captured in the current state of the object.
     *
     */
    public BufferedImage getImage() throws IllegalComponentStateException;
}
