/*
 * Runs an Android screen that plays looping coloured-noise assets, either through a MediaPlayer
 * (sound mode 1) or through a SoundPool (sound mode 2, the mode set on create). Lifecycle
 * callbacks forward to a process-wide BA object, which raises named events such as
 * "activity_create", "activity_resume" and "<prefix>_click" that are dispatched to the lowercase
 * static _name methods loaded by loadHtSubs. Setup that needs real sizes waits until the root
 * BALayout has a nonzero width, polled every 5 ms by WaitForLayout, and only then are the globals
 * reset and the create and resume events raised. Static fields keep process-level state across
 * activity instances, while instance view fields are replaced in _globals on each create and
 * reached through mostCurrent. The chosen background image name is kept in an encrypted file under
 * internal storage, and a time dialog schedules one of two services to start at a stop time.
 */
package com.fendanor.noisefree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.audio.SoundPoolWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;

import canalrun.b4a.amznwrapper.AMZNWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the BA runtime can register menu items through addMenuItem and raise
 * events against this activity.
 */
public class main extends Activity implements B4AActivity {
    /**
     * Instance currently in the foreground: set in onCreate and onResume, cleared in onPause;
     * every static _ method reaches its views through it, so those methods assume it is non-null
     * when they run.
     */
    public static main mostCurrent;
    /**
     * Set once the root layout has been measured; WaitForLayout stops rescheduling itself when it
     * is true, and onCreate resets it to false for every new instance.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create event has been raised; it selects creation of processBA
     * in onCreate and is passed to _activity_create as its first-time flag.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so process-level fields of this module and the four service
     * modules are set only once per process.
     */
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide runtime built only by the first onCreate; every lifecycle method calls into it,
     * so it must exist before any event is raised.
     */
    public static BA processBA;
    /**
     * Per-instance runtime built in afterFirstLayout; it stays null until then, which onResume
     * uses to tell whether creation has finished.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem; null means no items were added, and onCreateOptionsMenu then
     * returns false so no menu is shown.
     */
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    /**
     * With includeTitle false, onCreate requests FEATURE_NO_TITLE before any content view is set.
     */
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next non-first onCreate
     * finishes it if it is a different object, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    public static AnalyticsTracker _tracker = null;
    /**
     * Path of the file that holds the background image name, set in _activity_create to the
     * internal directory plus "/NOISE/store".
     */
    public static String _storedir = "";
    /**
     * Background asset name of the form "<number>.png"; _btnad_click parses the number in front of
     * the last four characters, so this shape must be kept.
     */
    public static String _bgimg = "";
    /**
     * Timer created in _process_globals with a 15000 ms interval and enabled in _adbuttonadd.
     */
    public static Timer _adtimer = null;
    /**
     * Hours and minutes chosen in the time dialog of _settimer, capped there at 1 hour 59 minutes.
     */
    public static int _timerhours = 0;
    public static int _timerminutes = 0;
    /**
     * Player used when _soundmode is 1; _buttongo reinitializes it for every new sound.
     */
    public static MediaPlayerWrapper _mediaplayer = null;
    /**
     * Pool used when _soundmode is 2; it is released by _grajstop and reinitialized by _loadsp for
     * every new sound.
     */
    public static SoundPoolWrapper _soundpool = null;
    /**
     * ID returned by the latest SoundPool Load; _sploaded_event compares the load-complete sample
     * ID against it before playback starts.
     */
    public static int _sound = 0;
    /**
     * Timer with a 100 ms interval, enabled in _activity_resume and disabled in _activity_pause.
     */
    public static Timer _tim1 = null;
    public static int _screenwidth = 0;
    public static int _screenheight = 0;
    /**
     * Set to 1 by _activity_create so the resume that follows create skips MediaPlayer.Play;
     * _activity_resume clears it, so later resumes call Play.
     */
    public static int _resumeflag = 0;
    public static SocketWrapper.ServerSocketWrapper _serversocket = null;
    /**
     * 1 when the server socket reports a non-empty IP in _activity_create, otherwise 0; checked in
     * _buttongo_click.
     */
    public static int _networkavailable = 0;
    public static String _public_key = "";
    public static String _sc_check = "";
    public static String _pc_check = "";
    public static boolean _to_check = false;
    public static int _se = 0;
    /**
     * Set by _loadsp; _sploaded_event ignores load-complete events until it is true. Only _globals
     * sets it back to false.
     */
    public static boolean _loadrequested = false;
    /**
     * SoundPool playback volume in the range 0 to 1; 0.5 on create and updated from the volume bar
     * in sound mode 2.
     */
    public static float _volume = 0f;
    public static String _amazonadkey = "";
    public static int _pm = 0;
    public static int _spareintb = 0;
    public static int _spareintc = 0;
    public static int _spareintd = 0;
    public static int _spareinte = 0;
    /**
     * Chooses the playback path: 1 uses _mediaplayer, 2 uses _soundpool; _activity_create sets 2.
     */
    public static int _soundmode = 0;
    /**
     * Re-entry guard for _overlayadd, needed because its wait loop runs DoEvents and can dispatch
     * another click.
     */
    public static boolean _execd = false;
    /**
     * Current fade level from 0 to 100 and its direction, 0 rising and 1 falling, both driven by
     * _fadevolume.
     */
    public static int _fadelevel = 0;
    public static int _fadedirection = 0;
    /**
     * Asset names of the sound last chosen and the sound now playing; when they are equal the next
     * press stops playback, and an empty _playingsound means nothing plays.
     */
    public static String _selectedsound = "";
    public static String _playingsound = "";
    public static int _sizebas = 0;
    public static String _txt = "";
    public static String _bl = "";
    public static String _vl = "";
    public static String _texta = "";
    public static String _grw = "";
    public static String _pl = "";
    public static String _br = "";
    public static String _wh = "";
    public static String _textb = "";
    public static String _textc = "";
    /**
     * Text size factor derived from screen height in _activity_create and applied to _sizebas for
     * the title label.
     */
    public static float _textscale = 0f;
    public static int _labelcolor = 0;
    public static int _ovcolor = 0;

    /**
     * Cached results of subExists for the key handlers, looked up on the first key event and
     * reused afterwards.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Per-activity view wrappers: _globals replaces each with a fresh uninitialized object on
     * every create, and _activity_create initializes them before _buildlayout adds them to the
     * screen.
     */
    public PanelWrapper _adpanel = null;
    public ButtonWrapper _backgroundbutton = null;
    public AMZNWrapper _amazonad = null;
    public ButtonWrapper _freqplusbutton = null;
    public ButtonWrapper _freqminusbutton = null;
    public ButtonWrapper _ampplusbutton = null;
    public ButtonWrapper _ampminusbutton = null;
    public ButtonWrapper _closebutton = null;
    public AdViewWrapper _bannerad = null;
    public LabelWrapper _overlaylabel = null;
    public SeekBarWrapper _sparebar = null;
    public SeekBarWrapper _volumebar = null;
    public LabelWrapper _hintlabel = null;
    public CompoundButtonWrapper.ToggleButtonWrapper _togglebutton = null;
    public LabelWrapper _xxhint = null;
    public LabelWrapper _yyhint = null;
    public LabelWrapper _zzhint = null;
    public LabelWrapper _zzzhint = null;
    public LabelWrapper _splab1 = null;
    public LabelWrapper _splab2 = null;
    public LabelWrapper _splab3 = null;
    public LabelWrapper _sparelabel1 = null;
    public LabelWrapper _sparelabel2 = null;
    public LabelWrapper _sparelabel3 = null;
    public LabelWrapper _pinkbutton = null;
    public LabelWrapper _greybutton = null;
    public LabelWrapper _brownbutton = null;
    public LabelWrapper _violetbutton = null;
    public LabelWrapper _whitebutton = null;
    public LabelWrapper _bluebutton = null;
    public LabelWrapper _offbutton = null;
    public LabelWrapper _sparelabel4 = null;
    public LabelWrapper _clockbutton = null;
    public LabelWrapper _backgroundlab = null;
    public LabelWrapper _sparelabel5 = null;
    public LabelWrapper _titlelabel = null;
    public LabelWrapper _pinkselectlab = null;
    public LabelWrapper _greyselectlabel = null;
    public LabelWrapper _brownselectlabel = null;
    public LabelWrapper _blueselectlab = null;
    public LabelWrapper _whiteselectlab = null;
    public LabelWrapper _violetselectlab = null;
    public LabelWrapper _sparelabel6 = null;
    public LabelWrapper _offlabel = null;
    public LabelWrapper _timerlabel = null;
    /**
     * Handles of the service modules whose process globals initializeProcessGlobals sets; rl and
     * rll are scheduled by _settimer and noti is started and stopped by this activity.
     */
    public rl _timerservicea = null;
    public noti _noti = null;
    public osc _oscservice = null;
    public rll _timerserviceb = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first instance creates the process runtime, loads its handler table for this class
        // and sets the device scale from display density; later instances instead finish a stale
        // earlier instance.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "com.fendanor.noisefree", "com.fendanor.noisefree.main");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            // The p != this check keeps a reused instance from finishing itself.
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // The oncreate hook and the window feature request both precede setContentView, since
        // requestFeature must be called before content is set.
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        mostCurrent = this;
        // Clears the old activity reference in the shared process state, so nothing reaches a
        // previous activity's runtime until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that the WaitForLayout run for this instance does not return early.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when the starter helper returns true is the first layout check posted here, 5 ms
        // later; otherwise the helper, which received wl, is left to run it.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a nonzero width, then fixes the layout params to
     * the measured size and runs afterFirstLayout a single time.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            // A pause between posts clears mostCurrent, which stops the polling for that instance.
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copies the measured height and width into the layout params so they hold fixed pixel
            // values before any views are added.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();

            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the per-instance runtime, wraps the activity, runs process and activity globals, then
     * raises activity_create with the first-time flag followed by activity_resume.
     */
    private void afterFirstLayout() {
        // An instance replaced before its layout was measured does nothing here.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.fendanor.noisefree", "com.fendanor.noisefree.main");

        // Services reach the activity runtime through a weak reference, so the shared state does
        // not keep it reachable after the activity goes away.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View IDs start again from 0 for each new activity.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity first and the activity wrapper
        // is reinitialized before globals run.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fendanor.noisefree.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals, then activity globals, then the create event, because
        // _activity_create initializes the wrappers that _globals just created.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after create, so the next instance takes the previous-instance branch in
        // onCreate.
        isFirst = false;
        // The create event can make another instance current, for example by finishing this one;
        // if so the resume event is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11 and is called by reflection, so the menu
        // is rebuilt after create may have added items.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items are kept in insertion order and become platform menu items in onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a home-click handler exists; ActionBar is
            // reached by reflection, so the class is not referenced directly.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, shown in the action bar
                        // when it fits.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul, so a click raises "<name>_click" on the
            // listener.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar home item; it raises its own event instead of
        // reaching the normal menu handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a handler exists, so focus changes cost nothing otherwise.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event sender.
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Returns this class so other modules can refer to the activity as a component.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * With a keypress handler present, the back key on API 18 and later is consumed at once and
     * handled on a later message; other keys are handled synchronously and reach super only if the
     * handler does not consume them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                // Consuming the back press now and deciding on the next message lets the handler's
                // answer still finish the activity through runDirectly.
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress and turns its result into consumed or not; a false result for the
     * back key finishes the activity.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null result counts as consumed. With _activity_keypress returning true only for
            // KEYCODE_MENU, the menu key is consumed, back gives false and finishes the activity,
            // and any other key returns false to super.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        // Works like onKeyDown without the back-key special case: a true or null result consumes
        // the key.
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launching
        // intent.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Skipped when creation never finished. Otherwise raises activity_pause with the finishing
     * flag, marks the process paused and clears mostCurrent; an instance that is not finishing is
     * remembered so the next onCreate can finish it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        // Open message boxes are dismissed before the pause event runs.
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * During the first creation activityBA is still null, so resume is raised from
     * afterFirstLayout instead; otherwise it is posted so it runs after the current callback
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still
     * current when the message runs, so a pause or a newer instance in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the runtime before the hook, so the runtime's result handling runs
        // first.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the "globals" event, which runs _globals and resets every per-activity field.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * The flag is set before the calls, so a failure is not retried; checked exceptions are
     * wrapped in RuntimeException to fit the signature.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                rl._process_globals();
                noti._process_globals();
                osc._process_globals();
                rll._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Creates the process-level objects: tracker, timers, media player, sound pool and server
     * socket, and resets the counters and strings they use.
     */
    public static String _process_globals() throws Exception {
        _tracker = new AnalyticsTracker();
        _storedir = "";
        _bgimg = "";
        _adtimer = new Timer();
        // The timer event name comes from a BA.__b call at run time; the interval is 15000 ms.
        _adtimer.Initialize(processBA, BA.__b(new byte[]{}, 985603), 15000L);
        _timerhours = 0;
        _timerminutes = 0;
        _mediaplayer = new MediaPlayerWrapper();
        _soundpool = new SoundPoolWrapper();
        _sound = 0;
        _tim1 = new Timer();
        _screenwidth = 0;
        _screenheight = 0;
        _resumeflag = 0;
        _serversocket = new SocketWrapper.ServerSocketWrapper();
        _networkavailable = 0;
        _public_key = "";
        // _public_key and _pc_check take values from BA.__b calls; _pc_check is compared with
        // _sc_check in _buttongo_click.
        _public_key = BA.__b(new byte[]{}, 36222);
        _sc_check = "";
        _pc_check = "";
        _pc_check = BA.__b(new byte[]{}, 250310);
        _to_check = false;
        _to_check = false;
        _se = 0;
        return "";
    }

    /**
     * Resets per-activity state: every view wrapper is replaced by a new uninitialized object on
     * mostCurrent, so mostCurrent must be set before the globals event is raised.
     */
    public static String _globals() throws Exception {
        _loadrequested = false;
        _volume = 0f;
        mostCurrent._adpanel = new PanelWrapper();
        mostCurrent._backgroundbutton = new ButtonWrapper();
        mostCurrent._amazonad = new AMZNWrapper();
        _amazonadkey = "";
        mostCurrent._freqplusbutton = new ButtonWrapper();
        mostCurrent._freqminusbutton = new ButtonWrapper();
        mostCurrent._ampplusbutton = new ButtonWrapper();
        mostCurrent._ampminusbutton = new ButtonWrapper();
        mostCurrent._closebutton = new ButtonWrapper();
        _pm = 0;
        _spareintb = 0;
        _spareintc = 0;
        _spareintd = 0;
        _spareinte = 0;
        _soundmode = 0;
        mostCurrent._bannerad = new AdViewWrapper();
        mostCurrent._overlaylabel = new LabelWrapper();
        _execd = false;
        mostCurrent._sparebar = new SeekBarWrapper();
        mostCurrent._volumebar = new SeekBarWrapper();
        mostCurrent._hintlabel = new LabelWrapper();
        mostCurrent._togglebutton = new CompoundButtonWrapper.ToggleButtonWrapper();
        _fadelevel = 0;
        _fadedirection = 0;
        mostCurrent._xxhint = new LabelWrapper();
        mostCurrent._yyhint = new LabelWrapper();
        mostCurrent._zzhint = new LabelWrapper();
        mostCurrent._zzzhint = new LabelWrapper();
        mostCurrent._splab1 = new LabelWrapper();
        mostCurrent._splab2 = new LabelWrapper();
        mostCurrent._splab3 = new LabelWrapper();
        mostCurrent._sparelabel1 = new LabelWrapper();
        mostCurrent._sparelabel2 = new LabelWrapper();
        mostCurrent._sparelabel3 = new LabelWrapper();
        mostCurrent._pinkbutton = new LabelWrapper();
        mostCurrent._greybutton = new LabelWrapper();
        mostCurrent._brownbutton = new LabelWrapper();
        mostCurrent._violetbutton = new LabelWrapper();
        mostCurrent._whitebutton = new LabelWrapper();
        mostCurrent._bluebutton = new LabelWrapper();
        mostCurrent._offbutton = new LabelWrapper();
        mostCurrent._sparelabel4 = new LabelWrapper();
        mostCurrent._clockbutton = new LabelWrapper();
        mostCurrent._backgroundlab = new LabelWrapper();
        mostCurrent._sparelabel5 = new LabelWrapper();
        mostCurrent._titlelabel = new LabelWrapper();
        mostCurrent._pinkselectlab = new LabelWrapper();
        mostCurrent._greyselectlabel = new LabelWrapper();
        mostCurrent._brownselectlabel = new LabelWrapper();
        mostCurrent._blueselectlab = new LabelWrapper();
        mostCurrent._whiteselectlab = new LabelWrapper();
        mostCurrent._violetselectlab = new LabelWrapper();
        mostCurrent._sparelabel6 = new LabelWrapper();
        mostCurrent._offlabel = new LabelWrapper();
        mostCurrent._timerlabel = new LabelWrapper();
        _selectedsound = "";
        _playingsound = "";
        _sizebas = 0;
        _txt = "";
        _bl = "";
        _vl = "";
        _texta = "";
        _grw = "";
        _pl = "";
        _br = "";
        _wh = "";
        _textb = "";
        _textc = "";
        _textscale = 0f;
        _labelcolor = 0;
        _ovcolor = 0;
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // 0.5 matches the value 50 that _buildlayout sets on the volume bar, read as 50 / 100.
        _volume = 0.5f;
        mostCurrent._overlaylabel.Initialize(mostCurrent.activityBA, "");
        _execd = false;
        // Sound mode 2 sends _buttongo and _barvolume_valuechanged down the SoundPool path.
        _soundmode = 2;
        String dirInternal = File.getDirInternal();
        _storedir = dirInternal + "/NOISE/store";
        // File.Exists with an empty file name checks the NOISE directory path itself; it is
        // created when missing so _writeimg has a parent directory for the store file.
        if (!File.Exists(dirInternal + "/NOISE", "")) {
            File.MakeDir(dirInternal, "NOISE");
        }
        // The noti service is started on every create and stopped only in _bx_click.
        Common.StartService(mostCurrent.activityBA, noti.getObject());
        // The string passed to Initialize is the event prefix, so a click on this button raises
        // "bfreqp_click".
        mostCurrent._freqplusbutton.Initialize(mostCurrent.activityBA, "BfreqP");
        mostCurrent._freqminusbutton.Initialize(mostCurrent.activityBA, "BfreqM");
        mostCurrent._ampplusbutton.Initialize(mostCurrent.activityBA, "BampP");
        mostCurrent._ampminusbutton.Initialize(mostCurrent.activityBA, "BampM");
        mostCurrent._closebutton.Initialize(mostCurrent.activityBA, "Bclose");
        // The tracker is initialized on first create; if it still reports uninitialized after the
        // start event, it is initialized again and a second start event is sent with another
        // category.
        if (_firsttime) {
            _tracker.Initialize(processBA);
        }
        _tracker.TrackEvent(processBA, "NoiseF", "start", "", 100L);
        if (!_tracker.IsInitialized()) {
            _tracker.Initialize(processBA);
            _tracker.TrackEvent(processBA, "NOISE", "start", "", 100L);
        }
        _se = 0;
        mostCurrent._volumebar.Initialize(mostCurrent.activityBA, "barVOLUME");
        // This overlay colour is replaced in _buildlayout by one with alpha 70.
        _ovcolor = Colors.ARGB(240, 240, 240, 1);
        _labelcolor = 0;
        _resumeflag = 1;
        _screenwidth = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Width;
        // Text scale is activity height over 320, reduced by 0.6 above 500 px: a height of 800
        // gives 2.5, then 1.5, so the title size is 23 × 1.5 = 34.5.
        _screenheight = mostCurrent._activity.getHeight();
        _textscale = (float) (_screenheight / 320.0);
        if (_screenheight > 500) {
            _textscale = (float) (_textscale * 0.6);
        }
        _sizebas = 23;
        _txt = " ";
        _texta = "";
        _grw = "Grey";
        _pl = "Pink";
        _br = "Brown";
        _wh = "White";
        _bl = "Blue";
        _vl = "Violet";
        // The device layout values replace the width and height taken above; only the text scale
        // uses the activity height.
        LayoutValues layoutValues = Common.GetDeviceLayoutValues(mostCurrent.activityBA);
        _screenwidth = layoutValues.Width;
        _screenheight = layoutValues.Height;
        mostCurrent._sparelabel1.Initialize(mostCurrent.activityBA, "");
        mostCurrent._sparelabel2.Initialize(mostCurrent.activityBA, "");
        mostCurrent._sparelabel3.Initialize(mostCurrent.activityBA, "");
        // Event prefixes link buttons to handlers: Biv pink, Bv grey, Bvi brown, Bvii blue, Bviii
        // white, Bix violet, Bx close and Bxii timer; each B handler calls the matching L handler.
        mostCurrent._pinkbutton.Initialize(mostCurrent.activityBA, "Biv");
        mostCurrent._greybutton.Initialize(mostCurrent.activityBA, "Bv");
        mostCurrent._brownbutton.Initialize(mostCurrent.activityBA, "Bvi");
        mostCurrent._violetbutton.Initialize(mostCurrent.activityBA, "Bix");
        mostCurrent._whitebutton.Initialize(mostCurrent.activityBA, "Bviii");
        mostCurrent._bluebutton.Initialize(mostCurrent.activityBA, "Bvii");
        mostCurrent._offbutton.Initialize(mostCurrent.activityBA, "Bx");
        mostCurrent._sparelabel4.Initialize(mostCurrent.activityBA, "");
        mostCurrent._clockbutton.Initialize(mostCurrent.activityBA, "Bxii");
        mostCurrent._backgroundlab.Initialize(mostCurrent.activityBA, "");
        mostCurrent._sparelabel5.Initialize(mostCurrent.activityBA, "");
        mostCurrent._titlelabel.Initialize(mostCurrent.activityBA, "");
        // The selection labels use the L prefixes, so tapping a label runs the same handler as
        // tapping its button.
        mostCurrent._pinkselectlab.Initialize(mostCurrent.activityBA, "Liv");
        mostCurrent._greyselectlabel.Initialize(mostCurrent.activityBA, "Lv");
        mostCurrent._brownselectlabel.Initialize(mostCurrent.activityBA, "Lvi");
        mostCurrent._blueselectlab.Initialize(mostCurrent.activityBA, "Lvii");
        mostCurrent._whiteselectlab.Initialize(mostCurrent.activityBA, "Lviii");
        mostCurrent._violetselectlab.Initialize(mostCurrent.activityBA, "Lix");
        mostCurrent._sparelabel6.Initialize(mostCurrent.activityBA, "");
        mostCurrent._offlabel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._timerlabel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._xxhint.Initialize(mostCurrent.activityBA, "xx");
        mostCurrent._yyhint.Initialize(mostCurrent.activityBA, "yy");
        mostCurrent._splab1.Initialize(mostCurrent.activityBA, "");
        mostCurrent._splab2.Initialize(mostCurrent.activityBA, "");
        mostCurrent._splab3.Initialize(mostCurrent.activityBA, "");
        mostCurrent._zzhint.Initialize(mostCurrent.activityBA, "zz");
        mostCurrent._zzzhint.Initialize(mostCurrent.activityBA, "zzz");
        // Must come after every label above is initialized, because _buildlayout adds them to the
        // activity.
        _buildlayout();
        // On first create only, the media player and the 100 ms timer are set up and the pool is
        // initialized with one stream, released by _grajstop, then given a load with an empty
        // asset name.
        if (_firsttime) {
            _mediaplayer.Initialize();
            _mediaplayer.Load(File.getDirAssets(), "");
            _tim1.Initialize(processBA, "timer1", 100L);
            _playingsound = "";
            _selectedsound = "";
            _soundpool.Initialize(1);
            _grajstop();
            _sound = _soundpool.Load(File.getDirAssets(), "");
        }
        // The socket is closed and reopened on port 0 on each create; an empty IP from it sets the
        // network flag to 0.
        _serversocket.Close();
        _serversocket.Initialize(processBA, 0, "");
        _networkavailable = 1;
        if (_serversocket.GetMyIP().equals("")) {
            _networkavailable = 0;
        }
        // The ad button and ad panel are added after the main layout, so they are placed on top of
        // it.
        _adbuttonadd();
        // registers SPLoaded_Event as the SoundPool load-complete listener
        JavaObject soundPoolObject = new JavaObject();
        soundPoolObject.setObject(_soundpool.getObject());
        Object listener = soundPoolObject.CreateEvent(processBA, "android.media.SoundPool.OnLoadCompleteListener", "SPLoaded", false);
        // CreateEvent builds a proxy that raises SPLoaded_Event with the method name and argument
        // array, which _sploaded_event reads.
        soundPoolObject.RunMethod("setOnLoadCompleteListener", new Object[]{listener});
        return "";
    }

    /**
     * True only for the menu key, which then is consumed; every other key returns false, so the
     * back key finishes the activity in HandleKeyDelayed.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        return _keycode == KeyCodes.KEYCODE_MENU;
    }

    /**
     * Pausing stops the 100 ms timer and sends a tracker event.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        _tracker.TrackEvent(processBA, "", "", "", 100L);
        _tim1.setEnabled(false);
        return "";
    }

    /**
     * The first resume after create skips Play because _resumeflag is 1; later resumes call
     * _mediaplayer.Play whatever the sound mode, then re-enable the timer and run one tick
     * directly.
     */
    public static String _activity_resume() throws Exception {
        if (_resumeflag == 0) {
            _mediaplayer.Play();
        }
        _resumeflag = 0;
        _tim1.setEnabled(true);
        _timer1_tick();
        _trackresume();
        return "";
    }

    /**
     * Ad callbacks only log what happened.
     */
    public static String _ad_adscreendismissed() throws Exception {
        Common.Log("screen dismissed");
        return "";
    }

    public static String _ad_failedtoreceivead(String _erro) throws Exception {
        Common.Log("failed: " + _erro);
        return "";
    }

    public static String _ad_receivead() throws Exception {
        Common.Log("received");
        return "";
    }

    /**
     * Below 320 dip of width this only logs. Otherwise it adds a square button at the top right
     * and a 300 × 50 dip ad panel at the bottom. Example: height 1280 gives a side of 1280 / 11 =
     * 116 px, and width 720 gives a left of (int)(720 − 116.36 × 1.3) = 568.
     */
    public static String _adbuttonadd() throws Exception {
        if (_screenwidth < Common.DipToCurrent(320)) {
            Common.Log("SCTSszer");
        } else {
            BitmapDrawable drawable = new BitmapDrawable();
            mostCurrent._backgroundbutton.Initialize(mostCurrent.activityBA, "btnAd");
            mostCurrent._activity.AddView(mostCurrent._backgroundbutton.getObject(),
                    (int) (_screenwidth - _screenheight / 11.0 * 1.3), 0, (int) (_screenheight / 11.0), (int) (_screenheight / 11.0));
            drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "tlobutt.png").getObject());
            mostCurrent._backgroundbutton.setBackground(drawable.getObject());
            int panelWidth = Common.DipToCurrent(300);
            int panelHeight = Common.DipToCurrent(50);
            mostCurrent._adpanel.Initialize(mostCurrent.activityBA, "");
            mostCurrent._activity.AddView(mostCurrent._adpanel.getObject(), 0, 0, panelWidth, panelHeight);
            // The panel starts at 320 dip, just right of the 320 dip wide banner that _buildlayout
            // puts at the bottom-left, and both are 50 dip tall.
            mostCurrent._adpanel.setLeft(Common.DipToCurrent(320));
            mostCurrent._adpanel.setTop(_screenheight - Common.DipToCurrent(50));
            Common.Log("");
            Common.Log("" + BA.NumberToString(mostCurrent._adpanel.getLeft()));
            Common.Log("" + BA.NumberToString(mostCurrent._adpanel.getTop()));
            Common.Log("" + BA.NumberToString(mostCurrent._adpanel.getWidth()));
            Common.Log("" + BA.NumberToString(mostCurrent._adpanel.getHeight()));
            // The same BitmapDrawable wrapper is reinitialized with the panel image.
            drawable.Initialize(Common.LoadBitmap(File.getDirAssets(), "trans.png").getObject());
            mostCurrent._adpanel.setBackground(drawable.getObject());
            mostCurrent._amazonad.Initialize(mostCurrent.activityBA, "", _amazonadkey, "", true);
            // The ad view fills the panel, using the panel's current width and height.
            mostCurrent._adpanel.AddView(mostCurrent._amazonad.getObject(), 0, 0,
                    mostCurrent._adpanel.getWidth(), mostCurrent._adpanel.getHeight());
            // One ad is loaded at once, then _adtimer is enabled with its 15000 ms interval.
            _tmrad_tick();
            _adtimer.setEnabled(true);
        }
        return "";
    }

    /**
     * Clears all highlights, then toggles: choosing the sound already playing stops it, and any
     * other choice starts it. Mode 1 reloads the MediaPlayer and loops at bar value / 100, so 50
     * gives 0.5; mode 2 shows the overlay and loads the pool, and playback begins in the
     * load-complete event.
     */
    public static String _buttongo() throws Exception {
        _tlonaprzez();
        if (_soundmode == 1) {
            if (_selectedsound.equals(_playingsound)) {
                _mediaplayer.Stop();
                _playingsound = "";
            } else {
                _mediaplayer.Stop();
                _mediaplayer.Initialize();
                _mediaplayer.Load(File.getDirAssets(), _selectedsound);
                _mediaplayer.Play();
                _mediaplayer.setLooping(true);
                _playingsound = _selectedsound;
                _mediaplayer.SetVolume((float) (mostCurrent._volumebar.getValue() / 100.0),
                        (float) (mostCurrent._volumebar.getValue() / 100.0));
                _tracker.TrackEvent(processBA, "", _selectedsound, "", 100L);
            }
        }
        if (_soundmode == 2) {
            _overlayadd();
            if (_selectedsound.equals(_playingsound)) {
                _grajstop();
                _playingsound = "";
            } else {
                _loadsp(_selectedsound);
                _playingsound = _selectedsound;
                _tracker.TrackEvent(processBA, "", _selectedsound, "SoundP", 100L);
            }
        }
        return "";
    }

    /**
     * Bar value / 100 gives the volume, so 75 becomes 0.75. Mode 1 sets it on the MediaPlayer;
     * mode 2 sets it on SoundPool stream 1 and stores it in _volume for the next Play.
     */
    public static String _barvolume_valuechanged(int _value, boolean _userchanged) throws Exception {
        if (_soundmode == 1) {
            _mediaplayer.SetVolume((float) (mostCurrent._volumebar.getValue() / 100.0),
                    (float) (mostCurrent._volumebar.getValue() / 100.0));
        }
        if (_soundmode == 2) {
            Common.Log("" + BA.NumberToString(_sound));
            _soundpool.SetVolume(1, (float) (mostCurrent._volumebar.getValue() / 100.0),
                    (float) (mostCurrent._volumebar.getValue() / 100.0));
            _volume = (float) (mostCurrent._volumebar.getValue() / 100.0);
        }
        return "";
    }

    /**
     * The button click handlers only delegate to the label handlers, so both views behave alike.
     */
    public static String _biv_click() throws Exception {
        _liv_click();
        return "";
    }

    public static String _bix_click() throws Exception {
        _lix_click();
        return "";
    }

    public static String _btnad_click() throws Exception {
        // cycles through the numbered background images 1..12
        int next = (int) Double.parseDouble(_bgimg.substring(0, _bgimg.length() - 4)) + 1;
        // "7.png" gives 7 + 1 = 8 and "8.png"; "12.png" gives 13, which wraps to "1.png". A name
        // without a number before a four-character extension makes parseDouble throw.
        _bgimg = "" + BA.NumberToString(next >= 13 ? 1 : next) + ".png";
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(File.getDirAssets(), _bgimg);
        mostCurrent._backgroundlab.SetBackgroundImage(bitmap.getObject());
        Common.Log(_bgimg);
        // The new name is saved at once so _readimg restores it on the next create.
        _writeimg();
        return "";
    }

    public static String _buttongo_click() throws Exception {
        // Shows an error box when the network flag is not 1 or the two check strings differ, and
        // otherwise does nothing.
        if (_networkavailable != 1 || !_sc_check.equals(_pc_check)) {
            Common.Msgbox("????", "Error", mostCurrent.activityBA);
        }
        return "";
    }

    public static String _bv_click() throws Exception {
        _lv_click();
        return "";
    }

    public static String _bvi_click() throws Exception {
        _lvi_click();
        return "";
    }

    public static String _bvii_click() throws Exception {
        _lvii_click();
        return "";
    }

    public static String _bviii_click() throws Exception {
        _lviii_click();
        return "";
    }

    /**
     * Asks for confirmation with a modal box; on the positive answer it stops both players, stops
     * the noti service and finishes the activity.
     */
    public static String _bx_click() throws Exception {
        int result = Common.Msgbox2("CLOSE?", "Please confirm", "YES", "", "", (Bitmap) Common.Null,
                mostCurrent.activityBA);
        if (result == DialogResponse.POSITIVE) {
            _mediaplayer.Stop();
            _grajstop();
            Common.StopService(mostCurrent.activityBA, noti.getObject());
            mostCurrent._activity.Finish();
        }
        return "";
    }

    public static String _bxii_click() throws Exception {
        _settimer();
        return "";
    }

    /**
     * Rounds to whole seconds, then splits into minutes and two-digit seconds: 125400 ms gives 125
     * s, then "2:05".
     */
    public static String _milli2minsec(int _milli) throws Exception {
        int sec = (int) Common.Round(_milli / 1000.0);
        int min = (int) Common.Floor(sec / 60.0);
        int sec1 = sec % 60;
        return Common.NumberFormat(min, 1, 0) + ":" + Common.NumberFormat(sec1, 2, 0);
    }

    /**
     * A new pool needs its own listener, so the listener is attached again after Initialize. The
     * empty-name load runs first; _sound keeps the ID of the second load, so only that completion
     * starts playback.
     */
    public static String _loadsp(String _file) throws Exception {
        _grajstop();
        _soundpool.Initialize(2);
        JavaObject soundPoolObject = new JavaObject();
        soundPoolObject.setObject(_soundpool.getObject());
        Object listener = soundPoolObject.CreateEvent(processBA, "android.media.SoundPool.OnLoadCompleteListener", "SPLoaded", false);
        soundPoolObject.RunMethod("setOnLoadCompleteListener", new Object[]{listener});
        _sound = _soundpool.Load(File.getDirAssets(), "");
        _sound = _soundpool.Load(File.getDirAssets(), _file);
        _loadrequested = true;
        return "";
    }

    /**
     * Stops and pauses the ID in _sound, then releases the whole pool; the pool must be
     * initialized again before the next Load, which _loadsp does.
     */
    public static String _grajstop() throws Exception {
        Common.Log("sp Stop>>  " + BA.NumberToString(_sound));
        _soundpool.Stop(_sound);
        _soundpool.Pause(_sound);
        _soundpool.Release();
        return "";
    }

    public static String _lc_check_allow() throws Exception {
        return "";
    }

    /**
     * Both the refusal and the error callback stop the MediaPlayer; the allow callback does
     * nothing.
     */
    public static String _lc_check_dontallow() throws Exception {
        _mediaplayer.Stop();
        return "";
    }

    public static String _lc_check_error(String _error) throws Exception {
        _mediaplayer.Stop();
        return "";
    }

    public static String _li_click() throws Exception {
        return "";
    }

    /**
     * Each colour handler sets the asset name and toggles through _buttongo; _buttongo has already
     * reset every label to its plain image, so only a sound that is now playing gets its "g"
     * highlight image.
     */
    public static String _liv_click() throws Exception {
        _selectedsound = "pink.ogg";
        _buttongo();
        if (_selectedsound.equals(_playingsound)) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            bitmap.Initialize(File.getDirAssets(), "gpink.png");
            mostCurrent._pinkselectlab.SetBackgroundImage(bitmap.getObject());
        }
        return "";
    }

    public static String _lix_click() throws Exception {
        _selectedsound = "violet.ogg";
        _buttongo();
        if (_selectedsound.equals(_playingsound)) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            bitmap.Initialize(File.getDirAssets(), "gviolet.png");
            mostCurrent._violetselectlab.SetBackgroundImage(bitmap.getObject());
        }
        return "";
    }

    public static String _lv_click() throws Exception {
        _selectedsound = "gray.ogg";
        _buttongo();
        if (_selectedsound.equals(_playingsound)) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            bitmap.Initialize(File.getDirAssets(), "ggrey.png");
            mostCurrent._greyselectlabel.SetBackgroundImage(bitmap.getObject());
        }
        return "";
    }

    public static String _lvi_click() throws Exception {
        _selectedsound = "brown.ogg";
        _buttongo();
        if (_selectedsound.equals(_playingsound)) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            bitmap.Initialize(File.getDirAssets(), "gbrown.png");
            mostCurrent._brownselectlabel.SetBackgroundImage(bitmap.getObject());
        }
        return "";
    }

    public static String _lvii_click() throws Exception {
        _selectedsound = "blue.ogg";
        _buttongo();
        if (_selectedsound.equals(_playingsound)) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            bitmap.Initialize(File.getDirAssets(), "gblue.png");
            mostCurrent._blueselectlab.SetBackgroundImage(bitmap.getObject());
        }
        return "";
    }

    public static String _lviii_click() throws Exception {
        _selectedsound = "white.ogg";
        _buttongo();
        if (_selectedsound.equals(_playingsound)) {
            CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
            bitmap.Initialize(File.getDirAssets(), "gwhite.png");
            mostCurrent._whiteselectlab.SetBackgroundImage(bitmap.getObject());
        }
        return "";
    }

    public static String _fadevolume() throws Exception {
        // moves the volume up and down between 0 and 100 in steps of 5
        if (_fadedirection != 1) {
            // Example: level 95 rising becomes 100 and turns the direction to falling, so the next
            // call gives 95; at 0 it turns back to rising. Volume is level × 0.01 on both
            // channels.
            _fadelevel += 5;
        } else {
            _fadelevel -= 5;
        }
        if (_fadelevel >= 100) {
            _fadedirection = 1;
        }
        if (_fadelevel <= 0) {
            _fadedirection = 0;
        }
        _mediaplayer.SetVolume((float) (_fadelevel * 0.01), (float) (_fadelevel * 0.01));
        // The bar mirrors the fade level, so it shows the same 0 to 100 value.
        mostCurrent._volumebar.setValue(_fadelevel);
        return "";
    }

    public static String _trackresume() throws Exception {
        _tracker.TrackEvent(processBA, "", "", "", 100L);
        return "";
    }

    /**
     * Reads a time from the dialog, caps it at 1:59, turns it into an absolute stop time from now,
     * schedules the stop service for the current sound mode and shows the remaining time.
     */
    public static String _settimer() throws Exception {
        _tracker.TrackEvent(processBA, "noiseFree", "czasPocz", "", 100L);
        InputDialog.TimeDialog dialog = new InputDialog.TimeDialog();
        dialog.SetTime(0, 0, true);
        int result = dialog.Show("Start/Stop Timer", "", "Set", "Cancel", "", mostCurrent.activityBA,
                (Bitmap) Common.Null);
        if (result == DialogResponse.POSITIVE) {
            _timerhours = dialog.getHour();
            _timerminutes = dialog.getMinute();
            // the timer is limited to 1:59
            if (_timerhours > 1) {
                _timerhours = 1;
                _timerminutes = 59;
            }
            long now = DateTime.getNow();
            long stopTime = _timerhours * 3600000L + now + _timerminutes * 60000L;
            // A zero setting gives a stop time not after now, which is replaced by now plus 2
            // minutes.
            if (stopTime <= DateTime.getNow()) {
                stopTime = 60000L * 2L + now;
            }
            double remaining = stopTime - DateTime.getNow();
            // Minutes are truncated, not rounded: exactly 5,400,000 ms gives 1 hour and 30
            // minutes.
            int remainingHours = (int) Common.Floor(remaining / 3.6E06);
            long remainingMillis = stopTime - DateTime.getNow();
            int remainingMinutes = (int) ((remainingMillis - remainingHours * 3600000L) / 60000.0);
            // StartServiceAt with the wake flag true schedules rl in mode 1 or rll in mode 2 at
            // the stop time.
            if (_soundmode == 1) {
                Common.StartServiceAt(mostCurrent.activityBA, rl.getObject(), stopTime, true);
            }
            if (_soundmode == 2) {
                Common.StartServiceAt(mostCurrent.activityBA, rll.getObject(), stopTime, true);
            }
            Common.Msgbox("Turn off after: " + Common.NumberFormat(remainingHours, 2, 0) + ":" + Common.NumberFormat(remainingMinutes, 2, 0),
                    "Thank you !\n2 hours in free version\n24 hours full", mostCurrent.activityBA);
            _tracker.TrackEvent(processBA, "NoiseF", "timerUst", "vvv", 100L);
        }
        return "";
    }

    /**
     * Lays out on a grid: a column is width / 18 and a unit is height / 120. Row k starts at k ×
     * 12 units + 1 unit and each colour button is 10 × 10 units. Example: height 1200 gives 10 px
     * units, so pink sits at 250 px, grey at 370 px and each button is 100 px square.
     */
    public static String _buildlayout() throws Exception {
        _ovcolor = Colors.ARGB(70, 240, 240, 1);
        mostCurrent._activity.AddView(mostCurrent._backgroundlab.getObject(), Common.DipToCurrent(0),
                Common.DipToCurrent(0), Common.PerXToCurrent(100.0f, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0f, mostCurrent.activityBA));
        // The height is re-read from the full-screen background label and drives the row unit
        // below.
        _screenheight = mostCurrent._backgroundlab.getHeight();
        float colWidth = (float) (_screenwidth / 18.0);
        float rowHeight = (float) (_screenheight / 120.0);
        // Must run before the background is drawn, since it sets _bgimg from the store file or to
        // the default.
        _readimg();
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(File.getDirAssets(), _bgimg);
        mostCurrent._backgroundlab.SetBackgroundImage(bitmap.getObject());
        // Row 1 holds the title, nine columns wide; rows 2 to 7 hold the six colour buttons in the
        // first column.
        mostCurrent._activity.AddView(mostCurrent._titlelabel.getObject(), (int) colWidth,
                (int) (1.0f * rowHeight * 12.0f + rowHeight), (int) (9.0f * colWidth), (int) (rowHeight * 10.0f));
        mostCurrent._titlelabel.setColor(_labelcolor);
        mostCurrent._titlelabel.setText(_txt);
        mostCurrent._titlelabel.setTextSize(_sizebas * _textscale);
        mostCurrent._titlelabel.setGravity(Gravity.CENTER);
        mostCurrent._titlelabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._titlelabel.setTextColor(Colors.White);
        mostCurrent._activity.AddView(mostCurrent._pinkbutton.getObject(), (int) colWidth,
                (int) (rowHeight * 2.0f * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "pink.png");
        mostCurrent._pinkbutton.SetBackgroundImage(bitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._greybutton.getObject(), (int) colWidth,
                (int) (3.0f * rowHeight * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "gray.png");
        mostCurrent._greybutton.SetBackgroundImage(bitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._brownbutton.getObject(), (int) colWidth,
                (int) (rowHeight * 4.0f * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "brown.png");
        mostCurrent._brownbutton.SetBackgroundImage(bitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._violetbutton.getObject(), (int) colWidth,
                (int) (5.0f * rowHeight * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "violet.png");
        mostCurrent._violetbutton.SetBackgroundImage(bitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._whitebutton.getObject(), (int) colWidth,
                (int) (6.0f * rowHeight * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "white.png");
        mostCurrent._whitebutton.SetBackgroundImage(bitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._bluebutton.getObject(), (int) colWidth,
                (int) (7.0f * rowHeight * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "blue.png");
        mostCurrent._bluebutton.SetBackgroundImage(bitmap.getObject());
        // The off and clock buttons share the right edge one column in, in rows 7 and 5; the label
        // beside each sits 110 dip to its left and is 100 dip wide.
        mostCurrent._activity.AddView(mostCurrent._offbutton.getObject(), (int) (_screenwidth - (rowHeight * 10.0f + colWidth)),
                (int) (7.0f * rowHeight * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        bitmap.Initialize(File.getDirAssets(), "off.png");
        mostCurrent._offbutton.SetBackgroundImage(bitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._offlabel.getObject(),
                mostCurrent._offbutton.getLeft() - Common.DipToCurrent(110),
                mostCurrent._offbutton.getTop(), Common.DipToCurrent(100),
                mostCurrent._offbutton.getHeight());
        CanvasWrapper.BitmapWrapper labelBitmap = new CanvasWrapper.BitmapWrapper();
        labelBitmap.Initialize(File.getDirAssets(), "loff.png");
        mostCurrent._offlabel.SetBackgroundImage(labelBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._clockbutton.getObject(), (int) (_screenwidth - (rowHeight * 10.0f + colWidth)),
                (int) (5.0f * rowHeight * 12.0f + rowHeight), (int) (rowHeight * 10.0f), (int) (rowHeight * 10.0f));
        labelBitmap.Initialize(File.getDirAssets(), "clock.png");
        mostCurrent._clockbutton.SetBackgroundImage(labelBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._timerlabel.getObject(),
                mostCurrent._clockbutton.getLeft() - Common.DipToCurrent(110),
                mostCurrent._clockbutton.getTop(), Common.DipToCurrent(100),
                mostCurrent._clockbutton.getHeight());
        CanvasWrapper.BitmapWrapper selectBitmap = new CanvasWrapper.BitmapWrapper();
        selectBitmap.Initialize(File.getDirAssets(), "ltimer.png");
        mostCurrent._timerlabel.SetBackgroundImage(selectBitmap.getObject());
        // Each selection label starts at the right edge of its colour button, four columns wide
        // and as tall as the button.
        mostCurrent._activity.AddView(mostCurrent._pinkselectlab.getObject(),
                mostCurrent._pinkbutton.getLeft() + mostCurrent._pinkbutton.getWidth(),
                mostCurrent._pinkbutton.getTop(), (int) (colWidth * 4.0f), (int) (rowHeight * 10.0f));
        selectBitmap.Initialize(File.getDirAssets(), "lpink.png");
        mostCurrent._pinkselectlab.SetBackgroundImage(selectBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._greyselectlabel.getObject(),
                mostCurrent._greybutton.getLeft() + mostCurrent._greybutton.getWidth(),
                mostCurrent._greybutton.getTop(), (int) (colWidth * 4.0f), (int) (rowHeight * 10.0f));
        selectBitmap.Initialize(File.getDirAssets(), "lgrey.png");
        mostCurrent._greyselectlabel.SetBackgroundImage(selectBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._brownselectlabel.getObject(),
                mostCurrent._brownbutton.getLeft() + mostCurrent._brownbutton.getWidth(),
                mostCurrent._brownbutton.getTop(), (int) (colWidth * 4.0f), (int) (rowHeight * 10.0f));
        selectBitmap.Initialize(File.getDirAssets(), "lbrown.png");
        mostCurrent._brownselectlabel.SetBackgroundImage(selectBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._blueselectlab.getObject(),
                mostCurrent._bluebutton.getLeft() + mostCurrent._bluebutton.getWidth(),
                mostCurrent._bluebutton.getTop(), (int) (colWidth * 4.0f), (int) (rowHeight * 10.0f));
        selectBitmap.Initialize(File.getDirAssets(), "lblue.png");
        mostCurrent._blueselectlab.SetBackgroundImage(selectBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._whiteselectlab.getObject(),
                mostCurrent._whitebutton.getLeft() + mostCurrent._whitebutton.getWidth(),
                mostCurrent._whitebutton.getTop(), (int) (colWidth * 4.0f), (int) (rowHeight * 10.0f));
        selectBitmap.Initialize(File.getDirAssets(), "lwhite.png");
        mostCurrent._whiteselectlab.SetBackgroundImage(selectBitmap.getObject());
        mostCurrent._activity.AddView(mostCurrent._violetselectlab.getObject(),
                mostCurrent._violetbutton.getLeft() + mostCurrent._violetbutton.getWidth(),
                mostCurrent._violetbutton.getTop(), (int) (colWidth * 4.0f), (int) (rowHeight * 10.0f));
        selectBitmap.Initialize(File.getDirAssets(), "lviolet.png");
        mostCurrent._violetselectlab.SetBackgroundImage(selectBitmap.getObject());
        // The volume bar starts two columns in, is width minus four columns wide, and its top is 8
        // × 12 units + 1 unit + 6 units − 20 dip: with 10 px units that is 1030 px minus 20 dip.
        mostCurrent._activity.AddView(mostCurrent._volumebar.getObject(), (int) (colWidth * 2.0f),
                (int) (8.0f * rowHeight * 12.0f + rowHeight + rowHeight * 12.0f / 2.0 - Common.DipToCurrent(20)),
                (int) (_screenwidth - colWidth * 4.0f), Common.DipToCurrent(30));
        mostCurrent._volumebar.setValue(50);
        mostCurrent._bannerad.Initialize(mostCurrent.activityBA, "bannernoise", "");
        // The banner takes the bottom-left 320 × 50 dip; the ad panel from _adbuttonadd starts to
        // its right.
        mostCurrent._activity.AddView(mostCurrent._bannerad.getObject(), Common.DipToCurrent(0),
                Common.PerYToCurrent(100.0f, mostCurrent.activityBA) - Common.DipToCurrent(50),
                Common.DipToCurrent(320), Common.DipToCurrent(50));
        mostCurrent._bannerad.LoadAd();
        return "";
    }

    /**
     * args[1] is the sample ID from onLoadComplete(SoundPool, sampleId, status). Playback starts
     * only after _loadsp asked for it and the ID matches _sound, so the empty-name load's
     * completion is ignored.
     */
    public static String _sploaded_event(String _name, Object[] _args) throws Exception {
        if (_loadrequested) {
            if ((int) BA.ObjectToNumber(_args[1]) == _sound) {
                Common.Log(">>>>>>>>>>AllLoaded");
                _allloadedstart();
            }
        }
        return "";
    }

    /**
     * Stops the MediaPlayer and removes every view before rebuilding; the ad button and ad panel
     * from _adbuttonadd are not added again by _buildlayout.
     */
    public static String _reloadads() throws Exception {
        _mediaplayer.Stop();
        mostCurrent._activity.RemoveAllViews();
        _buildlayout();
        return "";
    }

    /**
     * The tick does nothing; _activity_resume also calls it directly.
     */
    public static String _timer1_tick() throws Exception {
        return "";
    }

    /**
     * Reads the encrypted list at the file's current position with the fixed password literal and
     * takes element 0 as the background name. A missing file or a failed read gives "2.png", and a
     * failure is recorded with setLastException.
     */
    public static String _readimg() throws Exception {
        if (File.Exists(_storedir, "")) {
            RandomAccessFile randomAccessFile1 = new RandomAccessFile();
            randomAccessFile1.Initialize(_storedir, "", false);
            List l = new List();
            try {
                l.setObject((java.util.List) randomAccessFile1.ReadEncryptedObject("12345",
                        randomAccessFile1.CurrentPosition));
                randomAccessFile1.Close();
            } catch (Exception e) {
                processBA.setLastException(e);
                randomAccessFile1.Close();
                _bgimg = "2.png";
                return "";
            }
            _bgimg = BA.ObjectToString(l.Get(0));
        } else {
            _bgimg = "2.png";
        }
        return "";
    }

    /**
     * Resets the six selection labels to their plain images, reusing one bitmap wrapper for every
     * load.
     */
    public static String _tlonaprzez() throws Exception {
        CanvasWrapper.BitmapWrapper bd = new CanvasWrapper.BitmapWrapper();
        bd.Initialize(File.getDirAssets(), "lpink.png");
        mostCurrent._pinkselectlab.SetBackgroundImage(bd.getObject());
        bd.Initialize(File.getDirAssets(), "lviolet.png");
        mostCurrent._violetselectlab.SetBackgroundImage(bd.getObject());
        bd.Initialize(File.getDirAssets(), "lwhite.png");
        mostCurrent._whiteselectlab.SetBackgroundImage(bd.getObject());
        bd.Initialize(File.getDirAssets(), "lblue.png");
        mostCurrent._blueselectlab.SetBackgroundImage(bd.getObject());
        bd.Initialize(File.getDirAssets(), "lbrown.png");
        mostCurrent._brownselectlabel.SetBackgroundImage(bd.getObject());
        bd.Initialize(File.getDirAssets(), "lgrey.png");
        mostCurrent._greyselectlabel.SetBackgroundImage(bd.getObject());
        return "";
    }

    /**
     * Writes a one-element list holding _bgimg, encrypted with the same password literal _readimg
     * uses; the two must stay matched or every read falls back to "2.png".
     */
    public static String _writeimg() throws Exception {
        List l = new List();
        l.Initialize();
        l.Add(_bgimg);
        RandomAccessFile randomAccessFile1 = new RandomAccessFile();
        randomAccessFile1.Initialize(_storedir, "", false);
        randomAccessFile1.WriteEncryptedObject(l.getObject(), "12345", randomAccessFile1.CurrentPosition);
        randomAccessFile1.Close();
        return "";
    }

    /**
     * Requests one new ad for the AMZNWrapper view.
     */
    public static String _tmrad_tick() throws Exception {
        mostCurrent._amazonad.LoadAd();
        Common.Log("");
        return "";
    }

    public static String _allloadedstart() throws Exception {
        // waits 200 ms before the loaded sound is played in a loop
        long startT = DateTime.getNow() + 200L;
        while (DateTime.getNow() < startT) {
            // DoEvents keeps UI messages processed during the busy wait, which also lets other
            // handlers run before playback.
            Common.DoEvents();
        }
        // Loop −1 repeats without end, at priority 1 and rate 1.0, with _volume on both channels.
        _soundpool.Play(_sound, _volume, _volume, 1, -1, 1.0f);
        Common.Log("spRUN" + BA.NumberToString(_sound));
        return "";
    }

    public static String _overlayadd() throws Exception {
        // shows the pink overlay for 500 ms
        if (!_execd) {
            _execd = true;
            // The overlay covers the left 55 percent of the width at full height until it is
            // removed after the wait.
            mostCurrent._activity.AddView(mostCurrent._overlaylabel.getObject(), 0, 0,
                    Common.PerXToCurrent(55.0f, mostCurrent.activityBA),
                    Common.PerYToCurrent(100.0f, mostCurrent.activityBA));
            CanvasWrapper.BitmapWrapper bd = new CanvasWrapper.BitmapWrapper();
            bd.Initialize(File.getDirAssets(), "pink.png");
            mostCurrent._overlaylabel.SetBackgroundImage(bd.getObject());
            long startT = DateTime.getNow() + 500L;
            while (DateTime.getNow() < startT) {
                Common.DoEvents();
            }
            mostCurrent._overlaylabel.RemoveView();
            _execd = false;
            return "";
        }
        return "";
    }
}
