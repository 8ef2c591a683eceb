/*
 * Plays the uni-app host inside a Robolectric test. It reads the plug-in registration from the
 * app's assets and runs each group's hook proxy. Modules and components are created on first use,
 * and their annotated methods, web-view JS interfaces or views are driven by reflection. Every
 * route ends in settle, which runs the job on the test's main thread or on a single daemon JS
 * thread, idles the main looper until the received list stops growing, and answers with the lines
 * added since a start index. The activity, the page callbacks and the instance's listener all
 * reach the shared state through the static host.
 */
package uniapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

/**
 * The uni-app host's part, and no more: reads the app's plug-in registration (assets/dcloud_uniplugins.json),
 * calls each proxy's onCreate, and calls a module's or component's JS method by name with JSON arguments,
 * answering with what the page received meanwhile (callbacks, events, global events).
 */
public class HostExample {

    /** The page's Activity: passes results and lifecycle on to the plug-ins. */
    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Reads plugins through the static host, which the constructor sets before building
            // this activity, so the lifecycle calls made during setup already find it, with no
            // plug-ins yet. Anything that is not a UniModule is cast to UniComponent, which holds
            // because plugin only stores one of the two.
            for (Object p : host.plugins.values()) {
                if (p instanceof UniModule) ((UniModule) p).onActivityResult(requestCode, resultCode, data);
                else ((UniComponent<?>) p).onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only modules receive permission results; components are skipped.
            for (Object p : host.plugins.values()) {
                if (p instanceof UniModule) ((UniModule) p).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Resume, like pause below, goes only to components.
            for (Object p : host.plugins.values()) {
                if (p instanceof UniComponent) ((UniComponent<?>) p).onActivityResume();
            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            for (Object p : host.plugins.values()) {
                if (p instanceof UniComponent) ((UniComponent<?>) p).onActivityPause();
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Destroy reaches both kinds, with the same module-or-component cast as
            // onActivityResult.
            for (Object p : host.plugins.values()) {
                if (p instanceof UniModule) ((UniModule) p).onActivityDestroy();
                else ((UniComponent<?>) p).onActivityDestroy();
            }
        }
    }

    /** A page function: invoke answers once, invokeAndKeepAlive keeps it for later answers. */
    static class PageCallback implements UniJSCallback {
        /**
         * Set by the first invoke, after which both methods drop their data. The methods are
         * synchronized so the check and set stay atomic when a plug-in answers from the JS thread.
         */
        private boolean released;

        @Override
        public synchronized void invoke(Object data) {
            if (released) return;
            released = true;
            page("callback", data);
        }

        @Override
        public synchronized void invokeAndKeepAlive(Object data) {
            // Leaves released unset, so a callback can be kept alive and answered many times, then
            // closed by one invoke.
            if (!released) page("callback (kept)", data);
        }
    }

    /**
     * The current host, replaced by host() when RuntimeEnvironment returns a different
     * Application.
     */
    private static HostExample host;

    private final Application app;
    private final HostActivity activity;
    private final UniSDKInstance instance;
    /**
     * Plug-in name to {type, class} from the registration; a later entry with the same name
     * overwrites an earlier one.
     */
    private final Map<String, String[]> registry = new LinkedHashMap<>();
    /**
     * Created plug-ins by name; insertion order is the order lifecycle calls reach them.
     */
    private final Map<String, Object> plugins = new LinkedHashMap<>();
    /**
     * Every "what: text" line the page got; it only grows, and writers lock on it.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * Size of received when the last answer was built; received() starts there to pick up lines
     * that arrived between calls.
     */
    private int answered;
    /**
     * One thread keeps non-UI JS methods in submission order; as a daemon it does not keep the JVM
     * alive.
     */
    private final ExecutorService jsThread = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "JSThread");
        thread.setDaemon(true);
        return thread;
    });

    private HostExample() throws Exception {
        app = RuntimeEnvironment.getApplication();
        JSONObject json;
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A group's hooksClass is built with its public no-arg constructor and gets onCreate
        // before any plug-in is created.
        for (Object o : json.getJSONArray("nativePlugins")) {
            JSONObject group = (JSONObject) o;
            String hooks = group.getString("hooksClass");
            if (hooks != null) {
                ((UniAppHookProxy) Class.forName(hooks).getConstructor().newInstance()).onCreate(app);
            }
            for (Object p : group.getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) p;
                registry.put(plugin.getString("name"), new String[]{plugin.getString("type"), plugin.getString("class")});
            }
        }
        // Set before the activity and instance exist, because their lifecycle calls and listener
        // reach the host through this field.
        host = this;
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        // Whatever the instance delivers to this listener becomes a page line named by its first
        // argument.
        instance = new UniSDKInstance(activity, (what, params) -> page(what, params));
    }

    private static HostExample host() throws Exception {
        if (host == null || host.app != RuntimeEnvironment.getApplication()) {
            // Cleared first so a constructor that fails before setting host leaves null, and the
            // next call retries.
            host = null;
            new HostExample();
        }
        return host;
    }

    private static void page(String what, Object data) {
        // Strings are kept verbatim, other data is serialized, so "ok" logs as "callback: ok" and
        // a map with a=1 as callback: {"a":1}.
        String text = data instanceof String ? (String) data : JSON.toJSONString(data);
        synchronized (host.received) {
            host.received.add(what + ": " + text);
        }
    }

    private Object plugin(String name) throws Exception {
        Object plugin = plugins.get(name);
        if (plugin != null) return plugin;
        String[] entry = registry.get(name);
        // Only names from the registration can be created; each is cached below, so later calls
        // share one instance.
        if (entry == null) throw new IllegalArgumentException("no plug-in registered as " + name);
        Class<?> type = Class.forName(entry[1]);
        // Any type other than "module" is built as a component.
        if ("module".equals(entry[0])) {
            UniModule module = (UniModule) type.getConstructor().newInstance();
            module.mUniSDKInstance = instance;
            module.mWXSDKInstance = instance;
            plugin = module;
        } else {
            // Components get no parent container or component data. Their view fills the content
            // frame, so isShown holds for tap and describe.
            UniComponent<?> component = (UniComponent<?>) type
                    .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class).newInstance(instance, null, null);
            View view = component.createView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            plugin = component;
        }
        plugins.put(name, plugin);
        return plugin;
    }

    /** Calls the JS method (or sets the prop) {@code method} of plug-in {@code name} with a JSON array of arguments. */
    public static String call(String name, String method, String jsonArgs) throws Exception {
        HostExample host = host();
        Object plugin = host.plugin(name);
        Method target = null;
        boolean uiThread = true;
        // If several methods match, the last one scanned wins, and getMethods gives no fixed
        // order.
        for (Method m : plugin.getClass().getMethods()) {
            UniJSMethod uni = m.getAnnotation(UniJSMethod.class);
            JSMethod weex = m.getAnnotation(JSMethod.class);
            UniComponentProp prop = m.getAnnotation(UniComponentProp.class);
            // A method matches by its own name when it carries UniJSMethod or JSMethod, or by the
            // prop name when it carries UniComponentProp, whatever the method is called.
            if (m.getName().equals(method) && (uni != null || weex != null) || prop != null && prop.name().equals(method)) {
                target = m;
                // UniJSMethod's flag wins, then JSMethod's; a prop setter runs on the UI thread.
                uiThread = uni != null ? uni.uiThread() : weex == null || weex.uiThread();
            }
        }
        if (target == null) throw new IllegalArgumentException(name + " has no JS method " + method);
        JSONArray given = jsonArgs == null || jsonArgs.isEmpty() ? new JSONArray() : JSON.parseArray(jsonArgs);
        Class<?>[] types = target.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        // JSON values fill the non-callback parameters in order, and each JSCallback parameter
        // gets its own PageCallback without consuming a value. For (String, JSCallback, int) with
        // ["a"], the arguments are "a", a callback and 0.
        for (int i = 0; i < types.length; i++) {
            if (JSCallback.class.isAssignableFrom(types[i])) {
                args[i] = new PageCallback();
            } else {
                Object value = next < given.size() ? given.get(next) : null;
                next++;
                // A missing or null value for a primitive is cast from 0, so an int gets 0 instead
                // of a failing null cast.
                args[i] = value == null && types[i].isPrimitive() ? TypeUtils.cast(0, types[i], ParserConfig.getGlobalInstance())
                        : TypeUtils.cast(value, types[i], ParserConfig.getGlobalInstance());
            }
        }
        // An effectively final copy for the lambda.
        Method run = target;
        return host.settle(() -> run.invoke(plugin, args), uiThread, name);
    }

    /** The page's script calling {@code method} of the JS interface {@code bridge} in a component's web view. */
    public static String bridge(String name, String bridge, String method, String jsonArgs) throws Exception {
        HostExample host = host();
        // The first WebView found depth-first in the component's view is used.
        WebView webView = find(((UniComponent<?>) host.plugin(name)).getHostView(), WebView.class);
        Object target = shadowOf(webView).getJavascriptInterface(bridge);
        // Unlike call, jsonArgs must be given, and its values are passed uncast, so their count
        // and types must already fit the method.
        JSONArray given = JSON.parseArray(jsonArgs);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                // getMethods returns public methods, but an interface object of a non-public class
                // still needs this for invoke.
                m.setAccessible(true);
                return host.settle(() -> m.invoke(target, given.toArray()), true, name);
            }
        }
        throw new IllegalArgumentException(bridge + " has no method " + method);
    }

    /** A person's tap (or long press) on the view with id {@code idName} shown in a component. */
    public static String tap(String name, String idName, boolean longPress) throws Exception {
        HostExample host = host();
        View root = ((UniComponent<?>) host.plugin(name)).getHostView();
        int id = host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
        View view = root.findViewById(id);
        // The view must exist under the component and be shown, as a person could only tap a
        // visible view.
        if (view == null || !view.isShown()) throw new IllegalArgumentException(name + " shows no view " + idName);
        return host.settle(() -> longPress ? view.performLongClick() : view.performClick(), true, name);
    }

    /** What the page received since the last answer: results that came later, e.g. from a screen a plug-in opened. */
    public static String received() throws Exception {
        HostExample host = host();
        // An empty job with no name starts at answered, so it returns what came after the last
        // answer and adds no shown summary.
        return host.settle(() -> null, true, null);
    }

    private interface Job {
        Object run() throws Exception;
    }

    /** Runs the job as the host would, waits until the page has received what it brings, and answers with that. */
    private String settle(Job job, boolean uiThread, String name) throws Exception {
        // Calls start at the current size, so lines that arrived before a call appear only in
        // received().
        int start = name == null ? answered : received.size();
        Future<Object> pending = null;
        try {
            // A UI job runs directly on the test thread; a plug-in's exception is logged as an
            // error line, while other exceptions propagate.
            if (uiThread) job.run();
            else pending = jsThread.submit(job::run);
        } catch (InvocationTargetException e) {
            page("error", String.valueOf(e.getCause()));
        }
        // a slow machine may take a while to bring the first result: wait longer for that one
        int seen = -1;
        int quiet = 0;
        // Each round advances the looper 20 ms and sleeps 10 ms of real time. Waiting stops after
        // 25 rounds without a new line, but lasts up to 300 rounds while nothing has arrived and
        // until the JS job ends, within 600 rounds. A synchronous result in round 0 ends the wait
        // after 26 rounds.
        for (int i = 0; i < 600 && (quiet < 25 || seen == start && i < 300 || pending != null && !pending.isDone()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            int now = received.size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        if (pending != null) {
            try {
                // A job still running after the rounds blocks here until it ends; its exception is
                // unwrapped to the plug-in's own cause.
                pending.get();
            } catch (java.util.concurrent.ExecutionException e) {
                Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                page("error", String.valueOf(cause));
            }
        }
        StringBuilder out = new StringBuilder();
        // Copying the slice and moving answered under one lock keeps a JS-thread line from falling
        // between them.
        synchronized (received) {
            for (String line : received.subList(start, received.size())) out.append(line).append('\n');
            answered = received.size();
        }
        if (plugins.get(name) instanceof UniComponent) {
            List<String> parts = new ArrayList<>();
            describe(((UniComponent<?>) plugins.get(name)).getHostView(), parts);
            out.append("shown: ").append(String.join(", ", parts));
        }
        // Trim drops the final newline, so a call that brought nothing answers an empty string.
        return out.toString().trim();
    }

    private void describe(View view, List<String> parts) {
        if (view == null || !view.isShown()) return;
        String id = null;
        try {
            // Resource ids carry a nonzero top byte; generated ids stay below it and are left
            // unnamed.
            if (view.getId() >>> 24 != 0) id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // a view without an id, or with a generated one
        }
        // A WebView is shown by its last loaded URL and not searched further. TextViews and
        // ImageViews appear only when named, and other groups are walked in child order.
        if (view instanceof WebView) parts.add("page " + shadowOf((WebView) view).getLastLoadedUrl());
        else if (view instanceof TextView && id != null) parts.add(id + "=" + ((TextView) view).getText());
        else if (view instanceof ImageView && id != null) parts.add("#" + id);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), parts);
        }
    }

    private static <V> V find(View view, Class<V> type) {
        // Depth-first, a parent before its children, the first match wins; null when none matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
