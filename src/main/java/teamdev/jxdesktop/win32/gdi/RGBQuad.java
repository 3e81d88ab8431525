package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt8;

/**
 * The RGBQUAD structure: blue, green, red and a reserved byte.
 */
public class RGBQuad extends Structure {

    public RGBQuad() {
        init(new Parameter[]{
                new UInt8(),
                new UInt8(),
                new UInt8(),
                new UInt8()
        });
    }
}
