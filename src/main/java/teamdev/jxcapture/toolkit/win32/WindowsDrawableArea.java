/*
 * Shows a captured screenshot in an undecorated frame on Windows, with a selection painter drawn
 * over it and an optional helper dialog and popup menu. Setters collect the image, painter,
 * cursor, dialog component and popup menu. show then builds the frame, places it at the screen
 * origin at the image's size through native window calls, positions the helper dialog and hooks
 * mouse listeners, and dispose undoes these steps. The inner label draws the image as its icon and
 * lets the painter paint on top, while a motion adapter can move the helper dialog as the pointer
 * moves.
 */
package teamdev.jxcapture.toolkit.win32;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

import teamdev.jxcapture.painters.SelectionPainter;
import teamdev.jxcapture.positioners.Positioner;
import teamdev.jxcapture.toolkit.DialogComponent;
import teamdev.jxcapture.toolkit.DrawableArea;
import teamdev.jxcapture.toolkit.HelperDialog;
import teamdev.jxcapture.toolkit.PositionInfo;
import teamdev.jxcapture.toolkit.Positions;
import teamdev.jxdesktop.win32.ui.Wnd;

public class WindowsDrawableArea implements DrawableArea {

    private DrawableComponent drawableComponent = new DrawableComponent();
    private JFrame frame = new JFrame();
    /**
     * Holds the last non-null image's size; show uses it for the window size, so the background
     * image should be set before show.
     */
    private Dimension size = new Dimension();
    private HelperDialog helperDialog;
    private DialogComponent dialogComponent;
    private JPopupMenu popupMenu;
    private Cursor cursor;
    /**
     * Created only in show when the dialog component has a positioner, and otherwise stays null.
     */
    private MouseMotionAdapter motionAdapter;
    private MouseAdapter mouseAdapter = new MouseAdapter();

    public void setBackgroundImage(BufferedImage image) {
        if (image != null) {
            drawableComponent.setBackgroundImage(image);
            // A null image is ignored, leaving the earlier image and size in place.
            size.setSize(image.getWidth(), image.getHeight());
        }
    }

    public BufferedImage getBackgroundImage() {
        return drawableComponent.getBackgroundImage();
    }

    public void setSelectionPainter(SelectionPainter painter) {
        drawableComponent.setSelectionPainter(painter);
    }

    public Component getComponent() {
        return drawableComponent;
    }

    public void setCursor(Cursor cursor) {
        drawableComponent.setCursor(cursor);
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void setDialogComponent(DialogComponent dialogComponent) {
        this.dialogComponent = dialogComponent;
    }

    public DialogComponent getDialogComponent() {
        return dialogComponent;
    }

    public void show() {

        // AWT requires setUndecorated before the frame becomes displayable, so it must come before
        // setVisible.
        frame.setUndecorated(true);
        frame.setContentPane(drawableComponent);
        frame.setVisible(true);

        // Native window calls bring the frame to the front, give it focus, and move and size it to
        // 0,0 with the image's width and height.
        Wnd wnd = new Wnd(frame);
        wnd.setForeground();
        wnd.setFocus();
        wnd.moveWindow(0, 0, size.width, size.height, true);

        if (dialogComponent != null) {
            JComponent component = dialogComponent.createComponent();
            // The helper window is owned by the frame and is shown before its bounds are read to
            // choose a position.
            helperDialog = new HelperDialog(new JWindow(frame), component);
            helperDialog.setVisible(true);

            // Combines the frame bounds, the helper's bounds and the dialog component's invisible
            // border; the dialog component's location id then picks one of the positions derived
            // from this.
            PositionInfo positionInfo = new PositionInfo(
                    frame.getBounds(),
                    helperDialog.getBounds(),
                    dialogComponent.getInvisibleBorder());
            // choose helper-dialog position
            Positions positions = new Positions(positionInfo);
            Point p = positions.getPositionById(dialogComponent.getLocation());
            helperDialog.setLocation(p);

            // if we have positioner
            Positioner positioner = dialogComponent.getPositioner();
            // With a positioner, every move or drag over the image may reposition the helper
            // dialog.
            if (positioner != null) {
                motionAdapter = new MouseMotionAdapter(positioner, positionInfo);
                drawableComponent.addMouseMotionListener(motionAdapter);
            }
        }

        // The listener is added only when a popup menu exists at show time; setting a menu later
        // does not hook it.
        if (popupMenu != null) {
            drawableComponent.addMouseListener(mouseAdapter);
        }

        // The component was made focusable in its constructor, so it can take keyboard focus here.
        drawableComponent.requestFocus();
    }

    public void dispose() {

        if (helperDialog != null) {
            helperDialog.dispose();
        }

        // AWT ignores removal of a listener that was never added, including a null motion adapter.
        drawableComponent.removeMouseMotionListener(motionAdapter);
        drawableComponent.removeMouseListener(mouseAdapter);

        frame.remove(drawableComponent);
        frame.setVisible(false);
        frame.dispose();
    }

    private class DrawableComponent extends JLabel {

        private SelectionPainter selectionPainter;
        private BufferedImage backgroundImage;

        public DrawableComponent() {
            setFocusable(true);
        }

        /**
         * Paints the label, and with it the background icon, first, then lets the painter draw
         * over it; a painter must be set before this component is painted.
         */
        public void paint(Graphics g) {
            super.paint(g);
            selectionPainter.paint(g);
        }

        public void setSelectionPainter(SelectionPainter selectionPainter) {
            this.selectionPainter = selectionPainter;
        }

        public void setBackgroundImage(BufferedImage image) {
            if (image != null) {
                this.backgroundImage = image;
                // The image becomes the label's icon, which is how the screenshot is drawn.
                setIcon(new ImageIcon(backgroundImage));
            }
        }

        public BufferedImage getBackgroundImage() {
            return backgroundImage;
        }
    }

    private class MouseMotionAdapter extends java.awt.event.MouseMotionAdapter {

        private Positioner positioner;
        private PositionInfo positionInfo;

        public MouseMotionAdapter(Positioner positioner, PositionInfo positionInfo) {
            this.positioner = positioner;
            this.positionInfo = positionInfo;
        }

        public void mouseMoved(MouseEvent e) {
            updatePosition(e);
        }

        public void mouseDragged(MouseEvent e) {
            updatePosition(e);
        }

        private void updatePosition(MouseEvent e) {
            // The positioner gets the latest position info and the pointer point; a null result
            // leaves the helper where it is.
            Point p = positioner.getPosition(positionInfo, e.getPoint());
            if (p != null) {
                helperDialog.setLocation(p);
                // After a move the info is rebuilt with the helper's new bounds, so the next call
                // sees where the dialog now is.
                positionInfo = new PositionInfo(
                        frame.getBounds(),
                        helperDialog.getBounds(),
                        dialogComponent.getInvisibleBorder());
            }
        }
    }

    private class MouseAdapter extends java.awt.event.MouseAdapter {

        public void mouseReleased(MouseEvent e) {

            if (popupMenu != null) {
                // Only release events flagged as popup triggers open the menu, at the pointer
                // location within the image component.
                if (e.isPopupTrigger()) {
                    popupMenu.show(drawableComponent, e.getX(), e.getY());
                }
            }

        }
    }
}
