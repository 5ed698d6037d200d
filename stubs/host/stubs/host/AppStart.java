// The start (README): runs the app under Robolectric as a phone would. It launches the manifest's
// launcher, starts each activity the app asks for in turn, prints each screen's class and visible
// text, and saves a screenshot of each under target/start/. It taps nothing of its own: the taps a
// person makes are given as -Dstart.taps="text|text|..." (each the text of a view to tap, in order),
// made on the screen a person sees (a finishing one is gone); a tap in a list row presses that row.
// When the app opens another app (a link, share), the start prints what was opened and stays on the
// screen, as a phone comes back to it. Toasts are printed with the screen they show on.
// The app's stored settings are kept in target/start/state between runs, as a phone keeps them.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final File OUT = new File("target/start");
    private static final File STATE = new File(OUT, "state");
    private static int toasts;

    @Test
    public void start() throws IOException {
        Stubs.start();
        Application app = RuntimeEnvironment.getApplication();
        File prefs = new File(app.getDataDir(), "shared_prefs");
        copy(STATE, prefs);
        Deque<String> taps = new ArrayDeque<>();
        String given = System.getProperty("start.taps", "");
        if (!given.isEmpty()) {
            taps.addAll(Arrays.asList(given.split("\\|")));
        }

        Activity activity = Phone.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int screen = 1; screen <= 30; screen++) {
            Intent next = Phone.waitForStart(3000);
            // A finishing screen is gone for a person: the one below it comes back (and may start another).
            while (next == null && activity.isFinishing() && Phone.top() != null) {
                activity = Phone.top();
                next = Phone.waitForStart(3000);
            }
            show(activity, screen);
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
                System.out.println("opens another app: " + next.getAction() + " " + next.getData()
                        + (next.getExtras() != null ? " " + next.getExtras() : ""));
            } else if (next != null) {
                activity = Phone.launch(next);
            } else if (!taps.isEmpty()) {
                tap(activity, taps.poll());
            } else {
                break;
            }
        }
        copy(prefs, STATE);
    }

    private static void tap(Activity activity, String text) {
        Dialog dialog = Phone.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = Phone.findByText(root, text);
        System.out.println("tap \"" + text + "\"" + (view == null ? ": not on the screen" : ""));
        // A finger on a label presses the nearest clickable view around it, or the list row it is in.
        while (view != null && !view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view != null && !view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (view != null) {
            view.performClick();
        }
    }

    private static void show(Activity activity, int screen) throws IOException {
        Dialog dialog = Phone.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName() + (dialog != null ? " (dialog)" : "")
                + (activity.isFinishing() ? " (finishing)" : "");
        System.out.println("== screen " + screen + ": " + name);
        for (String text : Phone.texts(root)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
        for (Toast toast : shown.subList(toasts, shown.size())) {
            System.out.println("   toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        toasts = shown.size();
        File png = new File(OUT, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        Phone.screenshot(root, png);
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
