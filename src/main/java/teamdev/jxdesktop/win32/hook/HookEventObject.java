package teamdev.jxdesktop.win32.hook;

import java.util.EventObject;

/**
 * An event of a hook; its source is the hook.
 */
public class HookEventObject extends EventObject {

    public HookEventObject(Hook source) {
        super(source);
    }
}
