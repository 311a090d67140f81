/*
 * Checks how main closes. The off button asks first: a cancelled dialog leaves the sound, noti and
 * the activity running, while the positive button releases the pool, stops noti and finishes main.
 * It also checks that events are dropped while paused and work again after resume, that the menu
 * key is swallowed, and that back finishes main.
 */
package com.fendanor.noisefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CloseTest extends AppTest {

    @Test
    public void offAsksAndYesStopsTheSoundAndNotiAndFinishes() throws Exception {
        main activity = start();
        SoundPool pink = play(activity._pinkbutton.getObject());

        // The reply is posted before the click. main's dialog wait runs the looper, so the posted
        // cancel reaches the dialog the click opens, and the answer is CANCEL.
        answer(DialogInterface::cancel);
        activity._offbutton.getObject().performClick();
        assertFalse(device(pink).released);
        // Null means no stopService has been recorded, so noti is still running.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        assertFalse(activity.isFinishing());

        answer(dialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        activity._offbutton.getObject().performClick();
        assertTrue(device(pink).released);
        assertEquals(noti.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesMenuIsSwallowedAndPauseStopsEventsUntilResume() throws Exception {
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        main activity = controller.get();
        SoundPool pink = play(activity._pinkbutton.getObject());

        // While paused, the event for the bar's change is dropped, so the device's volume keeps
        // the shadow's start value of -1.
        controller.pause();
        activity._volumebar.getObject().setProgress(20);
        assertEquals(-1, device(pink).volume, 0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        activity._volumebar.getObject().setProgress(30);
        // Volume is progress divided by 100: 30 gives 0.3, in the same way as the start value 50
        // gives 0.5.
        assertEquals(0.3f, device(pink).volume, 0.001f);

        // True means main consumed the menu key; the later isFinishing check shows it did not
        // close.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Back is consumed as well, but main then finishes. The idle lets any posted closing step
        // run before the check.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
