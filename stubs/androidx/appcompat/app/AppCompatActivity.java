/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which no reachable registry serves:
 * the plain platform Activity, which is all that this app's screens use of it.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
