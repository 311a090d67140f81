// Stand-in for the B4A runtime's ActivityWrapper: the activity's own BALayout.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends PanelWrapper {
    private BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    /**
     * eventName is ignored: this stub raises no Activity_Click or Activity_Touch, unlike B4A.
     */
    public void reinitializeForShell(BA ba, String eventName) {
        this.ba = ba;
        setObject((BALayout) ba.vg);
    }

    public void Finish() {
        ba.activity.finish();
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }
}
