// Stand-in for the support library's AppCompatActivity, which no registry reachable here serves.
// Every member the activities call is android.app.Activity's, so it adds nothing.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
