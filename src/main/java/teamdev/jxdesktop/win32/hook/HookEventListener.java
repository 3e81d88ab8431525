package teamdev.jxdesktop.win32.hook;

/**
 * Receives the events of a hook.
 */
public interface HookEventListener {

    void onHookEvent(HookEventObject evt);
}
