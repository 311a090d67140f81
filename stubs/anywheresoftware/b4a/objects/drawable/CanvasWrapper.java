// Stand-in for the B4A runtime's CanvasWrapper; the app uses its BitmapWrapper alone.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Loads the picture from the dir (DirAssets: the APK's assets) and file name. */
        public void Initialize(String dir, String fileName) throws IOException {
            try (InputStream in = File.openInputStream(dir, fileName)) {
                setObject(BitmapFactory.decodeStream(in));
            }
        }
    }
}
