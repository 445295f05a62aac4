// Stand-in for the support library's notification-compat wearable extender (shortened name): its
// actions and background travel in the notification's extras.
package b.e.e;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class i {
    /** Actions shown on a wearable. */
    public List<d_2> a = new ArrayList<>();
    /** Background shown on a wearable. */
    public Bitmap e;

    /** Puts the actions and background into the builder's extras. */
    public void a(f builder) {
        Bundle wearable = new Bundle();
        ArrayList<Bundle> actions = new ArrayList<>();
        for (d_2 action : a) {
            actions.add(j.a(action));
        }
        // Both keys go in even when empty; the library adds only set ones.
        wearable.putParcelableArrayList("actions", actions);
        wearable.putParcelable("background", e);
        builder.a().putBundle("android.wearable.EXTENSIONS", wearable);
    }
}
