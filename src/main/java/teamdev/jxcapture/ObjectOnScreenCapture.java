package teamdev.jxcapture;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import teamdev.jxcapture.controllers.SelectionController;
import teamdev.jxcapture.painters.ObjectOnScreenPainter;
import teamdev.jxcapture.painters.SelectionPainter;
import teamdev.jxdesktop.UIElement;
import teamdev.jxdesktop.WindowManager;

/**
 * ObjectOnScreenCapture.
 * <p>Allows to select and capture the object on the screen</p>
 */
public class ObjectOnScreenCapture extends DrawableCapture
{
    public ObjectOnScreenCapture(SelectionController controller)
    {
        super(controller);
    }

    /**
     * Rectangles are set before showDrawableArea(), so the painter has them when the area first
     * appears. Other painter types get none.
     */
    public void execute()
    {
        fireCaptureStartEvent();
        SelectionPainter painter = getController().getSelectionPainter();
        if (painter instanceof ObjectOnScreenPainter)
        {
            ObjectOnScreenPainter op = (ObjectOnScreenPainter) painter;
            op.setRectangles(createWindowRectangles());
        }
        getDrawableArea().setCursor(new Cursor(Cursor.HAND_CURSOR));
        showDrawableArea();
    }

    /**
     * Only visible windows from getAllWindows() are kept, in the order returned.
     */
    private List createWindowRectangles()
    {
        List rects = new LinkedList();
        WindowManager wm = WindowManager.getInstance();
        List windows = wm.getAllWindows();
        for (int i = 0; i < windows.size(); i++)
        {
            UIElement element = (UIElement) windows.get(i);
            if (element.isVisible())
            {
                rects.add(new UIElementRect(element));
            }
        }
        return rects;
    }

    /**
     * Copies the element's bounds at construction, so later moves of the element are not
     * reflected.
     */
    public static class UIElementRect extends Rectangle
    {
        private UIElement element;
        private List rectangles = null;

        public UIElementRect(UIElement element)
        {
            this.element = element;
            setBounds(element.getBounds());
        }

        /**
         * Child rectangles are built on the first call and cached, so later calls return the same
         * list. Each child expands its own children only when asked.
         */
        public List getRectangles()
        {
            if (rectangles == null)
            {
                rectangles = new LinkedList();
                List list = element.getChildren();
                for (int i = 0; i < list.size(); i++)
                {
                    UIElement el = (UIElement) list.get(i);
                    rectangles.add(new UIElementRect(el));
                }
            }
            return rectangles;
        }
    }
}
