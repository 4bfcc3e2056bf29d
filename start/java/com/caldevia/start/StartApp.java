package com.caldevia.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): starts the server stand-in, runs the app under Robolectric from
 * its launcher activity and prints the screen it reaches with its texts. It does only what the device and
 * the user do before touching anything: it grants the permissions the app asks for, lets the main looper run
 * in step with the clock, and opens each screen the app starts. Robolectric needs its own runner, so main()
 * hands the one run to JUnitCore.
 */
public class StartApp {

    /** The run ends once no screen has opened and no permission was asked for during this long. */
    static final long QUIET_MS = Long.getLong("start.quietMs", 7000);
    static final long MAX_MS = Long.getLong("start.maxMs", 60000);

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            StubServer server = StubServer.shared();
            System.out.println("Server stand-in: " + server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);
            ShadowActivity.PermissionsRequest answered = null;
            long start = System.currentTimeMillis(), last = start, changed = start;
            while (System.currentTimeMillis() - changed < QUIET_MS && System.currentTimeMillis() - start < MAX_MS) {
                Thread.sleep(20);
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    // the user taps "allow" on each permission the app asks for
                    answered = asked;
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    int[] grants = new int[asked.requestedPermissions.length];
                    Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
                    System.out.println("Granted: " + String.join(", ", asked.requestedPermissions));
                    changed = now;
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = open(next);
                    answered = null;
                    changed = now;
                }
            }
            System.out.println();
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            if (print(screen.getWindow().getDecorView(), "  ") == 0) System.out.println("  (no text on this screen)");
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    System.out.println("Dialog: " + d.getClass().getSimpleName());
                    print(d.getWindow().getDecorView(), "  ");
                }
            }
        }

        static Activity open(Intent intent) throws ClassNotFoundException {
            System.out.println("Opens " + intent.getComponent().getShortClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        }

        static String idName(View v) {
            try {
                return v.getId() == View.NO_ID ? "" : "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
            } catch (RuntimeException e) {
                return "";
            }
        }

        /** Prints the text of each shown TextView (or its hint when empty), in layout order; returns how many. */
        static int print(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return 0;
            int n = 0;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
                if (s != null && s.length() > 0) {
                    System.out.println(indent + idName(v) + s.toString().replace("\n", " / "));
                    n++;
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) n += print(g.getChildAt(i), indent);
            }
            return n;
        }
    }
}
