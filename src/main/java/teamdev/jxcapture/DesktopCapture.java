package teamdev.jxcapture;

import teamdev.jxdesktop.WindowManager;

public class DesktopCapture extends CaptureOperation
{
    public void execute()
    {
        fireCaptureStartEvent();
        WindowManager wm = WindowManager.getInstance();
        fireCaptureCompleteEvent(wm.getDesktopWindow().getImage());
    }
}
