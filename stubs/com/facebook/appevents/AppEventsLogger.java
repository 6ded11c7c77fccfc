// Stand-in for the Facebook app-events logger, a service that is not rebuilt here.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    /**
     * Records no activation event, unlike the real logger.
     */
    public static void activateApp(Application application) {
    }
}
