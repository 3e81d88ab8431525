package teamdev.jxdesktop.win32;

/**
 * A Win32 handle (window, device context, GDI object or memory address), passed to native
 * functions as a pointer-sized value.
 */
public class Handle extends com.jniwrapper.Handle {

    public Handle() {
    }

    public Handle(long value) {
        super(value);
    }
}
