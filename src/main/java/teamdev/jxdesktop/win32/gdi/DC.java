package teamdev.jxdesktop.win32.gdi;

import java.awt.Color;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;

import teamdev.jxdesktop.Graphics;
import teamdev.jxdesktop.Pen;
import teamdev.jxdesktop.win32.Handle;
import teamdev.jxdesktop.win32.ui.User32;

/**
 * A GDI device context; as Graphics it draws over the window or bitmap it belongs to.
 */
public class DC extends Handle implements Graphics {

    private static final int PS_SOLID = 0;
    private static final int NULL_BRUSH = 5;

    /**
     * The raster operation code of BitBlt.
     */
    public static class RasterOperation extends UInt {
        public static final RasterOperation SRCCOPY = new RasterOperation(0x00CC0020L);
        public static final RasterOperation CAPTUREBLT = new RasterOperation(0x40000000L);

        public RasterOperation(long value) {
            super(value);
        }
    }

    public DC(long handle) {
        super(handle);
    }

    private static long call(Function function, Parameter[] arguments) {
        Handle result = new Handle();
        function.invoke(result, arguments);
        return result.getValue();
    }

    private static long callGdi(String functionName, Parameter[] arguments) {
        return call(Gdi32.getInstance().getFunction(functionName), arguments);
    }

    private static Parameter text(String value) {
        return value == null ? (Parameter) new Handle() : new AnsiString(value);
    }

    public static DC createDC(String driver, String device, String output, Pointer initData) {
        return new DC(callGdi("CreateDCA", new Parameter[]{text(driver), text(device), text(output),
                initData == null ? (Parameter) new Handle() : initData}));
    }

    public static DC createCompatibleDC(DC dc) {
        return new DC(callGdi("CreateCompatibleDC", new Parameter[]{dc}));
    }

    /**
     * The device context of the whole window, its frame included.
     */
    public static DC getWindowDC(Handle wnd) {
        return new DC(call(User32.getInstance().getFunction("GetWindowDC"), new Parameter[]{wnd}));
    }

    /**
     * @return the bitmap selected before
     */
    public Bitmap selectObject(Bitmap bitmap) {
        return new Bitmap(callGdi("SelectObject", new Parameter[]{this, bitmap}));
    }

    public static void bitBlt(DC dest, int x, int y, int width, int height, DC src, int srcX, int srcY,
                              RasterOperation rop) {
        callGdi("BitBlt", new Parameter[]{dest, new Int(x), new Int(y), new Int(width), new Int(height),
                src, new Int(srcX), new Int(srcY), rop});
    }

    public static void deleteObject(Handle object) {
        callGdi("DeleteObject", new Parameter[]{object});
    }

    public static void deleteDC(DC dc) {
        callGdi("DeleteDC", new Parameter[]{dc});
    }

    public void drawIconEx(int x, int y, Icon icon, int width, int height, int step, Handle brush, int flags) {
        call(User32.getInstance().getFunction("DrawIconEx"), new Parameter[]{this, new Int(x), new Int(y), icon,
                new Int(width), new Int(height), new UInt(step), brush, new UInt(flags)});
    }

    public void setPen(Pen pen) {
        Color color = pen.getColor();
        long colorRef = color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16);
        long hPen = callGdi("CreatePen", new Parameter[]{new Int(PS_SOLID), new Int(pen.getWidth()), new UInt(colorRef)});
        callGdi("SelectObject", new Parameter[]{this, new Handle(hPen)});
    }

    /**
     * Outlines the rectangle with the pen, leaving its inside as it is.
     */
    public void drawRect(int x, int y, int width, int height) {
        long nullBrush = callGdi("GetStockObject", new Parameter[]{new Int(NULL_BRUSH)});
        callGdi("SelectObject", new Parameter[]{this, new Handle(nullBrush)});
        callGdi("Rectangle", new Parameter[]{this, new Int(x), new Int(y), new Int(x + width), new Int(y + height)});
    }
}
