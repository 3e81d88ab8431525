/*
 * Creates the platform's drawable area for the capture screen: a Windows-backed area on Windows
 * and null on any other platform, so callers must handle null.
 */
package teamdev.jxcapture.toolkit;

import teamdev.jxcapture.toolkit.win32.WindowsDrawableArea;
import teamdev.jxdesktop.PlatformContext;

public class DrawableAreaFactory {

    public DrawableArea createDrawableArea() {
        if (PlatformContext.isWindows()) {
            return new WindowsDrawableArea();
        } else {
            return null;
        }
    }
}
