package teamdev.jxcapture;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import teamdev.jxcapture.controllers.ObjectOnScreenController;
import teamdev.jxcapture.controllers.RegionController;
import teamdev.jxcapture.events.CaptureListener;
import teamdev.jxcapture.painters.ObjectOnScreenPainter;
import teamdev.jxcapture.painters.RegionPainter;
import teamdev.jxdesktop.CaptureUtilities;
import teamdev.jxdesktop.WindowManager;

/**
 * <p>Entry point for the capture operations: desktop, foreground window,
 * region, object on the screen and object under the mouse pointer.</p>
 *
 * @see CaptureSettings
 */
public class Capture
{
    private CaptureUtilities utilities;

    /**
     * WindowManager.getInstance() is called only for its side effect; the returned instance is not
     * kept.
     */
    public Capture()
    {
        WindowManager.getInstance();
        this.utilities = CaptureUtilities.getInstance();
    }

    /**
     * Captures the current desktop
     *
     * @param listener listener to handle events
     */
    public static void captureDesktop(CaptureListener listener)
    {
        // Each static capture builds a new operation and registers the one listener. It then calls
        // execute() on the caller's thread.
        CaptureOperation captureDesktop = new DesktopCapture();
        captureDesktop.addCaptureListener(listener);
        captureDesktop.execute();
    }

    /**
     * Captures the current foreground window
     *
     * @param listener listener to handle events
     */
    public static void captureForegrowndWindow(CaptureListener listener)
    {
        CaptureOperation captureForegroundWindow = new ActiveWindowCapture();
        captureForegroundWindow.addCaptureListener(listener);
        captureForegroundWindow.execute();
    }

    /**
     * Capture of the specified region
     *
     * @param listener listener to handle events
     */
    public static void captureRegion(CaptureListener listener)
    {
        // The same painter must reach the controller, because DrawableCapture reads it back
        // through getSelectionPainter().
        RegionPainter painter = new RegionPainter();
        RegionController controller = new RegionController(painter);
        CaptureOperation captureRegion = new RegionCapture(controller);
        captureRegion.addCaptureListener(listener);
        captureRegion.execute();
    }

    /**
     * Provides a selecting the object on the screen and capture
     *
     * @param listener listener to handle events
     */
    public static void captureObjectOnScreen(CaptureListener listener)
    {
        // ObjectOnScreenCapture fills in window rectangles only when the controller's painter is
        // an ObjectOnScreenPainter, so this pairing matters.
        ObjectOnScreenPainter painter = new ObjectOnScreenPainter();
        ObjectOnScreenController controller = new ObjectOnScreenController(painter);
        CaptureOperation captureObjectOnScreen = new ObjectOnScreenCapture(controller);
        captureObjectOnScreen.addCaptureListener(listener);
        captureObjectOnScreen.execute();
    }


    /**
     * Capture of the window under the mouse pointer
     *
     * <p>The window under the pointer is outlined; pressing Shift captures it,
     * pressing Escape cancels the operation.</p>
     *
     * @param listener listener to handle events
     */
    public static void captureObject(CaptureListener listener)
    {
        // ObjectCapture.execute() blocks the calling thread until Shift or Escape is pressed.
        CaptureOperation captureObject = new ObjectCapture();
        captureObject.addCaptureListener(listener);
        captureObject.execute();
    }

    /**
     * Unlike the static captures, this uses the CaptureUtilities instance fetched in the
     * constructor.
     */
    public BufferedImage createScreenCapture(Rectangle rect)
    {
        return utilities.createScreenCapture(rect);
    }
}
