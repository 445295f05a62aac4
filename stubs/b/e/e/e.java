// Stand-in for the support library's notification-compat big-text style (shortened name).
package b.e.e;

public class e extends h {
    /** Big content title. */
    public CharSequence b;
    /** Summary text, shown when d is set. */
    public CharSequence c;
    public boolean d;
    /** The big text. */
    public CharSequence e;
}
