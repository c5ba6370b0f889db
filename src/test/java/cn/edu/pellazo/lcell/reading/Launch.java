package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README, "Start"): starts the stand-in server, points the app at it
 * (system property lcell.server), launches WelcomeActivity or -Dactivity (extras: -Dextra.KEY=VALUE,
 * VALUE "int:5" / "bool:true" for non-strings), then plays the step file -Dsteps, printing the view tree
 * and writing launch-out/NN.png after each step. Steps: type ID TEXT | click ID-or-TEXT | back | wait [MS] | follow | push JSON (a pushed message).
 * click ID@N taps the N-th visible view with that id (list rows); views in a shown popup window or dialog come first.
 * A screen that finishes after starting another gives way to it without a follow step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;
    private Intent started;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("lcell.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
        // the user has allowed the manifest's storage, camera and microphone permissions
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        try {
            String name = System.getProperty("activity", "WelcomeActivity");
            Class<?> cls = Class.forName(name.contains(".") ? name : "cn.edu.pellazo.lcell.reading." + name);
            Intent intent = new Intent();
            for (String key : System.getProperties().stringPropertyNames()) {
                if (!key.startsWith("extra.")) continue;
                String v = System.getProperty(key), k = key.substring(6);
                if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
                else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
                else intent.putExtra(k, v);
            }
            launch(cls, intent);
            settle();
            File out = new File("launch-out");
            out.mkdirs();
            for (File old : out.listFiles()) old.delete();
            String steps = System.getProperty("steps");
            List<String> lines = steps == null ? List.of() : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
            int n = 0;
            show(n, "start", out);
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                step(line);
                show(++n, line, out);
            }
        } finally {
            server.stop();
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void launch(Class<?> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
        stack.push(c);
        idle(0);
    }

    private void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        Activity a = current();
        switch (p[0]) {
            case "type":
                ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "click":
                View v = find(line.substring(6).trim());
                // a tap on a view that takes no clicks reaches the clickable view holding it (a tag's text → the tag)
                while (!v.isClickable() && v.getParent() instanceof View && ((View) v.getParent()).isClickable()) v = (View) v.getParent();
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
                break;
            case "back":
                a.onBackPressed();
                break;
            case "wait":
                idle(p.length > 1 ? Long.parseLong(p[1]) : 0);
                break;
            case "push":
                // the push service hands the app a custom message (JSON), as JPush does
                cn.jpush.android.api.JPushInterface.deliverMessage(a, line.substring(5).trim());
                break;
            case "follow":
                if (started == null) throw new IllegalStateException("no activity started by " + a.getClass().getSimpleName());
                follow();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        idle(0);
        settle();
    }

    /** Notes the activity the last step started; a finished screen gives way to it, or else to the one below. */
    private void settle() throws Exception {
        Intent next = shadowOf(current()).peekNextStartedActivity();
        shadowOf(current()).clearNextStartedActivities();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            allow(next);
            next = null;
        }
        if (next != null) started = next;
        if (current().isFinishing() && started != null) {
            follow();
            settle();
        } else if (stack.size() > 1 && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            while (stack.size() > 1 && current().isFinishing()) stack.pop().destroy();
            if (!current().isFinishing()) stack.peek().restart().resume();
            idle(0);
        }
    }

    /** A permission request: the user taps allow; the screen gets its onRequestPermissionsResult. */
    private void allow(Intent request) {
        String[] perms = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        System.out.println("permission asked, allowed: " + String.join(", ", perms));
        int[] granted = new int[perms.length];
        current().onRequestPermissionsResult(shadowOf(current()).getLastRequestedPermission().requestCode, perms, granted);
        idle(0);
    }

    private void follow() throws Exception {
        Intent next = started;
        started = null;
        if (current().isFinishing()) stack.pop().pause().stop().destroy();
        else stack.peek().pause().stop();
        launch(Class.forName(next.getComponent().getClassName()), next);
    }

    /** Runs the main looper (advancing the clock by ms) until it and pending OkHttp calls are idle. */
    private void idle(long ms) {
        if (ms > 0) {
            idle(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            boolean busy = httpBusy();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** OkHttp names its dispatcher thread "OkHttp <url>" while a call runs ("OkHttp Dispatcher" when starting or idle). */
    private static boolean httpBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")
                    || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    private View find(String key) {
        Activity a = current();
        int at = key.matches(".+@\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('@') + 1)) : 0;
        if (at > 0) { // ID@N: the N-th view with that id (list rows)
            int id = a.getResources().getIdentifier(key.substring(0, key.lastIndexOf('@')), "id", a.getPackageName());
            List<View> found = new java.util.ArrayList<>();
            for (View root : roots()) collect(root, id, found);
            if (found.size() >= at) return found.get(at - 1);
            throw new IllegalArgumentException("no view '" + key + "' on " + a.getClass().getSimpleName());
        }
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = byText(root, key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view '" + key + "' on " + a.getClass().getSimpleName());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private View[] roots() {
        Dialog d = ShadowDialog.getLatestDialog();
        View decor = current().getWindow().getDecorView();
        List<View> r = new java.util.ArrayList<>();
        // popup windows on top, the latest first
        List<View> all = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i);
            if (v.getClass().getName().contains("PopupDecorView") && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) r.add(v);
        }
        if (d != null && d.isShowing()) r.add(d.getWindow().getDecorView());
        r.add(decor);
        return r.toArray(new View[0]);
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            View c = v; // a tap on a text goes to its nearest clickable holder (a list row, a card)
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) c = (View) c.getParent();
            return c.isClickable() || c.getParent() instanceof AdapterView ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private void show(int n, String step, File out) throws Exception {
        Activity a = current();
        System.out.println("== " + n + ": " + step + "  [" + a.getClass().getName() + "]");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        if (started != null) System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started.toString()) + " (follow goes there)");
        View[] roots = roots();
        for (int i = 0; i < roots.length - 1; i++) print(roots[i], "");
        print(a.findViewById(android.R.id.content), "");
        View decor = roots[0];
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream fos = new FileOutputStream(new File(out, String.format("%02d.png", n)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        }
    }

    private static void print(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + vis + text);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
