/*
 * Process-wide static fields that any code may set and read; the flags start false.
 */
package app.state.net.util;

/** EncryptApiBox's settings. */
public class NetConfig {
    public static boolean debug, veriNgis;
    public static String reqKey = "";
}
