package teamdev.jxcapture.events;

import java.awt.image.BufferedImage;

/**
 * Receives the events of a capture operation.
 */
public interface CaptureListener
{
    void start();

    void cancel();

    void complete(BufferedImage capturedArea);
}
