package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Bool;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;

import teamdev.jxdesktop.win32.Handle;

/**
 * The ICONINFO structure: the hotspot and the mask and color bitmaps of an icon or cursor.
 */
public class IconInfo extends Structure {

    private Bool fIcon = new Bool();
    private UInt xHotspot = new UInt();
    private UInt yHotspot = new UInt();
    private Handle hbmMask = new Handle();
    private Handle hbmColor = new Handle();

    public IconInfo() {
        init(new Parameter[]{
                fIcon,
                xHotspot,
                yHotspot,
                hbmMask,
                hbmColor
        });
    }

    public UInt getXHotSpot() {
        return xHotspot;
    }

    public UInt getYHotSpot() {
        return yHotspot;
    }
}
