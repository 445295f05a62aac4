/*
 * Holds seven integer resource identifiers as compile-time constants; the six string entries have
 * consecutive values.
 */
package app.resources;

public final class ResourceIds {

    public static final int common_google_play_services_unknown_issue = 2131492895;
    // String resource ids, named after their values
    public static final int string_7f0c0031 = 2131492913;
    public static final int string_7f0c0032 = 2131492914;
    public static final int string_7f0c0033 = 2131492915;
    public static final int string_7f0c0034 = 2131492916;
    public static final int string_7f0c0035 = 2131492917;
    public static final int string_7f0c0036 = 2131492918;
}
