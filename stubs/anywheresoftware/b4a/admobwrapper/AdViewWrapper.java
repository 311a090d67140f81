// Plain stand-in for the AdMob banner, which is not rebuilt: a blank view, and LoadAd logs a line.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.keywords.Common;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<View> {
    public void Initialize(BA ba, String eventName, String adUnitId) {
        init(ba, new View(ba.context), eventName);
    }

    public void LoadAd() {
        Common.Log("AdMob stand-in: no ad is loaded");
    }
}
