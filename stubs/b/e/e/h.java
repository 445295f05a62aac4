// Stand-in for the support library's notification-compat style (shortened name).
package b.e.e;

public class h {
    /** Runs once the notification is built; the platform draws these styles itself. */
    public void a() {
    }
}
