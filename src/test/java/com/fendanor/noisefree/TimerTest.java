/*
 * Checks the sleep timer. The clock's time dialog sets an RTC_WAKEUP alarm that many minutes
 * ahead; times above 119 minutes are capped at 119, zero gives 2, and Cancel sets no alarm. The
 * alarm's intent starts rll, which releases the playing pool, and a colour can then play again.
 */
package com.fendanor.noisefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class TimerTest extends AppTest {

    /** Taps the clock and answers the time dialog with Set at that time. */
    static void setTimer(main activity, int hour, int minute) {
        // The reply must be posted before the click, because the click blocks in main's dialog
        // wait, and that wait runs the posted reply.
        answer(dialog -> {
            TimePicker picker = (TimePicker) shadowOf(dialog).getView();
            picker.setHour(hour);
            picker.setMinute(minute);
            // The positive button is Set. The cap test uses BUTTON_NEUTRAL, which carries the
            // cancel caption in Msgbox.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        activity._clockbutton.getObject().performClick();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Minutes from now to the alarm. */
    static double minutesAhead(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The time is measured after the alarm was set, so the result can be slightly under the
        // set minutes; the asserts allow 0.1 minutes.
        return (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0;
    }

    @Test
    public void theTimerStopsTheSoundWhenItFires() throws Exception {
        main activity = start();
        SoundPool pink = play(activity._pinkbutton.getObject());
        setTimer(activity, 0, 30);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(30, minutesAhead(alarm), 0.1);
        String said = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Either text is accepted, because elapsed seconds can make the shown remaining time one
        // minute lower.
        assertTrue(said, said.equals("Turn off after: 00:29") || said.equals("Turn off after: 00:30"));

        Intent started = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(rll.class.getName(), started.getComponent().getClassName());
        // Starts rll as the alarm would: create, then a start command, which raises its
        // Service_Start.
        Robolectric.buildService(rll.class, started).create().startCommand(0, 1);
        assertTrue(device(pink).released);

        SoundPool again = play(activity._pinkbutton.getObject());
        assertTrue(loaded(again, "pink.ogg"));
        assertEquals(1, plays(again).size());
    }

    @Test
    public void theTimerIsCappedAt1h59AndZeroGivesTwoMinutesAndCancelSetsNone() throws Exception {
        main activity = start();
        // Neutral is Cancel here, so no alarm may be scheduled.
        answer(dialog -> dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
        activity._clockbutton.getObject().performClick();
        assertNull(alarms().peekNextScheduledAlarm());

        // 3:10 is 190 minutes, over the cap, so the alarm lands 119 minutes ahead; 0:00 gives 2
        // minutes.
        setTimer(activity, 3, 10);
        assertEquals(119, minutesAhead(alarms().peekNextScheduledAlarm()), 0.1);
        setTimer(activity, 0, 0);
        assertEquals(2, minutesAhead(alarms().peekNextScheduledAlarm()), 0.1);
    }
}
