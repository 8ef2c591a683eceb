/*
 * A single Robolectric test drives a steps file. run reads each line, perform carries out the
 * step, settle runs the main looper and calls follow, and print writes the screen state to
 * transcript.txt in the output directory. follow links the app to the runner's own stack of
 * activity controllers: it turns each start the shadows recorded into open, and each finishing
 * activity into remove plus result delivery. stack and requests are parallel lists that open and
 * remove keep the same length, so requests[i] is the request intent, or null, of the activity at
 * stack[i]. A failing step is logged, and the run goes on with the next line.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric the way a person uses it, from a steps file
 * (system property {@code steps}). After each step it prints the resumed activity, its visible views, new toasts
 * and the showing dialog, and saves a PNG of the screen. Activities that the app starts are followed, and a
 * finished one hands its result back to the one below it, as on a device.
 *
 * <p>Steps, one a line ({@code #} starts a comment):
 * <pre>
 * launch                               the manifest's launcher activity
 * start CLASS [key=value key:int=1 key:bool=true key:long=2]
 * tap ID_NAME_OR_TEXT                  click a visible view (id name, else its text)
 * longtap ID_NAME_OR_TEXT
 * type ID_NAME TEXT...                 put text into a view
 * back                                 the back key (to a showing popup window first)
 * wait [MS]                            let the main looper and background work run
 * call CLASS.METHOD [ARG...]           a public static method (or a Kotlin object's), String/number/boolean
 *                                      arguments, {@code @activity} for the resumed activity; prints what it returns
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Activity controllers from bottom to top; the last entry is the resumed screen that steps act
     * on.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Uses the same index as stack. Each entry holds the intent that started that activity for a
     * result, or null when no result is owed; follow uses it to deliver the result to the activity
     * below.
     */
    private final List<Intent> requests = new ArrayList<>();
    /**
     * The resumed activity that the runner did not start, captured when an activity is opened onto
     * an empty stack, so that a bottom screen's result can go back to it.
     */
    private Activity outsideCaller;
    private PrintStream out;
    /**
     * The number of toasts already printed, so that print reports only new ones.
     */
    private int shownToasts;
    /**
     * The dialog printed last. The back step goes to it while it shows, and print names its class
     * only when this changes.
     */
    private Dialog printedDialog;
    /**
     * A 1-based count of steps, excluding blank and comment lines, used in transcript headers and
     * screenshot names.
     */
    private int step;
    private File dir;

    @Test
    public void run() throws Exception {
        // The steps file, the output directory (start.out, default target/start), the settle time
        // (settle, default 600 ms) and the trace switch all come from system properties.
        String steps = System.getProperty("steps");
        if (steps == null) throw new IllegalArgumentException("give the steps file: -Dsteps=FILE");
        dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        // The stream flushes automatically, so each println reaches the transcript file at once.
        out = new PrintStream(new FileOutputStream(new File(dir, "transcript.txt")), true, "UTF-8");
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped and are not counted as steps.
            if (line.isEmpty() || line.startsWith("#")) continue;
            step++;
            out.println("\n=== " + step + ": " + line);
            try {
                perform(line);
                // After each step the looper runs for the settle time, so posted work and newly
                // started activities are picked up before printing.
                settle(Long.getLong("settle", 600));
            } catch (Throwable t) {
                out.println("!! " + t);
                for (Throwable c = t.getCause(); c != null && System.getProperty("trace") != null; c = c.getCause()) out.println("   caused by " + c);
                Throwable c = t.getCause();
                for (StackTraceElement e : (c != null ? c : t).getStackTrace()) {
                    if (e.getClassName().startsWith("com.") || e.getClassName().startsWith("start.")) out.println("     at " + e);
                }
            }
            // The screen state is printed after every step, whether it failed or not.
            print();
        }
        out.close();
    }

    private void perform(String line) throws Exception {
        // The first word picks the step, and the rest of the line, unsplit, is its argument.
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "launch": {
                // Lists this package's launcher activities and opens the first one found with no
                // request intent, so no result is delivered for it.
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app().getPackageName());
                List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
                if (found.isEmpty()) throw new IllegalStateException("the manifest has no launcher activity");
                main.setClassName(app(), found.get(0).activityInfo.name);
                open(main, null);
                break;
            }
            case "start": {
                // The words after the class name are extras such as key=value or key:int=1, parsed
                // by putExtra.
                String[] a = rest.split("\\s+");
                Intent intent = new Intent().setClassName(app(), a[0]);
                for (int i = 1; i < a.length; i++) putExtra(intent, a[i]);
                open(intent, null);
                break;
            }
            case "tap":
            case "longtap": {
                View v = find(rest);
                if (w[0].equals("longtap")) {
                    // A long tap climbs to the nearest long-clickable ancestor, falling back to
                    // the found view itself.
                    clickable(v, true).performLongClick();
                } else {
                    click(v);
                }
                break;
            }
            case "type": {
                String[] a = rest.split("\\s+", 2);
                // The view is found by id or text, and the cast fails on anything that is not a
                // TextView; with no text given, the view is cleared.
                View v = find(a[0]);
                ((TextView) v).setText(a.length > 1 ? a[1] : "");
                break;
            }
            case "back":
                // The back key goes first to a showing popup, then to a showing dialog printed
                // earlier, and only then to the top activity.
                if (popup() != null) {
                    // a popup window takes the back key first, as on a device
                    popup().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    popup().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (printedDialog != null && printedDialog.isShowing()) {
                    printedDialog.onBackPressed();
                } else {
                    // the back key, down and up, as a device sends it (screens may listen in onKeyDown)
                    Activity a = top().get();
                    a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                // wait with no number runs for 1000 ms.
                settle(rest.isEmpty() ? 1000 : Long.parseLong(rest));
                break;
            case "call":
                out.println("-> " + call(rest));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + w[0]);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private ActivityController<? extends Activity> top() {
        // Steps that need a screen fail here with a clear message once every activity is closed.
        if (stack.isEmpty()) throw new IllegalStateException("no activity is running");
        return stack.get(stack.size() - 1);
    }

    private static void putExtra(Intent intent, String kv) {
        // Each word is split at its first =, and a key may carry :int, :long or :bool. Any other
        // suffix, or none, stores the value as a String. For example, "count:int=3" puts the int 3
        // under "count", and "title=Hi" puts the String "Hi" under "title".
        int eq = kv.indexOf('=');
        String key = kv.substring(0, eq), value = kv.substring(eq + 1);
        int colon = key.indexOf(':');
        String type = colon < 0 ? "string" : key.substring(colon + 1);
        key = colon < 0 ? key : key.substring(0, colon);
        switch (type) {
            case "int": intent.putExtra(key, Integer.parseInt(value)); break;
            case "long": intent.putExtra(key, Long.parseLong(value)); break;
            case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
            default: intent.putExtra(key, value);
        }
    }

    /** Starts the activity that the intent names, above the running ones, as the system would. */
    private void open(Intent intent, Intent request) throws Exception {
        ComponentName cn = intent.getComponent();
        // An implicit intent is resolved through the package manager. If nothing resolves it, the
        // start is only noted in the transcript and dropped.
        if (cn == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                out.println("(no activity handles " + intent + ")");
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent.setComponent(cn);
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        // CLEAR_TASK first removes every running activity. CLEAR_TOP searches from the top for an
        // activity of the same class and removes those above it. That activity then either
        // receives the intent again, when SINGLE_TOP is also set, or is itself removed so a new
        // one is built.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) remove(stack.size() - 1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i + 1) remove(stack.size() - 1);
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).newIntent(intent).restart().resume();
                        out.println("(new intent to " + cls.getSimpleName() + ")");
                        return;
                    }
                    remove(i);
                    break;
                }
            }
        }
        // The previous top is paused and stopped but kept on the stack. With an empty stack, a
        // resumed activity not started by the runner is recorded as outsideCaller instead.
        if (!stack.isEmpty()) top().pause().stop();
        else outsideCaller = outside();
        out.println("(start " + cls.getSimpleName() + describe(intent.getExtras()) + ")");
        // The new controller and its request intent are added together, keeping stack and requests
        // the same length.
        stack.add(Robolectric.buildActivity(cls, intent).setup().visible());
        requests.add(request);
    }

    private void remove(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        // Both lists lose index i together, and a lifecycle exception while closing is logged
        // rather than failing the step.
        requests.remove(i);
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            out.println("(" + c.get().getClass().getSimpleName() + " closed with " + e + ")");
        }
    }

    /** Runs the main looper, with pauses for background threads, then follows started and finished activities. */
    private void settle(long ms) throws Exception {
        // The loop always runs at least once, even when ms is 0, and it ends with one more idle
        // and follow after the deadline. The 20 ms sleeps give background threads time to post
        // back to the main looper.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() throws Exception {
        // Repeats until a pass changes nothing, since opening or finishing one activity can lead
        // to another start or finish.
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next = null;
            Activity caller = stack.isEmpty() ? outside() : top().get();
            // A start for a result is looked up on the top activity, or on the outside activity
            // when the stack is empty. When one is found, the same start recorded on the
            // application is consumed too, so it is not opened twice.
            if (caller != null) next = shadowOf(caller).getNextStartedActivityForResult();
            if (next != null) shadowOf(app()).getNextStartedActivity(); // the same start, also logged for the application
            Intent started = next != null ? next.intent : shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                // The request intent is kept only when the request code is non-negative. For
                // example, startActivityForResult with code 20001 stores the intent so the result
                // later reaches the caller, while a plain start stores null.
                open(started, next != null && next.requestCode >= 0 ? started : null);
                changed = true;
                continue;
            }
            // Finishing activities are searched from the top down. Only one is handled per pass,
            // and the pass starts over because remove shifts the indices.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (!a.isFinishing()) continue;
                int code = shadowOf(a).getResultCode();
                Intent data = shadowOf(a).getResultIntent();
                // The result code, result data and request are read before remove, which destroys
                // the activity and drops its requests entry.
                Intent request = requests.get(i);
                boolean wasTop = i == stack.size() - 1;
                remove(i);
                out.println("(finish " + a.getClass().getSimpleName() + ", result " + code
                        + (data != null ? describe(data.getExtras()) + (data.getData() != null ? " " + data.getData() : "") : "") + ")");
                // Only the top activity's finish resumes the screen below and delivers its result,
                // when it was started for one. A finish lower in the stack just removes that
                // activity.
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = top();
                    if (request != null) shadowOf(below.get()).receiveResult(request, code, data);
                    below.restart().resume();
                } else if (wasTop && request != null && outsideCaller != null) {
                    // the bottom screen's result goes to the activity that the runner didn't start, which started it
                    shadowOf(outsideCaller).receiveResult(request, code, data);
                }
                changed = true;
                break;
            }
        }
    }

    private static String describe(android.os.Bundle b) {
        // A null or empty bundle prints nothing; otherwise the output looks like " {id=7,
        // name=a}". The separator check uses the builder's length, which is 2 right after " {", so
        // no comma is written before the first key.
        if (b == null || b.isEmpty()) return "";
        StringBuilder s = new StringBuilder(" {");
        for (String k : b.keySet()) s.append(s.length() > 2 ? ", " : "").append(k).append('=').append(b.get(k));
        return s.append('}').toString();
    }

    // ---- finding and clicking views ----

    private List<View> roots() {
        // Steps search a showing popup first, then the latest showing dialog, then the top
        // activity's window, or the outside activity's window when the stack is empty.
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        roots.add((stack.isEmpty() && outside() != null ? outside() : top().get()).getWindow().getDecorView());
        return roots;
    }

    private View find(String what) {
        // getIdentifier gives 0 when no id of that name exists, and then only text is tried.
        int id = app().getResources().getIdentifier(what, "id", app().getPackageName());
        for (View root : roots()) {
            if (id != 0) {
                View v = findShown(root, id);
                if (v != null) return v;
            }
            // Within each root, an id match wins, then a view whose text equals the argument, then
            // one whose text contains it; only then is the next root tried. For example, "tap OK"
            // matches a view reading "OK" before one reading "OK later".
            View v = findText(root, what, true);
            if (v == null) v = findText(root, what, false);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no visible view " + what);
    }

    private static View findShown(View v, int id) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findShown(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View findText(View v, String text, boolean exact) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText());
            if (exact ? t.equals(text) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A click as a finger gives it: to the view, or the clickable view or list item that holds it. */
    private static void click(View v) {
        View child = v;
        // When the view is not clickable itself, this walks up its parents. The first AdapterView
        // ancestor gets an item click for the child directly under it; otherwise the first
        // clickable ancestor is clicked. If neither exists, or the view is clickable, the view
        // itself is clicked.
        for (ViewParent p = v.getParent(); !v.isClickable() && p instanceof View; p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
            child = (View) p;
            if (child.isClickable()) {
                child.performClick();
                return;
            }
        }
        v.performClick();
    }

    private static View clickable(View v, boolean longClick) {
        View c = v;
        while (!(longClick ? c.isLongClickable() : c.isClickable()) && c.getParent() instanceof View) c = (View) c.getParent();
        return (longClick ? c.isLongClickable() : c.isClickable()) ? c : v;
    }

    // ---- call ----

    private Object call(String rest) throws Exception {
        String[] a = rest.split("\\s+", 2);
        // The class name is everything before the last dot and the method name everything after
        // it, as in start.ShopMoreSteps.pullUp.
        int dot = a[0].lastIndexOf('.');
        Class<?> cls = Class.forName(a[0].substring(0, dot));
        String name = a[0].substring(dot + 1);
        List<String> args = splitArgs(a.length > 1 ? a[1] : "");
        Object target = null;
        // The first pass tries static methods only. The second pass runs only for classes with a
        // public INSTANCE field, such as Kotlin objects, and invokes any method on that instance.
        // The first method whose name and argument count match is used, whatever its parameter
        // types.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                Field instance;
                try {
                    instance = cls.getField("INSTANCE");
                } catch (NoSuchFieldException e) {
                    break;
                }
                target = instance.get(null);
            }
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
                if (pass == 0 && !Modifier.isStatic(m.getModifiers())) continue;
                Object[] values = new Object[args.size()];
                Class<?>[] types = m.getParameterTypes();
                // Each argument is converted for its parameter type, and a conversion error ends
                // the step with an exception.
                for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
                return m.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(a[0] + " with " + args.size() + " arguments");
    }

    /** Words, where a {...} or [...] JSON value or a "quoted string" counts as one word. */
    private static List<String> splitArgs(String s) {
        List<String> args = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            int start = i;
            if (c == '{' || c == '[') {
                int depth = 0;
                boolean inString = false;
                for (; i < s.length(); i++) {
                    char d = s.charAt(i);
                    // A quote not preceded by a backslash toggles string mode, so brackets inside
                    // strings leave the depth unchanged; for example, {"a":"}"} stays a single
                    // argument.
                    if (d == '"' && s.charAt(i - 1) != '\\') inString = !inString;
                    if (inString) continue;
                    if (d == '{' || d == '[') depth++;
                    if ((d == '}' || d == ']') && --depth == 0) { i++; break; }
                }
                args.add(s.substring(start, i));
            } else if (c == '"') {
                // A quoted argument loses its quotes and may contain spaces; escapes are not
                // handled.
                int close = s.indexOf('"', i + 1);
                args.add(s.substring(i + 1, close));
                i = close + 1;
            } else {
                while (i < s.length() && !Character.isWhitespace(s.charAt(i))) i++;
                args.add(s.substring(start, i));
            }
        }
        return args;
    }

    private Object convert(String v, Class<?> type) {
        // The words @activity, @app and null are matched before the parameter type is checked. A
        // Context parameter gets the top activity, and any other unlisted type gets the raw
        // string.
        if (v.equals("@activity")) return top().get();
        if (v.equals("@app")) return app();
        if (v.equals("null")) return null;
        if (type == int.class || type == Integer.class) return Integer.parseInt(v);
        if (type == long.class || type == Long.class) return Long.parseLong(v);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(v);
        if (type == double.class || type == Double.class) return Double.parseDouble(v);
        if (type == float.class || type == Float.class) return Float.parseFloat(v);
        if (Context.class.isAssignableFrom(type)) return top().get();
        return v;
    }

    // ---- printing ----

    /** A resumed activity that the runner didn't start (e.g. the uni-app host example's), or null. */
    private Activity outside() {
        // Asks the androidx lifecycle monitor for resumed activities and returns the first one
        // that is not in the runner's stack.
        for (Activity a : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            if (stack.stream().noneMatch(c -> c.get() == a)) return a;
        }
        return null;
    }

    private void print() {
        // an activity that the runner didn't start (e.g. the uni-app host example's) is shown while it is resumed
        java.util.Collection<Activity> resumed = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
                .getInstance().getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED);
        // With an empty stack, a resumed outside activity is still printed and captured.
        if (stack.isEmpty() && resumed.isEmpty()) {
            out.println("[no activity: the app is closed]");
        } else {
            Activity a = stack.isEmpty() ? resumed.iterator().next() : top().get();
            out.println("[" + a.getClass().getName() + "]" + (a.getTitle() != null ? " title: " + a.getTitle() : ""));
            printTree(a.getWindow().getDecorView(), 1);
            screenshot(a.getWindow().getDecorView(), "step" + step + ".png");
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        // Only toasts added since the last print are listed. When a toast's view yields no texts,
        // the latest toast's text is used, but only for the newest toast.
        for (int i = shownToasts; i < toasts.size(); i++) {
            // a toast with a view of its own shows the texts of that view
            View view = toasts.get(i).getView();
            List<String> texts = new ArrayList<>();
            if (view != null) collectTexts(view, texts);
            out.println("toast: " + (texts.isEmpty() && i == toasts.size() - 1 ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts)));
        }
        shownToasts = toasts.size();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            // The dialog tree is printed on every step while the dialog shows, but its class name
            // only when it differs from the dialog printed last.
            if (d != printedDialog) out.println("dialog: " + d.getClass().getName());
            printTree(d.getWindow().getDecorView(), 1);
            printedDialog = d;
        }
        if (popup() != null) {
            out.println("popup:");
            printTree(popup(), 1);
        }
    }

    /** The root view of the showing popup window (a PopupWindow's), or null. */
    private static View popup() {
        android.widget.PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        // Returns the content view's root, so the popup's whole window is printed and searched.
        return p != null && p.isShowing() ? p.getContentView().getRootView() : null;
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private void printTree(View v, int depth) {
        // Hidden views and their children are left out.
        if (!v.isShown()) return;
        StringBuilder s = new StringBuilder();
        String idName = null;
        if (v.getId() != View.NO_ID) {
            try {
                idName = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                idName = null;
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean group = v instanceof ViewGroup;
        // A ViewGroup gets its own line only when it has an id other than content or one starting
        // with action_bar; other views always get one. Children of a printed group are indented
        // one level deeper, while children of an unprinted group stay at the same depth.
        boolean worth = !group || idName != null && !idName.equals("content") && !idName.startsWith("action_bar");
        if (worth && !(idName == null && group)) {
            s.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (idName != null) s.append(" #").append(idName);
            if (text != null && text.length() > 0) s.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (v instanceof EditText && (text == null || text.length() == 0) && ((EditText) v).getHint() != null) {
                s.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            }
            if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (!v.isEnabled()) s.append(" [disabled]");
            if (v.isSelected()) s.append(" [selected]");
            // An asterisk marks clickable views, except EditTexts.
            if (v.isClickable() && !(v instanceof EditText)) s.append(" *");
            if (v instanceof android.webkit.WebView) s.append(" url=").append(((android.webkit.WebView) v).getUrl());
            if (v instanceof android.widget.VideoView) s.append(" video=").append(shadowOf((android.widget.VideoView) v).getVideoURIString())
                    .append(((android.widget.VideoView) v).isPlaying() ? " [playing]" : "");
            if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) {
                s.append(" (").append(((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()).append(" items)");
            }
            out.println(s);
        }
        if (group) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTree(g.getChildAt(i), depth + (worth && idName != null ? 1 : 0));
        }
    }

    private void screenshot(View root, String name) {
        try {
            // A window that has not been laid out has zero size and gets no screenshot. Any
            // drawing or writing error is noted in the transcript instead of failing the step.
            if (root.getWidth() == 0 || root.getHeight() == 0) return;
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream f = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            out.println("(screen: " + new File(dir, name) + ")");
        } catch (Throwable t) {
            out.println("(no screenshot: " + t + ")");
        }
    }
}
