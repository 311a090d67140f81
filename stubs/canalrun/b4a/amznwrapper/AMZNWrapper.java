// Plain stand-in for the Amazon ad view, which is not rebuilt: a blank view, and LoadAd logs a line.
package canalrun.b4a.amznwrapper;

import anywheresoftware.b4a.keywords.Common;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AMZNWrapper extends ViewWrapper<View> {
    public void Initialize(BA ba, String eventName, String appKey, String adSize, boolean testing) {
        init(ba, new View(ba.context), eventName);
    }

    public void LoadAd() {
        Common.Log("Amazon ads stand-in: no ad is loaded");
    }
}
