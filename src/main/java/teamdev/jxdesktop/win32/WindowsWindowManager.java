package teamdev.jxdesktop.win32;

import java.awt.Point;
import java.util.List;

import com.jniwrapper.Function;

import teamdev.jxdesktop.UIElement;
import teamdev.jxdesktop.WindowManager;
import teamdev.jxdesktop.win32.ui.User32;
import teamdev.jxdesktop.win32.ui.Wnd;

public class WindowsWindowManager extends WindowManager {

    private static Wnd callForWindow(String functionName) {
        Handle handle = new Handle();
        User32.getInstance().getFunction(functionName).invoke(handle);
        return new Wnd(handle.getValue());
    }

    public UIElement getDesktopWindow() {
        return callForWindow("GetDesktopWindow");
    }

    public UIElement getActiveWindow() {
        return callForWindow("GetForegroundWindow");
    }

    /**
     * The top-level windows: the desktop window's children.
     */
    public List getAllWindows() {
        return getDesktopWindow().getChildren();
    }

    public UIElement getWindowAtPoint(Point point) {
        PointL pt = new PointL();
        pt.setX(point.x);
        pt.setY(point.y);
        Handle handle = new Handle();
        Function windowFromPoint = User32.getInstance().getFunction("WindowFromPoint");
        windowFromPoint.invoke(handle, pt);
        return new Wnd(handle.getValue());
    }

    public UIElement getFullScreen() {
        return getDesktopWindow();
    }

    /**
     * The first top-level window whose class name contains partialClassName, or null.
     */
    public UIElement findWindow(String partialClassName) {
        List windows = getAllWindows();
        for (int i = 0; i < windows.size(); i++) {
            Wnd wnd = (Wnd) windows.get(i);
            if (wnd.getClassName().indexOf(partialClassName) != -1) {
                return wnd;
            }
        }
        return null;
    }
}
