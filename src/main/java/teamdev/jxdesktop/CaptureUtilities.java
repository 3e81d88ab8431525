package teamdev.jxdesktop;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import teamdev.jxcapture.LicenseChecker;
import teamdev.jxdesktop.win32.WindowsCaptureUtilities;

/**
 * utilities for screen capture,
 * could be OS specific
 */
public abstract class CaptureUtilities {

    static {
        // Runs once when the class is first loaded, before any instance can be obtained.
        new LicenseChecker();
    }


    private static CaptureUtilities instance;


    protected CaptureUtilities() {
    }

    public static CaptureUtilities getInstance() {

        // The instance is created on first call. Only Windows is supported; on other systems every
        // call throws, because instance stays null.
        if (instance == null) {
            if (PlatformContext.isWindows()) {
                instance = new WindowsCaptureUtilities();
            } else {
                throw new RuntimeException("Unsupported operating system.");
            }
        }

        return instance;
    }

    /**
     * Creates BufferedImage containing capture of the rectangle area specified by <code>rect</code>
     *
     * @param rect - rectangular area in desktop coordinates
     * @return BufferedImage - image.
     */
    public abstract BufferedImage createScreenCapture(Rectangle rect);

}
