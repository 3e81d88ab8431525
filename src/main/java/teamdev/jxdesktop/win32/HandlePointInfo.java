package teamdev.jxdesktop.win32;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;

/**
 * The CURSORINFO structure: the cursor handle and its position on the screen.
 */
public class HandlePointInfo extends Structure {

    private UInt cbSize = new UInt();
    private UInt flags = new UInt();
    private Handle hCursor = new Handle();
    private PointL ptScreenPos = new PointL();

    public HandlePointInfo() {
        init(new Parameter[]{
                cbSize,
                flags,
                hCursor,
                ptScreenPos
        });
        cbSize.setValue(getLength());
    }

    public Handle getHandle() {
        return hCursor;
    }

    public PointL getPoint() {
        return ptScreenPos;
    }
}
