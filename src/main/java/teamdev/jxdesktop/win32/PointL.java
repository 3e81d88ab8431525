/*
 * Native structure of two 32-bit integers holding an x,y point, with int getters and setters and a
 * clone that yields an independent copy.
 */
package teamdev.jxdesktop.win32;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class PointL extends Structure {

    private Int32 xValue;
    private Int32 yValue;

    public PointL() {
        xValue = new Int32();
        yValue = new Int32();
        initParameters();
    }

    /**
     * Each field is cloned, so changing the copy leaves the source point unchanged.
     */
    public PointL(PointL point) {
        xValue = (Int32) point.xValue.clone();
        yValue = (Int32) point.yValue.clone();
        initParameters();
    }

    /**
     * The fields must already be assigned here because init registers them as the structure's
     * members in x, then y, order.
     */
    private void initParameters() {
        init(new Parameter[]{
                xValue,
                yValue,
        });
    }

    public int getX() {
        return (int) xValue.getValue();
    }

    public void setX(int x) {
        xValue.setValue(x);
    }

    public int getY() {
        return (int) yValue.getValue();
    }

    public void setY(int y) {
        yValue.setValue(y);
    }

    public Object clone() {
        return new PointL(this);
    }

}
