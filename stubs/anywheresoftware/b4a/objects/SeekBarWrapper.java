// Stand-in for the B4A runtime's SeekBarWrapper: a SeekBar from 0 to 100 that raises
// <event>_valuechanged(value, userChanged).
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;

import anywheresoftware.b4a.BA;

public class SeekBarWrapper extends ViewWrapper<SeekBar> {
    public void Initialize(BA ba, String eventName) {
        SeekBar bar = new SeekBar(ba.context);
        bar.setMax(100);
        String sub = eventName.toLowerCase(BA.cul) + "_valuechanged";
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ba.raiseEvent(seekBar, sub, progress, fromUser);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        init(ba, bar, eventName);
    }

    public int getValue() {
        return getObject().getProgress();
    }

    public void setValue(int value) {
        getObject().setProgress(value);
    }
}
