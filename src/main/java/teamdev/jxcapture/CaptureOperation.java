package teamdev.jxcapture;

import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import teamdev.jxcapture.events.CaptureListener;
import teamdev.jxdesktop.WindowManager;

abstract public class CaptureOperation
{
    private List listeners;

    /**
     * Runs once, when the class is first loaded and before any subclass constructor. The
     * LicenseChecker instance is not kept.
     */
    static
    {
        new LicenseChecker();
        WindowManager.getInstance();
    }

    protected CaptureOperation()
    {
        listeners = new LinkedList();
    }

    public abstract void execute();

    public void addCaptureListener(CaptureListener captureListener)
    {
        // A listener equal to one already registered is ignored, so it is notified only once per
        // event.
        if (!listeners.contains(captureListener))
        {
            listeners.add(captureListener);
        }
    }

    public void removeCaptureListener(CaptureListener captureListener)
    {
        listeners.remove(captureListener);
    }

    /**
     * Returns a new array, so changing it does not change the registered listeners.
     */
    public CaptureListener[] getCaptureListeners()
    {
        return (CaptureListener[]) listeners.toArray(new CaptureListener[0]);
    }

    /**
     * Listeners are notified in registration order.
     */
    protected void fireCaptureStartEvent()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            CaptureListener captureListener = (CaptureListener) listeners.get(i);
            captureListener.start();
        }
    }

    protected void fireCaptureCancelEvent()
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            CaptureListener captureListener = (CaptureListener) listeners.get(i);
            captureListener.cancel();
        }
    }

    protected void fireCaptureCompleteEvent(BufferedImage capturedArea)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            CaptureListener captureListener = (CaptureListener) listeners.get(i);
            captureListener.complete(capturedArea);
        }
    }
}
