// The host's part (harness side, not the app): what a phone does around the app under Robolectric.
// It starts the activities the app asks for, lets time pass while the app's threads work, calls the
// SurfaceHolder callbacks as the display would, and reads or photographs what a screen shows.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

public final class Phone {
    /** The activities started through launch, the top last, as the system's back stack. */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();

    private Phone() {
    }

    /**
     * Starts the activity an intent names, as the system would: the one on top stops (or goes, if
     * it is finishing) and the new one is created, shown and given its surfaces.
     */
    public static Activity launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (!STACK.isEmpty() && STACK.peekFirst().get().getApplication() != RuntimeEnvironment.getApplication()) {
            STACK.clear();  // left by an earlier test
        }
        ActivityController<? extends Activity> below = STACK.peekLast();
        if (below != null && below.get().isFinishing()) {
            STACK.removeLast().pause().stop().destroy();
        } else if (below != null) {
            below.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        STACK.addLast(controller);
        settle(200);
        createSurfaces(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    /**
     * The activity a person sees now: finished activities on top go, and the one below them comes
     * back (restarted and resumed). Null when none is left.
     */
    public static Activity top() {
        boolean back = false;
        while (!STACK.isEmpty() && STACK.peekLast().get().isFinishing()) {
            STACK.removeLast().pause().stop().destroy();
            back = true;
        }
        if (STACK.isEmpty()) {
            return null;
        }
        if (back) {
            STACK.peekLast().restart().resume();
            settle(200);
        }
        return STACK.peekLast().get();
    }

    /** The next activity the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Lets up to maxMillis pass, in real time for the app's threads and on the main looper's clock,
     * and returns early once the app has asked for another activity.
     */
    public static Intent waitForStart(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            settle(50);
            Intent next = nextStarted();
            if (next != null) {
                return next;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Lets millis pass: the app's threads run, and the main looper runs what falls due. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() >= end) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /** Calls each SurfaceView's holder callbacks, as the display does once a surface exists. */
    public static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBX_8888, 720, 1280);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    /** The dialog showing now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees in a view tree, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first visible view whose text is the given one, or null. */
    public static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves what a view tree shows as a PNG. */
    public static void screenshot(View view, File file) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 320;
        int height = view.getHeight() > 0 ? view.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
