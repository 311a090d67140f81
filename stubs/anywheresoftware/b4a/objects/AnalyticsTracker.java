// Plain stand-in for the analytics service, which is not rebuilt: TrackEvent logs a line.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.keywords.Common;

import anywheresoftware.b4a.BA;

public class AnalyticsTracker {
    private boolean initialized;

    public void Initialize(BA ba) {
        initialized = true;
    }

    public boolean IsInitialized() {
        return initialized;
    }

    public void TrackEvent(BA ba, String category, String action, String label, long value) {
        Common.Log("analytics stand-in: " + category + " " + action + " " + label + " " + value);
    }
}
