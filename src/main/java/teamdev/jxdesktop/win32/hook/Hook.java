package teamdev.jxdesktop.win32.hook;

import java.util.List;
import java.util.Vector;

import com.jniwrapper.Function;
import com.jniwrapper.Int;

import teamdev.jxdesktop.win32.PointL;
import teamdev.jxdesktop.win32.WindowsCaptureUtilities;
import teamdev.jxdesktop.win32.ui.User32;

/**
 * Global mouse or keyboard hook. An installed hook polls every 10 ms on a daemon thread: the mouse
 * hook reports each new pointer position, the keyboard hook each key press and release.
 */
public class Hook {

    public static final Hook MOUSE = new Hook(true);
    public static final Hook KEYBOARD = new Hook(false);

    private static final int PERIOD = 10;

    private boolean mouse;
    private List listeners = new Vector();
    private Thread thread;

    private PointL lastPoint;
    private boolean[] keysDown = new boolean[255];

    private Hook(boolean mouse) {
        this.mouse = mouse;
    }

    public void addListener(HookEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Installing an installed hook does nothing.
     */
    public synchronized void install() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                public void run() {
                    poll();
                }
            }, mouse ? "Mouse hook" : "Keyboard hook");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void uninstall() {
        thread = null;
    }

    private synchronized boolean isPolling() {
        return thread == Thread.currentThread();
    }

    private void poll() {
        lastPoint = null;
        while (isPolling()) {
            if (mouse) {
                pollMouse();
            } else {
                pollKeyboard();
            }
            try {
                Thread.sleep(PERIOD);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The first poll always reports the position.
     */
    private void pollMouse() {
        PointL point = WindowsCaptureUtilities.getCursorInfo().getPoint();
        if (lastPoint == null || lastPoint.getX() != point.getX() || lastPoint.getY() != point.getY()) {
            lastPoint = point;
            fire(new MouseEvent(this, point));
        }
    }

    /**
     * A key pressed and released between two polls is reported as both.
     */
    private void pollKeyboard() {
        Function getAsyncKeyState = User32.getInstance().getFunction("GetAsyncKeyState");
        for (int key = 1; key < keysDown.length; key++) {
            Int state = new Int();
            getAsyncKeyState.invoke(state, new Int(key));
            boolean down = (state.getValue() & 0x8000) != 0;
            if (!keysDown[key] && (down || (state.getValue() & 1) != 0)) {
                keysDown[key] = true;
                fire(new KeyboardEvent(this, key, true));
            }
            if (keysDown[key] && !down) {
                keysDown[key] = false;
                fire(new KeyboardEvent(this, key, false));
            }
        }
    }

    /**
     * A listener that throws is reported and the others still get the event.
     */
    private void fire(HookEventObject event) {
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++) {
            try {
                ((HookEventListener) current[i]).onHookEvent(event);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
