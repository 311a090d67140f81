// Stand-in for the plumbing that the B4A compiler writes into each service module: the service's own BA
// loads the module's subs, and each start raises its Service_Start sub.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class B4AService extends Service {
    private BA processBA;

    @Override
    public void onCreate() {
        super.onCreate();
        processBA = new BA(this, null, null, getPackageName(), getClass().getName());
        processBA.loadHtSubs(getClass());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processBA.raiseEvent2(null, true, "service_start", false, intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
