// Stand-in for the B4A runtime's Common: the language's keywords, handed on to Android's classes.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
    public static final Object Null = null;
    /**
     * Fixed at 1 in this stub unless code assigns it, so DipToCurrent returns dip unchanged; in
     * B4A it holds the device's display scale.
     */
    public static float Density = 1f;

    public static void Log(String message) {
        BA.LogInfo(message);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    /** Percent of the activity's width. */
    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    /** Percent of the activity's height. */
    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    /** The screen's size in pixels. */
    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics metrics = ba.context.getResources().getDisplayMetrics();
        LayoutValues values = new LayoutValues();
        values.Width = metrics.widthPixels;
        values.Height = metrics.heightPixels;
        return values;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat format = java.text.NumberFormat.getInstance();
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        return format.format(number);
    }

    public static double Floor(double number) {
        return Math.floor(number);
    }

    public static long Round(double number) {
        return Math.round(number);
    }

    /** Shows a message; it does not wait. */
    public static void Msgbox(String message, String title, BA ba) {
        // Returns once the dialog is shown, unlike B4A's Msgbox, which is modal and blocks until
        // the user dismisses it.
        new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows a question and waits for the answer (a DialogResponse). */
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative,
                              Bitmap icon, BA ba) throws Exception {
        // The icon argument is dropped here (null is passed on), whereas B4A shows it in the
        // dialog.
        return Msgbox.showAndWait(ba, title, message, positive, cancel, negative, null);
    }

    /** Runs the messages that are already due; never blocks. */
    public static void DoEvents() throws Exception {
        while (Msgbox.runNextMessage(false)) {
        }
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(new Intent(ba.context, (Class<?>) service));
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(new Intent(ba.context, (Class<?>) service));
    }

    /** Starts the service at that time (ms since the epoch), waking the device if asked. */
    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
        PendingIntent operation = PendingIntent.getService(ba.context, 1, new Intent(ba.context, (Class<?>) service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, operation);
    }
}
