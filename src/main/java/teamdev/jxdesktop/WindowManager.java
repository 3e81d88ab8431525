/*
 * Lazily creates and caches one platform-specific window manager, choosing the Windows
 * implementation when PlatformContext reports Windows. Subclasses supply the window lookups, which
 * return windows as UIElement values.
 */
package teamdev.jxdesktop;

import java.awt.Point;
import java.util.List;

import teamdev.jxdesktop.win32.WindowsWindowManager;

public abstract class WindowManager {

    private static WindowManager instance;

    protected WindowManager() {
    }

    public static WindowManager getInstance() {

        if (instance == null) {

            if (PlatformContext.isWindows()) {
                instance = new WindowsWindowManager();
            } else {
                // Nothing is cached before this throw, so on an unsupported system every call to
                // getInstance throws again.
                throw new RuntimeException("Unsupported operating system.");
            }
        }

        return instance;
    }


    public abstract UIElement getDesktopWindow();

    public abstract UIElement getActiveWindow();

    public abstract List getAllWindows();

    public abstract UIElement getWindowAtPoint(Point point);

    public abstract UIElement getFullScreen();

    public abstract UIElement findWindow(String partialClassName);

}
