/*
 * Reads the os.name system property once, when the class loads, and caches four flags that the
 * static getters return. Windows and Mac match by name prefix, while Linux and SunOS need the
 * exact name.
 */
package teamdev.jxdesktop;

/**
 * Determines which platform we are running on
 */
public final class PlatformContext {

    private static boolean windowsOs;
    private static boolean linuxOs;
    private static boolean macOs;
    private static boolean sunOs;

    static {
        String osName = System.getProperty("os.name");
        windowsOs = osName.startsWith("Windows");
        linuxOs = osName.equals("Linux");
        macOs = osName.startsWith("Mac");
        sunOs = osName.equals("SunOS");
    }

    public static boolean isWindows() {
        return windowsOs;
    }

    public static boolean isLinux() {
        return linuxOs;
    }

    public static boolean isMacOS() {
        return macOs;
    }

    public static boolean isSunOS() {
        return sunOs;
    }

}
