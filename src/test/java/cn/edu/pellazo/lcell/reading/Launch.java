package cn.edu.pellazo.lcell.reading;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README, "Start"): starts the stand-in server, points the app at it
 * (system property lcell.server), launches WelcomeActivity or -Dactivity (extras: -Dextra.KEY=VALUE,
 * VALUE "int:5" / "bool:true" for non-strings), then plays the step file -Dsteps, printing the view tree
 * and writing launch-out/NN.png after each step. Steps: type ID TEXT | click ID-or-TEXT | set ID VALUE |
 * pick PATH | back | wait [MS] | follow | push JSON (a pushed message).
 * type and click act only on a view the user can see (shown, on the current screen, its dialog or popup);
 * a hidden one is an error. In type, {sms} stands for the last SMS code the stand-in server printed.
 * click ID@N taps the N-th visible view with that id (list rows); views in a shown popup window or dialog come first.
 * A click on a row of a list (ListView, a Spinner's dropdown, a dialog's list, a popup) runs the list's item click.
 * set ID VALUE drags a slider (SeekBar, IndicatorSeekBar) to that progress, or turns a wheel picker to the item
 * with that index or text; the listeners hear it as from the user's finger.
 * pick PATH answers the pending file, gallery or camera request (GET_CONTENT, PICK, IMAGE_CAPTURE) with that file:
 * its file Uri as the result's data, or for a camera the file written to the output Uri the app gave.
 * A screen that finishes after starting another gives way to it without a follow step; one that finishes
 * hands its result (setResult) to the screen below, which gets onActivityResult with its request code.
 * Screens started together (one step) are all kept, in order, as the back stack holds them.
 * scroll ID swipes a list or scrolling view up by its height.
 * type taps the field (focus, soft keyboard up); done ID presses the keyboard's action key on it (the field's imeOptions
 * action, 完成 when it names none). While the input
 * method manager has the keyboard up, the display's visible height is halved, as the app sees it then.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private static final Pattern SMS = Pattern.compile("SMS code for \\S+ is (\\d+)");
    private Activity keyboardScreen;
    private int screenHeight;

    /** A screen on the back stack: its intent and request code (-1: no result asked); created when it shows. */
    private static final class Screen {
        final IntentForResult start;
        ActivityController<? extends Activity> c;

        Screen(IntentForResult start) {
            this.start = start;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final List<IntentForResult> started = new ArrayList<>();
    private IntentForResult chooser;
    private Activity chooserOwner;
    private String lastToast;
    private static volatile String sms;

    @Test
    public void run() throws Exception {
        PrintStream console = System.out;
        // the stand-in server prints the SMS codes it sends; {sms} in a type step is the last one
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String x) {
                Matcher m = SMS.matcher(String.valueOf(x));
                if (m.find()) sms = m.group(1);
                super.println(x);
            }
        });
        StubServer server = StubServer.start(0);
        System.setProperty("lcell.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
        // the user has allowed the manifest's storage, camera and microphone permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // and, as on a device, its shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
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
            intent.setClass(RuntimeEnvironment.getApplication(), cls);
            stack.push(new Screen(new IntentForResult(intent, -1)));
            create(stack.peek());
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
            System.setOut(console);
        }
    }

    private Activity current() {
        return stack.peek().c.get();
    }

    /** Creates a screen of the back stack and brings it up. */
    private void create(Screen s) throws Exception {
        Class<?> cls = Class.forName(s.start.intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, s.start.intent).setup();
        s.c = c;
        idle(0);
    }

    private void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        Activity a = current();
        switch (p[0]) {
            case "type":
                TextView field = (TextView) find(p[1]);
                // a tap on the field: it takes the focus (the field left may act on it) and the soft keyboard comes up
                field.requestFocus();
                ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
                idle(0);
                String text = p.length > 2 ? p[2] : "";
                if (text.contains("{sms}")) {
                    if (sms == null) throw new IllegalStateException("the stand-in server has printed no SMS code yet");
                    text = text.replace("{sms}", sms);
                }
                field.setText(text);
                break;
            case "scroll":
                // a swipe up on a list or scrolling view: the content moves up by the view's height
                View list = find(p[1]);
                if (list instanceof android.widget.AbsListView) ((android.widget.AbsListView) list).scrollListBy(list.getHeight());
                else list.scrollBy(0, list.getHeight());
                break;
            case "swipe":
                // a swipe left on a sideways list or pager: the next page comes in
                View pages = find(p[1]);
                if (pages instanceof android.support.v4.view.ViewPager) { android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages; pager.setCurrentItem(pager.getCurrentItem() + 1); }
                else pages.scrollBy(pages.getWidth(), 0);
                break;
            case "drag":
                // a long press on row N of a list and a drag onto row M: the list's drag callbacks, as its touch helper calls them
                String[] row = p[1].split("@");
                android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) find(row[0]);
                com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?> drags = (com.chad.library.adapter.base.BaseItemDraggableAdapter<?, ?>) rows.getAdapter();
                android.support.v7.widget.RecyclerView.ViewHolder held = rows.findViewHolderForAdapterPosition(Integer.parseInt(row[1]));
                drags.onItemDragStart(held);
                drags.onItemDragMoving(held, rows.findViewHolderForAdapterPosition(Integer.parseInt(p[2])));
                drags.onItemDragEnd(held);
                break;
            case "done":
                // the keyboard's action key on that field: its own action (imeOptions, e.g. 搜索), else 完成
                TextView keyed = (TextView) find(p[1]);
                int action = keyed.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                keyed.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
                break;
            case "click":
                click(find(line.substring(6).trim()));
                break;
            case "set":
                if (p.length < 3) throw new IllegalArgumentException("set ID VALUE: " + line);
                set(find(p[1]), p[2]);
                break;
            case "pick":
                pick(new File(line.substring(5).trim()));
                break;
            case "back":
                View[] windows = roots();
                if (windows.length > 1) { // a dialog or popup on top takes the back key (it closes)
                    windows[0].dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    windows[0].dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else {
                    a.onBackPressed();
                }
                break;
            case "wait":
                idle(p.length > 1 ? Long.parseLong(p[1]) : 0);
                break;
            case "push":
                // the push service hands the app a custom message (JSON), as JPush does
                cn.jpush.android.api.JPushInterface.deliverMessage(a, line.substring(5).trim());
                break;
            case "follow":
                if (started.isEmpty()) throw new IllegalStateException("no activity started by " + a.getClass().getSimpleName());
                follow();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        idle(0);
        settle();
        keyboard();
    }

    /**
     * The soft keyboard as the input method manager has it (a tap on a field, or the app, opens it; the app closes
     * it): while it is up, the lower half of the window is behind it, so the visible frame the app reads loses it.
     */
    private void keyboard() {
        InputMethodManager imm = (InputMethodManager) current().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (current() != keyboardScreen) { // another screen came up or back: its window starts with the keyboard down
            imm.hideSoftInputFromWindow(current().getWindow().getDecorView().getWindowToken(), 0);
            keyboardScreen = current();
        }
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        if (screenHeight == 0) screenHeight = display.getHeight();
        int visible = shadowOf(imm).isSoftInputVisible() ? screenHeight / 2 : screenHeight;
        if (display.getHeight() != visible) {
            shadowOf(display).setHeight(visible);
            current().getWindow().getDecorView().requestLayout();
            idle(0);
        }
    }


    /**
     * A row of a Spinner's dropdown taken as on a device (Robolectric's setSelection announces it with no view): the
     * Spinner takes the position, and the next layout makes the selected view before the selection is announced.
     */
    static void choose(android.widget.Spinner spinner, int position) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(AdapterView.class, spinner, "setNextSelectedPositionInt",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, position));
        spinner.requestLayout();
        View root = spinner.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /**
     * A tap: on a row of a list (a child of an AdapterView) the list's item click runs; on a view that takes
     * no clicks, the clickable view holding it (a tag's text → the tag); a Spinner's shown item opens the Spinner.
     */
    private void click(View v) throws Exception {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView || c.isClickable()) {
                v = c;
                break;
            }
        }
        android.widget.Spinner owner = v.getParent() instanceof AdapterView ? openSpinner(current().getWindow().getDecorView()) : null;
        if (v.getParent() instanceof AbsSpinner) {
            ((View) v.getParent()).performClick();
        } else if (owner != null) {
            // a row of a Spinner's dropdown: the dropdown closes and the Spinner takes the row as on a device
            int pos = ((AdapterView<?>) v.getParent()).getPositionForView(v);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(spinnerPopup(owner), "dismiss");
            choose(owner, pos);
        } else if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    private static Object spinnerPopup(View spinner) throws Exception {
        java.lang.reflect.Field f = android.widget.Spinner.class.getDeclaredField("mPopup");
        f.setAccessible(true);
        return f.get(spinner);
    }

    /** The screen's Spinner whose dropdown is open, if any. */
    private static android.widget.Spinner openSpinner(View v) throws Exception {
        if (v instanceof android.widget.Spinner) {
            Object popup = spinnerPopup(v);
            if (popup != null && (Boolean) org.robolectric.util.ReflectionHelpers.callInstanceMethod(popup, "isShowing")) return (android.widget.Spinner) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.Spinner s = openSpinner(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /** set: a slider is dragged to the progress, a wheel picker turned to the item (index or text). */
    private void set(View v, String value) throws Exception {
        if (method(v, "getData") != null && method(v, "getCurrentItemPosition") != null) {
            List<?> data = (List<?>) method(v, "getData").invoke(v);
            int target = -1;
            if (value.matches("\\d+")) target = Integer.parseInt(value);
            else for (int i = 0; i < data.size() && target < 0; i++) if (value.equals(String.valueOf(data.get(i)))) target = i;
            if (target < 0 || target >= data.size()) throw new IllegalArgumentException("the wheel has no item '" + value + "': " + data);
            int from = (Integer) method(v, "getCurrentItemPosition").invoke(v);
            Method itemHeight = method(v, "itemHeight");
            itemHeight.setAccessible(true);
            // a slow drag by as many rows as the wheel must turn; released, it settles on the row in the middle
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            float dy = (from - target) * (Integer) itemHeight.invoke(v);
            int n = Math.max(10, 2 * Math.abs(from - target)); // half a row at a time, then held still before the release
            long t = SystemClock.uptimeMillis();
            touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
            for (int i = 1; i <= n + 3; i++) touch(v, t, t + 100L * i, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, n) / n);
            touch(v, t, t + 100L * (n + 4), MotionEvent.ACTION_UP, x, y + dy);
            idle(1000);
            int now = (Integer) method(v, "getCurrentItemPosition").invoke(v);
            if (now != target) throw new IllegalStateException("the wheel stopped at " + now + ", not " + target);
        } else if (method(v, "getProgress") != null) {
            int target = Integer.parseInt(value);
            if (v.getWidth() == 0) throw new IllegalStateException("the slider is not laid out");
            // the finger goes down at the left end and drags right (then back) until the slider shows the value
            float y = v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            touch(v, t, t, MotionEvent.ACTION_DOWN, 0, y);
            int x = 0, least = progress(v), most = least;
            for (int dir = 1, k = 0; progress(v) != target && k < 2 * v.getWidth(); k++) {
                if (x + dir < 0 || x + dir > v.getWidth()) dir = -dir;
                x += dir;
                touch(v, t, t + k, MotionEvent.ACTION_MOVE, x, y);
                least = Math.min(least, progress(v));
                most = Math.max(most, progress(v));
            }
            touch(v, t, t + 2L * v.getWidth(), MotionEvent.ACTION_UP, x, y);
            if (progress(v) != target) throw new IllegalStateException("the slider goes from " + least + " to " + most + ", not to " + target);
        } else {
            throw new IllegalArgumentException("set: " + v.getClass().getSimpleName() + " is neither a slider nor a wheel picker");
        }
    }

    private static int progress(View v) throws Exception {
        return ((Number) method(v, "getProgress").invoke(v)).intValue();
    }

    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static Method method(View v, String name) {
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) if (m.getName().equals(name) && m.getParameterCount() == 0) return m;
        }
        return null;
    }

    /** A chooser request of the app: a file, gallery or camera pick (also inside Intent.createChooser). */
    private static boolean isChooser(Intent i) {
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) return true;
        return java.util.Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT,
                MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE).contains(i.getAction());
    }

    /** pick: the chooser app answers the pending request with the file: its Uri, or a camera writes it to the output Uri. */
    private void pick(File file) throws Exception {
        if (chooser == null) throw new IllegalStateException("no file, gallery or camera request is pending");
        if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
        Intent ask = chooser.intent;
        Intent inner = Intent.ACTION_CHOOSER.equals(ask.getAction()) ? ask.getParcelableExtra(Intent.EXTRA_INTENT) : ask;
        Intent result = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(inner.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(inner.getAction())) {
            Uri output = inner.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) copy(file, output);
            else result.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
        } else {
            result.setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        chooser = null;
        shadowOf(chooserOwner).receiveResult(ask, Activity.RESULT_OK, result);
    }

    private static void copy(File from, Uri to) throws Exception {
        if ("file".equals(to.getScheme())) {
            File f = new File(to.getPath());
            f.getParentFile().mkdirs();
            Files.copy(from.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(to)) {
                Files.copy(from.toPath(), o);
            }
        }
    }

    /**
     * Takes the screens the last step started (a step that starts new ones replaces those noted before);
     * a finished screen gives way to them, or else to the one below, which gets its result.
     */
    private void settle() throws Exception {
        boolean fresh = true;
        for (List<IntentForResult> asked; !(asked = asked()).isEmpty(); ) {
            for (IntentForResult r : asked) {
                Intent i = r.intent;
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                    allow(i);
                } else if ("com.android.camera.action.CROP".equals(i.getAction())) {
                    // the crop app keeps the whole picture: it writes it to the output Uri and answers OK
                    Uri output = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (output != null && i.getData() != null && !output.equals(i.getData())) copy(new File(i.getData().getPath()), output);
                    System.out.println("crop asked, answered with the whole picture");
                    shadowOf(current()).receiveResult(i, Activity.RESULT_OK, new Intent().setData(output != null ? output : i.getData()));
                    idle(0);
                } else if (isChooser(i)) {
                    chooser = r;
                    chooserOwner = current();
                } else {
                    if (i.getComponent() == null) {
                        ResolveInfo ri = current().getPackageManager().resolveActivity(i, 0);
                        if (ri != null && ri.activityInfo.packageName.equals(current().getPackageName())) {
                            i.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                        }
                    }
                    if (i.getComponent() == null) {
                        System.out.println("asked another app: " + i);
                        continue;
                    }
                    if (fresh) started.clear();
                    fresh = false;
                    started.add(r);
                }
            }
        }
        boolean clears = false;
        for (IntentForResult r : started) clears |= (r.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        if ((current().isFinishing() || clears) && !started.isEmpty()) {
            follow();
            settle();
        } else if (stack.size() > 1 && current().isFinishing()) {
            int state = 2; // of the top screen: 2 resumed, 1 started, 0 stopped
            while (stack.size() > 1 && current().isFinishing()) {
                Screen top = stack.pop();
                Activity done = top.c.get();
                if (state == 2) top.c.pause();
                if (state >= 1) top.c.stop();
                top.c.destroy();
                Screen below = stack.peek();
                state = 0;
                if (below.c == null) {
                    create(below);
                    state = 2;
                } else if (!below.c.get().isFinishing()) {
                    below.c.restart();
                    state = 1;
                }
                if (top.start.requestCode >= 0 && !below.c.get().isFinishing()) {
                    shadowOf(below.c.get()).receiveResult(top.start.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            if (state == 1) stack.peek().c.resume();
            idle(0);
            settle();
        } else if (current().isFinishing() && !current().isDestroyed()) { // the last screen left: the task ends, as on a device
            stack.peek().c.pause().stop().destroy();
            System.out.println("the last screen closed");
            idle(0);
        }
    }

    /** The screens, choosers and permission requests asked since the last look, in order. */
    private List<IntentForResult> asked() {
        List<IntentForResult> asked = new ArrayList<>();
        for (IntentForResult r; (r = shadowOf(current()).getNextStartedActivityForResult()) != null; ) asked.add(0, r);
        shadowOf(current()).clearNextStartedActivities();
        return asked;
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

    /**
     * Goes to the screens started: all go on the back stack in order, the last one shows. A start with
     * FLAG_ACTIVITY_CLEAR_TASK first closes every screen; with FLAG_ACTIVITY_CLEAR_TOP, the screens from that
     * activity's last instance up (kept and handed the intent with FLAG_ACTIVITY_SINGLE_TOP).
     */
    private void follow() throws Exception {
        if (current().isFinishing()) stack.pop().c.pause().stop().destroy();
        else stack.peek().c.pause().stop();
        for (IntentForResult r : started) {
            int flags = r.intent.getFlags();
            Screen same = null;
            for (Screen s : stack) {
                if (same == null && s.start.intent.getComponent().equals(r.intent.getComponent())) same = s;
            }
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) close(stack.pop());
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && same != null) {
                while (stack.peek() != same) close(stack.pop());
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && same.c != null) {
                    same.c.newIntent(r.intent);
                    continue;
                }
                close(stack.pop());
            }
            stack.push(new Screen(r));
        }
        started.clear();
        if (stack.peek().c == null) create(stack.peek());
        else stack.peek().c.restart().resume();
    }

    private static void close(Screen s) {
        if (s.c != null && !s.c.get().isDestroyed()) s.c.destroy();
    }

    /** Runs the main looper (advancing the clock by ms) until it, pending OkHttp calls and image loads are idle. */
    private void idle(long ms) {
        if (ms > 0) {
            idle(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        GroupJobSteps.idle();
    }

    /** The view with that id name (or else showing that text) that the user sees; ID@N: the N-th of them. */
    private View find(String key) {
        Activity a = current();
        int at = 1;
        String name = key;
        if (key.matches(".+@\\d+")) {
            at = Integer.parseInt(key.substring(key.lastIndexOf('@') + 1));
            name = key.substring(0, key.lastIndexOf('@'));
        }
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(name, "id", "android"); // text1 of a plain list row
        List<View> shown = new ArrayList<>(), hidden = new ArrayList<>();
        for (View root : roots()) collect(root, id, name, true, shown, hidden);
        if (shown.isEmpty() && hidden.isEmpty() && id != 0) for (View root : roots()) collect(root, 0, name, true, shown, hidden);
        // what is on screen first (not an off-screen page of a pager), then the rest of what is shown
        List<View> onScreen = new ArrayList<>();
        for (View v : shown) if (v.getGlobalVisibleRect(new android.graphics.Rect())) onScreen.add(v);
        List<View> found = onScreen.size() >= at ? onScreen : shown;
        if (found.size() >= at) return found.get(at - 1);
        if (!hidden.isEmpty()) {
            View h = hidden.get(0);
            while (h.getVisibility() == View.VISIBLE && h.getParent() instanceof View) h = (View) h.getParent();
            throw new IllegalArgumentException("view '" + key + "' is hidden on " + a.getClass().getSimpleName()
                    + (h == hidden.get(0) ? " (" : " (inside ") + describe(h) + (h.getVisibility() == View.GONE ? " GONE)" : " INVISIBLE)"));
        }
        throw new IllegalArgumentException("no view '" + key + "' on " + a.getClass().getSimpleName());
    }

    /** Views with the id (or, with id 0, TextViews showing the text); those under a hidden view go to hidden. */
    private static void collect(View v, int id, String text, boolean visible, List<View> shown, List<View> hidden) {
        visible &= v.getVisibility() == View.VISIBLE;
        boolean match = id != 0 ? v.getId() == id
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim());
        if (match) (visible ? shown : hidden).add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, visible, shown, hidden);
        }
    }

    /** The windows of the current screen, top first: its shown popups and dialogs, latest first, then the screen. */
    private View[] roots() {
        View decor = current().getWindow().getDecorView();
        List<View> r = new ArrayList<>();
        List<View> all = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i);
            if (v != decor && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && activityOf(v.getContext()) == current()) r.add(v);
        }
        r.add(decor);
        return r.toArray(new View[0]);
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private void show(int n, String step, File out) throws Exception {
        Activity a = current();
        System.out.println("== " + n + ": " + step + "  [" + a.getClass().getName() + "]");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        if (!started.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (IntentForResult r : started) names.add(r.intent.getComponent().getClassName());
            System.out.println("started: " + String.join(", ", names) + " (follow goes there)");
        }
        if (chooser != null) System.out.println("asked for a file: " + chooser.intent + " (pick PATH answers it)");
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

    private static String describe(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        return v.getClass().getSimpleName() + id;
    }

    private static void print(View v, String indent) {
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + describe(v) + vis + text);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
