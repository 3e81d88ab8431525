/*
 * Native structure holding a width and a height as two LongInt fields, with int accessors, a
 * copying constructor and clone, and a readable toString.
 */
package teamdev.jxdesktop.win32;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class Size extends Structure {
    private LongInt cxValue;
    private LongInt cyValue;

    public Size() {
        cxValue = new LongInt();
        cyValue = new LongInt();
        initParameters();
    }

    public Size(int cx, int cy) {
        // this() must run first so that both fields exist and are registered before the setters
        // write them.
        this();
        setCx(cx);
        setCy(cy);
    }

    public Size(Size size) {
        this();
        // The fields come from this(), so only values are taken from size and no field object is
        // shared with it.
        initFrom(size);
    }

    private void initParameters() {
        init(new Parameter[]{
                cxValue,
                cyValue
        }, (short) 4);
    }

    public int getCx() {
        // The stored value is narrowed to int by the cast, so a value outside the int range would
        // be truncated.
        return (int) cxValue.getValue();
    }

    public void setCx(int cx) {
        this.cxValue.setValue(cx);
    }

    public int getCy() {
        return (int) cyValue.getValue();
    }

    public void setCy(int cy) {
        this.cyValue.setValue(cy);
    }

    public Object clone() {
        return new Size(this);
    }

    public String toString() {
        // For cx 3 and cy 4 this yields the full class name followed by [cx=3,cy=4].
        StringBuffer sb = new StringBuffer(getClass().getName());
        sb.append("[cx=").append(cxValue.getValue());
        sb.append(",cy=").append(cyValue.getValue());
        sb.append(']');

        return sb.toString();
    }
}
