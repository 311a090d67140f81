package com.fendanor.noisefree;

/** A module that nothing starts; main runs its process globals alone. */
public class osc {
    public static String _process_globals() throws Exception {
        return "";
    }
}
