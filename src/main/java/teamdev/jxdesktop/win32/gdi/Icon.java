package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Bool;
import com.jniwrapper.Pointer;

import teamdev.jxdesktop.win32.Handle;
import teamdev.jxdesktop.win32.ui.User32;

/**
 * An icon or cursor handle.
 */
public class Icon extends Handle {

    public Icon(long handle) {
        super(handle);
    }

    public IconInfo getIconInfo() {
        IconInfo iconInfo = new IconInfo();
        User32.getInstance().getFunction("GetIconInfo").invoke(new Bool(), this, new Pointer(iconInfo));
        return iconInfo;
    }
}
