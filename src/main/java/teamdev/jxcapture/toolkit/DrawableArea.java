package teamdev.jxcapture.toolkit;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.image.BufferedImage;

import javax.swing.JPopupMenu;

import teamdev.jxcapture.painters.SelectionPainter;

/**
 * Full-screen area that shows a frozen screenshot with the selection painted over it.
 */
public interface DrawableArea {

    void setBackgroundImage(BufferedImage image);

    BufferedImage getBackgroundImage();

    void setSelectionPainter(SelectionPainter painter);

    Component getComponent();

    void setCursor(Cursor cursor);

    Cursor getCursor();

    void setPopupMenu(JPopupMenu popupMenu);

    JPopupMenu getPopupMenu();

    void setDialogComponent(DialogComponent dialogComponent);

    DialogComponent getDialogComponent();

    void show();

    void dispose();
}
