// Stand-in for the B4A runtime's MediaPlayerWrapper: hands on to android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    private boolean loaded;

    public void Initialize() {
        setObject(new MediaPlayer());
        loaded = false;
    }

    /** Loads the file (from the assets when dir is DirAssets); a file that isn't there loads nothing. */
    public void Load(String dir, String fileName) throws IOException {
        MediaPlayer player = getObject();
        player.reset();
        loaded = false;
        if (dir.equals(File.getDirAssets())) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } catch (IOException e) {
                Common.Log("MediaPlayer: cannot load '" + fileName + "': " + e);
                return;
            }
        } else {
            player.setDataSource(new java.io.File(dir, fileName).getPath());
        }
        player.prepare();
        loaded = true;
    }

    /** Plays what was loaded; with nothing loaded it plays nothing, as Android's MediaPlayer does. */
    public void Play() {
        if (loaded)
            getObject().start();
    }

    public void Stop() {
        getObject().stop();
    }

    public void SetVolume(float left, float right) {
        getObject().setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        getObject().setLooping(looping);
    }
}
