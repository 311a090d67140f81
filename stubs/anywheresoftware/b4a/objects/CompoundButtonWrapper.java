// Stand-in for the B4A runtime's CompoundButtonWrapper; the app only declares a ToggleButton.
package anywheresoftware.b4a.objects;

import android.widget.ToggleButton;

public class CompoundButtonWrapper {
    public static class ToggleButtonWrapper extends ViewWrapper<ToggleButton> {
    }
}
