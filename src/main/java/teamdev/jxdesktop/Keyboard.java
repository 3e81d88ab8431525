package teamdev.jxdesktop;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import teamdev.jxdesktop.win32.hook.Hook;
import teamdev.jxdesktop.win32.hook.HookEventListener;
import teamdev.jxdesktop.win32.hook.HookEventObject;
import teamdev.jxdesktop.win32.hook.KeyboardEvent;

/**
 * Reports keys pressed and released anywhere, through the keyboard hook.
 */
public class Keyboard {

    /**
     * KeyEvent needs a component as its source; the events come from no component of the program.
     */
    private static final Component source = new Canvas();

    private Keyboard() {
    }

    public static Keyboard createKeyboard() {
        return new Keyboard();
    }

    /**
     * Delivers keyPressed and keyReleased with the virtual key code; installs the keyboard hook.
     */
    public void addKeyListener(final KeyListener listener) {
        Hook.KEYBOARD.addListener(new HookEventListener() {
            public void onHookEvent(HookEventObject evt) {
                KeyboardEvent event = (KeyboardEvent) evt;
                int id = event.isPressed() ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED;
                KeyEvent keyEvent = new KeyEvent(source, id, System.currentTimeMillis(), 0,
                        event.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
                if (event.isPressed()) {
                    listener.keyPressed(keyEvent);
                } else {
                    listener.keyReleased(keyEvent);
                }
            }
        });
        Hook.KEYBOARD.install();
    }
}
