package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Function;

import teamdev.jxdesktop.win32.Handle;

/**
 * A GDI bitmap handle.
 */
public class Bitmap extends Handle {

    public static final Function FUNCTION_GET_DIBITS = Gdi32.getInstance().getFunction("GetDIBits");

    /**
     * Values of BITMAPINFOHEADER's biCompression.
     */
    public interface Compression {
        int BITFIELDS = 3;
    }

    public Bitmap() {
    }

    public Bitmap(long handle) {
        super(handle);
    }
}
