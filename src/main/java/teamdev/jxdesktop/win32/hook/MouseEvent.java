package teamdev.jxdesktop.win32.hook;

import teamdev.jxdesktop.win32.PointL;

/**
 * The mouse pointer moved; the point is in screen coordinates.
 */
public class MouseEvent extends HookEventObject {

    private PointL point;

    public MouseEvent(Hook source, PointL point) {
        super(source);
        this.point = point;
    }

    public PointL getPoint() {
        return point;
    }
}
