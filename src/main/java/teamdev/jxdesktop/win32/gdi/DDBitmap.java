package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Function;

/**
 * A device-dependent bitmap.
 */
public class DDBitmap extends Bitmap {

    public static final Function CREATE_COMPATIBLE_BITMAP = Gdi32.getInstance().getFunction("CreateCompatibleBitmap");
}
