package teamdev.jxcapture;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import teamdev.jxdesktop.Graphics;
import teamdev.jxdesktop.Keyboard;
import teamdev.jxdesktop.Pen;
import teamdev.jxdesktop.UIElement;
import teamdev.jxdesktop.WindowManager;
import teamdev.jxdesktop.win32.PointL;
import teamdev.jxdesktop.win32.hook.Hook;
import teamdev.jxdesktop.win32.hook.HookEventListener;
import teamdev.jxdesktop.win32.hook.HookEventObject;
import teamdev.jxdesktop.win32.hook.MouseEvent;

/**
 * Captures the window under the mouse pointer.
 * <p>A mouse hook tracks the window under the pointer, which is outlined by a
 * blinking red frame. Pressing Shift captures that window, pressing Escape
 * cancels the operation.</p>
 */
public class ObjectCapture extends CaptureOperation
{
    /**
     * The highlight task starts at once and runs every 100 ms, so the frame toggles every 100 ms.
     * The wait loop in execute() polls at the same period.
     */
    public static final int DELAY = 0;
    public static final int PERIOD = 100;

    private UIElement hoveredElement;
    private WindowManager windowManager;

    private volatile Timer timer;
    private SelectionTimer selectionTimer;

    public ObjectCapture()
    {
        this.windowManager = WindowManager.getInstance();
        // The timer thread is a daemon, so a pending highlight task does not keep the JVM alive.
        this.timer = new Timer(true);
        selectionTimer = new SelectionTimer();
    }

    public void execute()
    {
        fireCaptureStartEvent();

        // Until the mouse hook supplies a window, the task has no element and only flips its flag.
        timer.schedule(selectionTimer, DELAY, PERIOD);

        Hook.MOUSE.addListener(new HookEventListener()
        {
            public void onHookEvent(HookEventObject evt)
            {
                PointL pt = ((MouseEvent) evt).getPoint();
                updateHoveredElement(pt.getX(), pt.getY());
            }
        });

        Keyboard.createKeyboard().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                int key = e.getKeyCode();
                // Shift waits until the mouse hook has reported a window.
                if (key == KeyEvent.VK_SHIFT && selectionTimer.getElement() != null)
                {
                    resetSelection();
                    // resetSelection() first cancels the timer and updates the element, so the
                    // image is taken with no further frame toggling.
                    BufferedImage image = selectionTimer.getElement().getImage();
                    fireCaptureCompleteEvent(image);
                    // Clearing timer is what ends the wait loop in execute().
                    timer = null;
                }
                else if(key == KeyEvent.VK_ESCAPE)
                {
                    resetSelection();
                    ObjectCapture.this.fireCaptureCancelEvent();
                    timer = null;
                }
            }
        });

        // The hook is installed after both listeners are added. It is uninstalled only after the
        // wait loop exits.
        Hook.MOUSE.install();
        // wait until a key handler clears the timer
        while (timer != null)
        {
            try
            {
                // An interrupt is printed and the loop keeps waiting.
                Thread.sleep(PERIOD);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        Hook.MOUSE.uninstall();
    }

    private void resetSelection()
    {
        timer.cancel();
        if (selectionTimer.getElement() != null)
        {
            selectionTimer.getElement().update();
        }
    }

    private void updateHoveredElement(int x, int y)
    {
        java.awt.Point point = new java.awt.Point(x, y);
        UIElement intersection = windowManager.getWindowAtPoint(point);
        // Only when the pointer moves to a different window: the old window gets update(), as in
        // the task's off phase, and the task is pointed at the new one.
        if ((hoveredElement == null) || !hoveredElement.equals(intersection))
        {
            if (hoveredElement != null)
            {
                hoveredElement.update();
            }
            selectionTimer.setElement(intersection);
        }
        hoveredElement = intersection;
    }

    private class SelectionTimer extends TimerTask
    {
        private UIElement element;
        private boolean highlighted = false;

        public void setElement(UIElement element)
        {
            this.element = element;
        }

        public UIElement getElement()
        {
            return element;
        }

        /**
         * Alternates on each tick: draw a 5-pixel red frame, then update() the element on the next
         * tick. The flag flips even with no element, so the phase carries across window changes.
         */
        public void run()
        {
            if (element != null)
            {
                if (!highlighted)
                {
                    Graphics graphics = element.getGraphics();
                    graphics.setPen(new Pen(Color.RED, 5));

                    // The rectangle is drawn from 0,0 with the element's own size, so it uses
                    // coordinates relative to the element's graphics.
                    Dimension size = element.getBounds().getSize();
                    graphics.drawRect(0, 0, size.width, size.height);
                }
                else
                {
                    element.update();
                }
            }
            highlighted = !highlighted;
        }
    }
}
