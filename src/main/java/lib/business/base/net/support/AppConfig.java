/*
 * A process-wide static flag that stays false until something assigns it.
 */
package lib.business.base.net.support;

/** Network debug switch, set by EncryptApiBox. */
public class AppConfig {
    public static boolean debug;
}
