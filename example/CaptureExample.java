import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import teamdev.jxcapture.Capture;
import teamdev.jxcapture.events.CaptureAdapter;
import teamdev.jxcapture.events.CaptureListener;

/**
 * Captures the desktop, the foreground window, a region, an object on the screen or the object
 * under the pointer, and writes the image to a PNG file.
 * <p>Usage: CaptureExample desktop|window|region|object-on-screen|object FILE</p>
 */
public class CaptureExample
{
    public static void main(String[] args)
    {
        final File file = new File(args[1]);
        CaptureListener listener = new CaptureAdapter()
        {
            public void complete(BufferedImage capturedArea)
            {
                try
                {
                    ImageIO.write(capturedArea, "png", file);
                }
                catch (IOException e)
                {
                    throw new RuntimeException(e);
                }
                System.out.println(capturedArea.getWidth() + "x" + capturedArea.getHeight() + " written to " + file);
            }

            public void cancel()
            {
                System.out.println("cancelled");
            }
        };

        String kind = args[0];
        if (kind.equals("desktop"))
        {
            Capture.captureDesktop(listener);
        }
        else if (kind.equals("window"))
        {
            Capture.captureForegrowndWindow(listener);
        }
        else if (kind.equals("region"))
        {
            Capture.captureRegion(listener);
        }
        else if (kind.equals("object-on-screen"))
        {
            Capture.captureObjectOnScreen(listener);
        }
        else if (kind.equals("object"))
        {
            Capture.captureObject(listener);
        }
        else
        {
            System.out.println("Unknown kind: " + kind);
        }
    }
}
