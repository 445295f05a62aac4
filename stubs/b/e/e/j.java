// Stand-in for the support library's notification-compat helpers (shortened name) that carry an
// action where no platform action object is used.
package b.e.e;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class j {
    /** Adds the action to an old-API builder and gives its extras, or null. */
    @SuppressWarnings("deprecation")
    public static Bundle a(Notification.Builder builder, d_2 action) {
        builder.addAction(action.g, action.h, action.i);
        // Returns the action's own extras; the library copies them and adds remote inputs and the
        // generated-replies flag.
        return action.a;
    }

    /** Each action's extras under its index; null when no action has any. */
    public static SparseArray<Bundle> a(List<Bundle> actionExtras) {
        SparseArray<Bundle> byIndex = null;
        for (int index = 0; index < actionExtras.size(); index++) {
            Bundle extras = actionExtras.get(index);
            if (extras != null) {
                if (byIndex == null) {
                    byIndex = new SparseArray<>();
                }
                byIndex.put(index, extras);
            }
        }
        return byIndex;
    }

    /** The action as a Bundle: icon, title, intent and extras. */
    public static Bundle a(d_2 action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.g);
        bundle.putCharSequence("title", action.h);
        bundle.putParcelable("actionIntent", action.i);
        bundle.putBundle("extras", action.a);
        return bundle;
    }
}
