// Stand-in for the B4A runtime's SoundPoolWrapper: hands on to android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

public class SoundPoolWrapper extends AbsObjectWrapper<SoundPool> {
    public void Initialize(int maxStreams) {
        setObject(new SoundPool.Builder().setMaxStreams(maxStreams).build());
    }

    /** Loads the sound (from the assets when dir is DirAssets) and gives its id; a file that isn't there gives 0. */
    public int Load(String dir, String fileName) {
        if (!dir.equals(File.getDirAssets()))
            return getObject().load(new java.io.File(dir, fileName).getPath(), 1);
        try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
            return getObject().load(fd, 1);
        } catch (IOException e) {
            Common.Log("SoundPool: cannot load '" + fileName + "': " + e);
            return 0;
        }
    }

    /** Plays the sound and gives the stream's id. */
    public int Play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return getObject().play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }

    public void Stop(int streamId) {
        getObject().stop(streamId);
    }

    public void Pause(int streamId) {
        getObject().pause(streamId);
    }

    public void SetVolume(int streamId, float leftVolume, float rightVolume) {
        getObject().setVolume(streamId, leftVolume, rightVolume);
    }

    public void Release() {
        getObject().release();
    }
}
