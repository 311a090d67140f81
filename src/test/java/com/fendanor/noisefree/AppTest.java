package com.fendanor.noisefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.List;
import java.util.function.Consumer;

/** What the tests share: main started as Android starts it, and the device's part of the sound and the dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /** The device's SoundPool, as far as the tests look at it: the asset it loaded, the volume set, its release. */
    @Implements(SoundPool.class)
    public static class Device extends ShadowSoundPool {
        long loadedOffset = -1;
        int volumeStream;
        float volume = -1;
        boolean released;

        @Implementation
        protected int load(AssetFileDescriptor fd, int priority) {
            loadedOffset = fd.getStartOffset();
            return 1;
        }

        @Implementation
        protected void setVolume(int streamId, float left, float right) {
            volumeStream = streamId;
            volume = left;
        }

        @Implementation
        protected void release() {
            released = true;
        }
    }

    static main start() {
        return Robolectric.buildActivity(main.class).setup().get();
    }

    /** Taps a colour, then acts as the device: its sound finishes loading. Gives the pool it went into. */
    static SoundPool play(View colour) {
        colour.performClick();
        SoundPool pool = main._soundpool.getObject();
        finished(pool, 1);
        return pool;
    }

    /** Acts as the device: the pool reports that a sample has finished loading. */
    static void finished(SoundPool pool, int sample) {
        SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(shadowOf(pool), "listener");
        listener.onLoadComplete(pool, sample, 0);
    }

    static Device device(SoundPool pool) {
        return Shadow.extract(pool);
    }

    static List<ShadowSoundPool.Playback> plays(SoundPool pool) {
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }

    static boolean loaded(SoundPool pool, String asset) throws Exception {
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(asset)) {
            return device(pool).loadedOffset == fd.getStartOffset();
        }
    }

    static boolean shows(View view, String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in).sameAs(((BitmapDrawable) view.getBackground()).getBitmap());
        }
    }

    /** The user's answer to the dialog that the next step opens: posted first, run while main waits for it. */
    static void answer(Consumer<AlertDialog> answer) {
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
