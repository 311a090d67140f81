// Stand-in for the dialogs library's InputDialog; the app uses its TimeDialog alone.
package anywheresoftware.b4a.agraham.dialogs;

import android.graphics.Bitmap;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    /** A dialog with a time picker that waits for the user's button. */
    public static class TimeDialog {
        private int hour, minute;
        private boolean is24Hours;

        public void SetTime(int hour, int minute, boolean is24Hours) {
            this.hour = hour;
            this.minute = minute;
            this.is24Hours = is24Hours;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        /** Shows the picker at the set time and gives the button's DialogResponse; the picker's time is kept. */
        public int Show(String title, String message, String positive, String cancel, String negative, BA ba,
                        Bitmap icon) throws Exception {
            TimePicker picker = new TimePicker(ba.context);
            picker.setIs24HourView(is24Hours);
            picker.setHour(hour);
            picker.setMinute(minute);
            int answer = Msgbox.showAndWait(ba, title, message, positive, cancel, negative, picker);
            hour = picker.getHour();
            minute = picker.getMinute();
            return answer;
        }
    }
}
