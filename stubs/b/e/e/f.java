// Stand-in for the support library's notification-compat builder (shortened name): the fields
// that NotificationService reads to assemble the platform notification.
package b.e.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class f {
    /** Longest text kept in a notification field. */
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public Context a;
    /** Actions, and invisible actions. */
    public ArrayList<d_2> b = new ArrayList<>();
    public ArrayList<d_2> c = new ArrayList<>();
    /** Title and text. */
    public CharSequence d;
    public CharSequence e;
    /** Content and full-screen intents. */
    public PendingIntent f;
    public PendingIntent g;
    public RemoteViews h;
    /** Large icon. */
    public Bitmap i;
    public CharSequence j;
    public int k;
    public int l;
    /** Shows the time; on by default. */
    public boolean m = true;
    public boolean n;
    /** The style. */
    public h o;
    public CharSequence p;
    public CharSequence[] q;
    public int r;
    public int s;
    public boolean t;
    public String u;
    public boolean v;
    public String w;
    public boolean x;
    public boolean y;
    public boolean z;
    public String A;
    /** Extras, made by a(). */
    public Bundle B;
    public int C;
    public int D;
    public Notification E;
    public RemoteViews F;
    public RemoteViews G;
    public RemoteViews H;
    /** Channel id, none by default. */
    public String I;
    public int J;
    public String K;
    public long L;
    public int M;
    /** Icon, defaults, flags, when and sound of the notification to build. */
    public Notification N = new Notification();
    /** People. */
    public ArrayList<String> O = new ArrayList<>();

    public f(Context context) {
        a = context;
        N.when = System.currentTimeMillis();
    }

    /** Cuts an over-long text down to the longest kept. */
    public static CharSequence a(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    public void a(h style) {
        // Only stores the style; the library's setStyle also hands this builder to the style,
        // which this stub skips.
        o = style;
    }

    public Bundle a() {
        if (B == null) {
            B = new Bundle();
        }
        return B;
    }
}
