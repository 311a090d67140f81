/*
 * Checks playback. A tap on a colour loads its asset into a new SoundPool and, once that sample
 * has loaded, plays it looped at the bar's volume and shows the colour's selected image. Another
 * colour releases the old pool, and a second tap on the playing colour stops it. The bar sets the
 * volume of the sound playing now and of the next one.
 */
package com.fendanor.noisefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class PlayTest extends AppTest {

    @Test
    public void aTapOnAColourPlaysItLoopedAtTheBarsVolume() throws Exception {
        main activity = start();
        SoundPool pool = play(activity._pinkbutton.getObject());
        assertTrue(loaded(pool, "pink.ogg"));
        assertEquals(1, plays(pool).size());
        ShadowSoundPool.Playback playback = plays(pool).get(0);
        // Sample id 1 is what the shadow's load returns. Loop -1 means endless repeat, and 0.5 is
        // the bar's start value 50 divided by 100.
        assertEquals(1, playback.soundId);
        assertEquals(-1, playback.loop);
        assertEquals(0.5f, playback.leftVolume, 0.001f);
        // The g image marks the playing colour; the replace test shows the l image once a colour
        // stops.
        assertTrue(shows(activity._pinkselectlab.getObject(), "gpink.png"));
    }

    @Test
    public void itStartsOnceAndOnlyWhenItsOwnSampleHasLoaded() throws Exception {
        main activity = start();
        activity._brownbutton.getObject().performClick();
        SoundPool pool = main._soundpool.getObject();
        // A load-complete for another sample id must not start playback. Only main._sound, the id
        // main keeps from its load, does.
        finished(pool, main._sound + 1);
        assertEquals(0, plays(pool).size());
        finished(pool, main._sound);
        assertEquals(1, plays(pool).size());
    }

    @Test
    public void anotherColourReplacesItAndASecondTapStopsIt() throws Exception {
        main activity = start();
        SoundPool pink = play(activity._pinkbutton.getObject());
        // Grey is tapped through its select label, not its button, and still loads and plays
        // gray.ogg.
        SoundPool grey = play(activity._greyselectlabel.getObject());
        assertTrue(device(pink).released);
        assertTrue(loaded(grey, "gray.ogg"));
        assertEquals(1, plays(grey).size());
        assertTrue(shows(activity._pinkselectlab.getObject(), "lpink.png"));
        assertTrue(shows(activity._greyselectlabel.getObject(), "ggrey.png"));

        // A tap on the button of the colour that is already playing releases its pool and turns
        // its label back to the unselected image.
        activity._greybutton.getObject().performClick();
        assertTrue(device(grey).released);
        assertTrue(shows(activity._greyselectlabel.getObject(), "lgrey.png"));
    }

    @Test
    public void theBarSetsThePlayingVolumeAndTheNextOne() throws Exception {
        main activity = start();
        SoundPool violet = play(activity._violetbutton.getObject());
        assertTrue(shows(activity._violetselectlab.getObject(), "gviolet.png"));
        assertEquals(activity._violetbutton.getObject().getTop(), activity._violetselectlab.getObject().getTop());
        // Progress 80 gives 0.8, set on stream id 1, the id main holds for the running sound.
        activity._volumebar.getObject().setProgress(80);
        assertEquals(1, device(violet).volumeStream);
        assertEquals(0.8f, device(violet).volume, 0.001f);
        SoundPool blue = play(activity._bluebutton.getObject());
        assertTrue(shows(activity._blueselectlab.getObject(), "gblue.png"));
        assertEquals(activity._bluebutton.getObject().getTop(), activity._blueselectlab.getObject().getTop());
        // The next colour starts at the last bar value, 0.8 rather than 0.5, and its new pool
        // stays unreleased.
        assertEquals(0.8f, plays(blue).get(0).leftVolume, 0.001f);
        assertFalse(device(blue).released);
    }
}
