/*
 * Holds two string codes; only the second is final, so the first can be reassigned at runtime.
 */
package app.text;

public class AppConstants {
    public static String PRIMARY_APP_CODE = "206";
    public static final String SECONDARY_APP_CODE = "60018";

}
