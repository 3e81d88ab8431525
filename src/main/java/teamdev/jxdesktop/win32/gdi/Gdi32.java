package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Library;

/**
 * The gdi32 library.
 */
public class Gdi32 extends Library {

    private static Gdi32 instance;

    private Gdi32() {
        super("gdi32");
    }

    public static synchronized Gdi32 getInstance() {
        if (instance == null) {
            instance = new Gdi32();
        }
        return instance;
    }
}
