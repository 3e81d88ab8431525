package teamdev.jxcapture.events;

import java.awt.image.BufferedImage;

/**
 * Empty implementation of CaptureListener, to override only the events needed.
 */
public abstract class CaptureAdapter implements CaptureListener
{
    public void start()
    {
    }

    public void cancel()
    {
    }

    public void complete(BufferedImage capturedArea)
    {
    }
}
