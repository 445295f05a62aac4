/*
 * Forwards straight to SplashActivity and finishes itself; the notification's content intent opens
 * this activity.
 */
package volume.booster.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

}
