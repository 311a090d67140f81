/*
 * A service that, when started, stops main's MediaPlayer, empties main._playingsound and then
 * stops itself. It reads main's static fields directly, so main must have set them up first.
 */
package com.fendanor.noisefree;

import android.content.Intent;

import anywheresoftware.b4a.B4AService;

/** Started by the sleep timer's alarm in MediaPlayer mode: stops the sound. */
public class rl extends B4AService {
    static rl mostCurrent;

    public static Class<?> getObject() {
        return rl.class;
    }

    @Override
    public void onCreate() {
        mostCurrent = this;
        super.onCreate();
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _service_start(Intent _startingintent) throws Exception {
        main._mediaplayer.Stop();
        main._playingsound = "";
        mostCurrent.stopSelf();
        return "";
    }
}
