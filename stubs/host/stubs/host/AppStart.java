// The start (README): runs the app under Robolectric as a phone would. It launches the manifest's
// launcher, starts each activity the app asks for in turn, prints each screen's class and visible
// text, and saves a screenshot of each under target/start/. It taps nothing of its own: the taps a
// person makes are given as -Dstart.taps="text|text|..." (each the text of a view to tap, in order).
// The app's stored settings are kept in target/start/state between runs, as a phone keeps them.
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final File OUT = new File("target/start");
    private static final File STATE = new File(OUT, "state");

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
            show(activity, screen);
            if (next != null) {
                activity = Phone.launch(next);
            } else if (!taps.isEmpty()) {
                tap(activity, taps.poll());
            } else {
                Activity top = Phone.top();
                if (top == null || top == activity) {
                    break;
                }
                activity = top;
            }
        }
        copy(prefs, STATE);
    }

    private static void tap(Activity activity, String text) {
        Dialog dialog = Phone.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = Phone.findByText(root, text);
        System.out.println("tap \"" + text + "\"" + (view == null ? ": not on the screen" : ""));
        // A finger on a label presses the nearest clickable view around it.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null) {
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
