package teamdev.jxcapture;

import teamdev.jxdesktop.WindowManager;

public class ActiveWindowCapture extends CaptureOperation
{
    public void execute()
    {
        fireCaptureStartEvent();
        WindowManager wm = WindowManager.getInstance();
        // Listeners always get start before the active window's image is taken; this operation
        // never fires cancel.
        fireCaptureCompleteEvent(wm.getActiveWindow().getImage());

    }
}
