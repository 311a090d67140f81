/*
 * A service that, when started, calls main's _grajstop to end the SoundPool sound, empties
 * main._playingsound and stops itself. TimerTest starts it from the alarm's saved intent and
 * checks that the pool is released.
 */
package com.fendanor.noisefree;

import android.content.Intent;

import anywheresoftware.b4a.B4AService;

/** Started by the sleep timer's alarm in SoundPool mode: stops the sound. */
public class rll extends B4AService {
    static rll mostCurrent;

    public static Class<?> getObject() {
        return rll.class;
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
        main._grajstop();
        main._playingsound = "";
        mostCurrent.stopSelf();
        return "";
    }
}
