// Stand-in for the support library's notification-compat remote input (shortened name).
package b.e.e;

import android.app.RemoteInput;

public class k {
    /** Result key and label. */
    public String a;
    public CharSequence b;

    public static RemoteInput[] a(k[] inputs) {
        RemoteInput[] remoteInputs = new RemoteInput[inputs.length];
        for (int index = 0; index < inputs.length; index++) {
            // Keeps key and label; the library adds choices, extras.
            remoteInputs[index] = new RemoteInput.Builder(inputs[index].a).setLabel(inputs[index].b).build();
        }
        return remoteInputs;
    }
}
