package teamdev.jxcapture;

/**
 * Process-wide settings, held in a single instance that is created lazily.
 */
public class CaptureSettings
{
    /**
     * Created on the first getInstance() call; both flags start as false.
     */
    private static CaptureSettings instance = null;

    private boolean includeCursor;
    private boolean captureTransparentWindow;

    private CaptureSettings()
    {
    }

    public static CaptureSettings getInstance()
    {
        return instance == null ? instance = new CaptureSettings() : instance;
    }

    public boolean isIncludeCursor()
    {
        return includeCursor;
    }

    public void setIncludeCursor(boolean includeCursor)
    {
        this.includeCursor = includeCursor;
    }

    public boolean isCaptureTransparentWindow()
    {
        return captureTransparentWindow;
    }

    public void setCaptureTransparentWindow(boolean captureTransparentWindow)
    {
        this.captureTransparentWindow = captureTransparentWindow;
    }
}
