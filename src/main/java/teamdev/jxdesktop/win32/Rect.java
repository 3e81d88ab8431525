package teamdev.jxdesktop.win32;

import java.awt.Rectangle;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The RECT structure: left, top, right and bottom edges.
 */
public class Rect extends Structure {

    private Int32 left = new Int32();
    private Int32 top = new Int32();
    private Int32 right = new Int32();
    private Int32 bottom = new Int32();

    public Rect() {
        init(new Parameter[]{
                left,
                top,
                right,
                bottom
        });
    }

    public Rectangle toRectangle() {
        return new Rectangle((int) left.getValue(), (int) top.getValue(),
                (int) (right.getValue() - left.getValue()), (int) (bottom.getValue() - top.getValue()));
    }
}
