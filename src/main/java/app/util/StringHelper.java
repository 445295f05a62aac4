/*
 * Small stateless static helpers that build strings and fill intent filters. The filter helper
 * adds its four actions in argument order, so callers can register long action lists four at a
 * time.
 */
package app.util;

import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // String concatenation turns the fragment into text, so a null fragment prints as null
        // instead of failing.
        return prefix + fragment + suffix;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newStringBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static void addFilterActions(IntentFilter filter, String action1, String action2, String action3, String action4) {
        filter.addAction(action1);
        filter.addAction(action2);
        filter.addAction(action3);
        filter.addAction(action4);
    }
}
