/*
 * Finds the activity the manifest marks MAIN/LAUNCHER for this package, builds it through its
 * start-up with that intent, and prints its title and the labels of its btnface and logininsta
 * buttons.
 */
package com.video.downloader.for_.fb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as a phone's launcher does and prints its first screen: mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is taken; with none declared, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // The class named in the manifest is loaded by reflection, and asSubclass fails at once if
        // it is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), main).setup().get();
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.btnface)).getText());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.logininsta)).getText());
    }
}
