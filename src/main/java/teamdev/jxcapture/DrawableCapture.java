package teamdev.jxcapture;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import teamdev.jxcapture.controllers.SelectionController;
import teamdev.jxcapture.events.CaptureAdapter;
import teamdev.jxcapture.painters.SelectionPainter;
import teamdev.jxcapture.toolkit.DrawableArea;
import teamdev.jxcapture.toolkit.DrawableAreaFactory;
import teamdev.jxdesktop.WindowManager;

/**
 * Base for captures that cover the screen with a drawable area showing a frozen screenshot. A
 * SelectionController picks the part to capture.
 */
abstract public class DrawableCapture extends CaptureOperation
{
    private SelectionController controller;
    private DrawableArea drawableArea;

    /**
     * @param controller controller that handles mouse and key input
     *                   on the drawable area
     */
    protected DrawableCapture(SelectionController controller)
    {
        // The area is created here rather than in execute(), so subclasses can configure it, such
        // as its cursor, before showDrawableArea() shows it.
        this.controller = controller;
        drawableArea = new DrawableAreaFactory().createDrawableArea();
    }

    protected SelectionController getController()
    {
        return controller;
    }

    public DrawableArea getDrawableArea()
    {
        return drawableArea;
    }

    protected void showDrawableArea()
    {
        // The screen is grabbed before drawableArea.show(), so the area itself is not in the
        // screenshot.
        BufferedImage img = captureFullScreen();

        int w = img.getWidth();
        int h = img.getHeight();

        // The pixels are copied into a new TYPE_INT_RGB image of the same size, so the background
        // does not share storage with the grabbed image.
        BufferedImage backgroundImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        backgroundImage.setData(img.getRaster());

        // Without a controller, the area is shown with no background, painter or input listeners.
        // No complete or cancel event is ever fired.
        if (controller != null)
        {
            drawableArea.setBackgroundImage(backgroundImage);
            SelectionPainter painter = controller.getSelectionPainter();
            // When a painter exists, it and the area share one background image instance.
            if (painter != null)
            {
                painter.setBackgroundImage(backgroundImage);
                drawableArea.setSelectionPainter(painter);
            }
            // Input listeners are attached before the area is shown.
            attachControllerListener();
            // For both complete and cancel, listeners are notified first and the area is disposed
            // afterwards.
            controller.activate(new CaptureAdapter()
            {
                public void complete(BufferedImage capturedArea)
                {
                    fireCaptureCompleteEvent(capturedArea);
                    DrawableCapture.this.dispose();
                }

                public void cancel()
                {
                    fireCaptureCancelEvent();
                    DrawableCapture.this.dispose();
                }
            });
        }
        drawableArea.show();
    }

    private void attachControllerListener()
    {
        Component component = drawableArea.getComponent();
        ControllerListener listener = new ControllerListener(controller, component);
        component.addMouseListener(listener);
        component.addMouseMotionListener(listener);
        component.addKeyListener(listener);
    }

    private BufferedImage captureFullScreen()
    {
        WindowManager wm = WindowManager.getInstance();
        return wm.getFullScreen().getImage();
    }

    /**
     * Must be the last call, because it clears drawableArea, which cancel() and complete()
     * dereference.
     */
    public void dispose()
    {
        drawableArea.dispose();
        drawableArea = null;
    }

    /**
     * Unlike dispose(), this leaves the drawableArea reference set.
     */
    public void cancel()
    {
        fireCaptureCancelEvent();
        drawableArea.dispose();
    }

    /**
     * selectionEnd() is called before the selected image is read. Without a painter, the area is
     * disposed and listeners get no event.
     */
    public void complete()
    {
        SelectionPainter painter = controller.getSelectionPainter();
        if (painter != null)
        {
            painter.selectionEnd();
            BufferedImage capturedArea = painter.getSelectedArea();
            fireCaptureCompleteEvent(capturedArea);
        }

        drawableArea.dispose();
    }

    /**
     * Forwards every mouse and key event on the area to the controller. It repaints only when the
     * controller returns true.
     */
    private class ControllerListener implements MouseListener,
                                                MouseMotionListener,
                                                KeyListener
    {
        private SelectionController controller;
        private Component component;

        public ControllerListener(SelectionController controller, Component component)
        {
            this.controller = controller;
            this.component = component;
        }

        public void mouseClicked(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseEntered(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseExited(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mousePressed(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseDragged(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void mouseMoved(MouseEvent e)
        {
            handleMouseEvent(e);
        }

        public void keyPressed(KeyEvent e)
        {
            handleKeyEvent(e);
        }

        public void keyReleased(KeyEvent e)
        {
            handleKeyEvent(e);
        }

        public void keyTyped(KeyEvent e)
        {
            handleKeyEvent(e);
        }

        private void handleMouseEvent(MouseEvent e)
        {
            if (controller.onMouseAction(e))
            {
                component.repaint();
            }
        }

        private void handleKeyEvent(KeyEvent e)
        {
            if (controller.onKeyAction(e))
            {
                component.repaint();
            }
        }
    }
}
