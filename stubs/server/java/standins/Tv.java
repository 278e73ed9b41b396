/*
 * Stand-in for the television that hosts the app (the host's part, not the app's code). Under Robolectric it does
 * what Android's activity manager and a remote control do: it starts activities (the launcher's, a declared one, or
 * the one a deep link resolves to) and keeps them as a back stack, hands on results and the services the app starts,
 * passes remote-control keys to the focused window (moving focus with the D-pad, as the platform's view root does
 * when the app leaves the key unhandled), types text into the focused field and lets app time pass. After each step
 * it prints what the screen shows (activity, visible views with their texts, the focused view) and saves a PNG of it,
 * drawn in Robolectric's native graphics mode.
 */
package standins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Tv {
    /** A television's screen: 1920x1080 pixels at xhdpi, landscape, TV UI mode. */
    public static final String SCREEN = "w960dp-h540dp-land-television-xhdpi";

    /** The televisions of the running test, whose screens and services its end closes (turnOff). */
    private static final List<Tv> televisions = new ArrayList<>();
    /** The platform's executor, for LiveData's background work (one pool for the test run). */
    private static final DefaultTaskExecutor DISK_IO = new DefaultTaskExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    private final Path out;
    private int shots;
    /** What the windows draw into between pictures (a device's frames). */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
            app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));

    public Tv(Path out) {
        // a television of an earlier test whose end didn't turn it off belongs to an app that has gone
        televisions.removeIf(tv -> tv.app != app);
        televisions.add(this);
        this.out = out;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // A device's network answers frames after a new screen's views; the stand-ins answer in real time, while the
        // frame that lays the screen out still waits in the main looper. LiveData's answers (ArchTaskExecutor's posts,
        // asynchronous messages) would pass that frame: as ordinary messages they wait behind the layout that a window
        // has scheduled (its traversal barrier), so an observer finds the views that its answer fills laid out.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            private final Handler main = new Handler(Looper.getMainLooper());
            @Override public void executeOnDiskIO(Runnable runnable) { DISK_IO.executeOnDiskIO(runnable); }
            @Override public void postToMainThread(Runnable runnable) { main.post(runnable); }
            @Override public boolean isMainThread() { return DISK_IO.isMainThread(); }
        });
        // A television has its own Android ID (the audience counter reads it); Robolectric's settings hold none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        // Android creates the manifest's content providers as the process starts: androidx.startup's provider attaches
        // ProcessLifecycleOwner, whose start and stop the app's background jobs follow (ServiceLifecycleObserver).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    /** Starts the activity of the launcher's MAIN/LAUNCHER intent and lets [seconds] of app time pass. */
    public void launch(int seconds) {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        waitSeconds(seconds);
    }

    /** The activity on top of the back stack, or null when the app has left the screen. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * One step: a key (UP, DOWN, LEFT, RIGHT, OK, BACK or any KEYCODE_ name), "text:..." typed into the focused field,
     * "wait:N" seconds of app time, "start:class.Name" for a declared activity, or "open:uri" for a deep link.
     */
    public void step(String step) {
        String s = step.trim();
        if (s.startsWith("wait:")) {
            waitSeconds(Integer.parseInt(s.substring(5).trim()));
        } else if (s.startsWith("text:")) {
            type(s.substring(5));
        } else if (s.startsWith("start:")) {
            start(new Intent().setClassName(app, s.substring(6).trim()));
        } else if (s.startsWith("open:")) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse(s.substring(5).trim())).addCategory(Intent.CATEGORY_BROWSABLE));
        } else {
            press(keyCode(s));
        }
        if (!s.startsWith("wait:")) waitSeconds(1);
    }

    /** Steps from a command line ("DOWN, OK, wait:3") or, with a leading '@', from a file one step a line. */
    public static List<String> steps(String spec) throws IOException {
        String text = spec.startsWith("@") ? Files.readString(Path.of(spec.substring(1))) : spec;
        List<String> steps = new ArrayList<>();
        for (String s : text.split("[,\n]")) if (!s.isBlank() && !s.trim().startsWith("#")) steps.add(s.trim());
        return steps;
    }

    static int keyCode(String name) {
        switch (name.toUpperCase()) {
            case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "OK": case "CENTER": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            default:
                int code = KeyEvent.keyCodeFromString(name.toUpperCase().startsWith("KEYCODE_") ? name.toUpperCase() : "KEYCODE_" + name.toUpperCase());
                if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("Unknown step: " + name);
                return code;
        }
    }

    /** Starts an activity as the activity manager would: resolved from the manifest, on top of the back stack. */
    public void start(Intent intent) {
        open(intent, -1);
        settle();
    }

    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[tv] no activity takes " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[tv] no class " + component.getClassName());
            return;
        }
        Intent started = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> below = stack.peek();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.pop());
            below = null;
        } else if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started);
        stack.push(controller);
        controller.setup();
        if (below != null) below.saveInstanceState(new android.os.Bundle()).stop();
        requestCodes.put(controller, requestCode);
    }

    /**
     * A test's end, in its @After instead of its own stopKoin(): as the user leaves the app, its screens close (and with
     * them their players and pollers), the services they started stop and the process's stop reaches the app's
     * background jobs (ProcessLifecycleOwner); only then Koin stops, so that the screens' last calls still reach it.
     */
    public static void turnOff() {
        try {
            for (Tv tv : televisions) {
                while (!tv.stack.isEmpty()) tv.close(tv.stack.pop());
                for (ServiceController<? extends Service> service : tv.services) service.destroy();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            televisions.clear();
            ArchTaskExecutor.getInstance().setDelegate(null);
            org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (activity.isDestroyed()) return;
        // one below the top is already paused and stopped
        androidx.lifecycle.Lifecycle.State state = activity instanceof androidx.lifecycle.LifecycleOwner
                ? ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState() : androidx.lifecycle.Lifecycle.State.RESUMED;
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) controller.pause();
        if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) controller.stop();
        controller.destroy();
    }

    /** Runs the main looper and takes care of what the app asked of the system: started activities and services, finishes. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            markTaskRoot();
            // what is due now, then the frames that lay out what it changed
            shadowOf(Looper.getMainLooper()).idle();
            for (int frame = 0; frame < 10 && (frame == 0 || windows().stream().anyMatch(View::isLayoutRequested)); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            }
            boolean changed = false;
            // the list of started activities is the instrumentation's, whichever activity (or the app) started them; it
            // logs each start twice, in its list of intents and in its list of results, so both are taken
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(stack.peek().get()).getNextStartedActivityForResult();
                open(intent, next == null ? -1 : next.requestCode);
                changed = true;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null && top.get().isFinishing()) {
                stack.pop();
                ShadowActivity finishing = shadowOf(top.get());
                int requestCode = requestCodes.getOrDefault(top, -1);
                close(top);
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null) {
                    if (requestCode >= 0) shadowOf(below.get()).receiveResult(top.getIntent(), finishing.getResultCode(), finishing.getResultIntent());
                    below.restart().resume().windowFocusChanged(true);
                }
                changed = true;
            }
            // activities below the top that finished themselves leave the stack too
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c != stack.peek() && c.get().isFinishing()) {
                    stack.remove(c);
                    close(c);
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /** The activities share the app's task, whose root is its lowest activity that is not finishing. */
    private void markTaskRoot() {
        boolean rootFound = false;
        for (Iterator<ActivityController<? extends Activity>> i = stack.descendingIterator(); i.hasNext(); ) {
            Activity activity = i.next().get();
            shadowOf(activity).setIsTaskRoot(!rootFound && !activity.isFinishing());
            rootFound |= !activity.isFinishing();
        }
    }

    private void startService(Intent intent) {
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        } catch (Exception | LinkageError e) {
            System.out.println("[tv] service not started: " + intent + ": " + e);
        }
    }

    /**
     * Lets app time pass, in steps of 100 ms, drawing the windows that changed as a device's frames do (MotionLayout moves
     * its transitions on as it draws); background threads (network, Rx, coroutines) run alongside in real time.
     */
    public void waitSeconds(int seconds) {
        long end = android.os.SystemClock.uptimeMillis() + seconds * 1000L;
        for (long now; (now = android.os.SystemClock.uptimeMillis()) < end; ) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, Math.min(100, end - now) - ShadowChoreographer.getFrameDelay().toMillis())));
            // in Robolectric's legacy graphics (the tests' default) a canvas only grows a text of what was drawn on it
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
                for (View window : windows()) if (window.isDirty()) window.draw(frame);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    /** A remote-control key: down and up to the focused window; an unhandled D-pad key moves the focus. */
    public void press(int keyCode) {
        dispatch(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dispatch(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    private void dispatch(KeyEvent event) {
        View root = focusedWindow();
        if (root == null) return;
        if (root.dispatchKeyEventPreIme(event) || root.dispatchKeyEvent(event)) return;
        if (event.getAction() != KeyEvent.ACTION_DOWN) return;
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) next.requestFocus(direction);
    }

    /** Types text as key presses into the focused field (characters that no key gives are inserted directly). */
    public void type(String text) {
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        if (events != null) {
            for (KeyEvent e : events) dispatch(e);
        } else {
            View root = focusedWindow();
            View focused = root == null ? null : root.findFocus();
            if (focused instanceof EditText) ((EditText) focused).getText().append(text);
        }
        settle();
    }

    /** The app's windows in z order (activities, dialogs, popups), as the window manager holds them. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) shown.add(v);
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View focusedWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i);
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            return v;
        }
        return null;
    }

    /** Prints what the screen shows and saves it as a PNG named after the step; returns the printed text. */
    public String show(String step) throws IOException {
        StringBuilder text = new StringBuilder();
        Activity top = top();
        text.append("== ").append(step).append(" :: ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        View focus = null;
        for (View window : windows()) {
            text.append("-- window ").append(window.getClass().getSimpleName()).append('\n');
            describe(window, 1, text);
            View f = window.findFocus();
            if (f != null) focus = f;
        }
        text.append("focus: ").append(focus == null ? "(none)" : label(focus)).append('\n');
        System.out.print(text);
        Files.createDirectories(out);
        Path png = out.resolve(String.format("%02d-%s.png", shots++, step.replaceAll("[^A-Za-z0-9]+", "_")));
        Bitmap screen = screenshot();
        try (OutputStream o = Files.newOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + png.toAbsolutePath());
        return text.toString();
    }

    private static void describe(View view, int depth, StringBuilder text) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        boolean worth = (shown != null && shown.length() > 0) || view.isFocusable() || view.isFocused();
        int childDepth = depth;
        if (worth) {
            text.append("  ".repeat(depth)).append(label(view)).append('\n');
            childDepth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), childDepth, text);
        }
    }

    private static String label(View view) {
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                s.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && shown.length() > 0) s.append(" \"").append(shown.toString().replace('\n', ' ')).append('"');
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) s.append(" hint=\"").append(((EditText) view).getHint()).append('"');
        if (view.isFocused()) s.append(" [focused]");
        if (view.isSelected()) s.append(" [selected]");
        return s.toString();
    }

    private Bitmap screenshot() {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows()) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            if (at[0] == 0 && at[1] == 0) {
                at[0] = Math.max(0, (width - window.getWidth()) / 2);
                at[1] = Math.max(0, (height - window.getHeight()) / 2);
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
