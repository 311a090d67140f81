/*
 * Checks main's start: background 2.png, all ten controls shown with a width, the violet button's
 * picture, the bar at 50, and noti started. It also checks that the next-background button steps
 * from 1 to 12 and wraps, that the choice is stored in main._storedir so a later start shows it,
 * and that an unreadable store gives the default.
 */
package com.fendanor.noisefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheScreenAndStartsNoti() throws Exception {
        main activity = start();
        assertTrue(shows(activity._backgroundlab.getObject(), "2.png"));
        View[] controls = {activity._pinkbutton.getObject(), activity._greybutton.getObject(),
                activity._brownbutton.getObject(), activity._violetbutton.getObject(), activity._whitebutton.getObject(),
                activity._bluebutton.getObject(), activity._offbutton.getObject(), activity._clockbutton.getObject(),
                activity._volumebar.getObject(), activity._backgroundbutton.getObject()};
        for (View control : controls)
            assertTrue(control.isShown() && control.getWidth() > 0);
        assertTrue(shows(activity._violetbutton.getObject(), "violet.png"));
        assertEquals(50, activity._volumebar.getValue());
        assertEquals(noti.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void nextBackgroundStepsWrapsAndIsKeptForTheNextStart() throws Exception {
        main activity = start();
        View next = activity._backgroundbutton.getObject();
        // From the start value 2, one tap gives 3. The loop's nine taps reach 12, and one more
        // wraps to 1.
        next.performClick();
        assertTrue(shows(activity._backgroundlab.getObject(), "3.png"));
        for (int i = 4; i <= 12; i++)
            next.performClick();
        assertTrue(shows(activity._backgroundlab.getObject(), "12.png"));
        next.performClick();
        assertTrue(shows(activity._backgroundlab.getObject(), "1.png"));
        // A second start reads the stored choice, so it shows 1 and not the default 2.
        assertTrue(shows(start()._backgroundlab.getObject(), "1.png"));
    }

    @Test
    public void aStoreThatCannotBeReadGivesTheDefault() throws Exception {
        start()._backgroundbutton.getObject().performClick();
        // Overwrites the store that the tap wrote with bytes main cannot read back. The next start
        // must fall back to 2.png rather than fail.
        try (FileOutputStream store = new FileOutputStream(main._storedir)) {
            store.write("not a stored picture".getBytes());
        }
        assertTrue(shows(start()._backgroundlab.getObject(), "2.png"));
    }
}
