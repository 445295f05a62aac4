// Stand-in for the support library's dimension ids (shortened name), used where a large icon is
// scaled down below API 27; they point at the platform's own large-icon dimensions.
package b.e;

public final class b_2 {
    public static final int compat_notification_large_icon_max_width = android.R.dimen.notification_large_icon_width;
    public static final int compat_notification_large_icon_max_height = android.R.dimen.notification_large_icon_height;
}
