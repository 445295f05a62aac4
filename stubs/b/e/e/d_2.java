// Stand-in for the support library's notification-compat action (shortened name): an icon, a
// title and the PendingIntent that the action sends.
package b.e.e;

import android.app.PendingIntent;
import android.os.Bundle;

public class d_2 {
    /** Extras, or null. */
    public Bundle a;
    /** Remote inputs, or null. */
    public k[] b_4;
    /** Whether generated replies are allowed. */
    public boolean d;
    /** The semantic action; 0 is none. */
    public int f_2;
    public int g;
    public CharSequence h;
    public PendingIntent i;

    public d_2(int icon, CharSequence title, PendingIntent intent) {
        g = icon;
        h = f.a(title);
        i = intent;
    }

    /** Whether sending the action shows a user interface; these actions are taken as doing so. */
    public boolean a() {
        // Fixed true here; the library returns a field that defaults to true but can be set false.
        return true;
    }

    /** Builds an action from the same three parts. */
    public static final class a_2 {
        private final int icon;
        private final CharSequence title;
        private final PendingIntent intent;

        public a_2(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.intent = intent;
        }

        public d_2 a() {
            return new d_2(icon, title, intent);
        }
    }
}
