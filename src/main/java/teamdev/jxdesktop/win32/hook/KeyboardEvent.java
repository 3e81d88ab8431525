package teamdev.jxdesktop.win32.hook;

/**
 * A key was pressed or released; the code is the virtual key code.
 */
public class KeyboardEvent extends HookEventObject {

    private int keyCode;
    private boolean pressed;

    public KeyboardEvent(Hook source, int keyCode, boolean pressed) {
        super(source);
        this.keyCode = keyCode;
        this.pressed = pressed;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public boolean isPressed() {
        return pressed;
    }
}
