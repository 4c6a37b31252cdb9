/*
 * Stand-in for the maker's own statistics SDK, which is not served: it records each event as a
 * log line.
 */
package com.caldenex.sdk.stats;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobileAgent", "event " + eventId);
    }
}
