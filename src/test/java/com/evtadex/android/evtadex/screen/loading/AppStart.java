package com.evtadex.android.evtadex.screen.loading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.ProfileResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.device.AndroidKeyStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.observer.ServerConfig;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Starts the app as Android does under Robolectric, against the backend stand-in
 * (stubs/com/evtadex/backend): resolves the launcher from the manifest, launches it, follows each
 * activity it starts until a screen stays, and shows that screen (its view tree, a screenshot).
 * Used by the start command (StartApp) and the start test (LoadingActivityTest).
 */
public final class AppStart {

    /** How long the app may stay busy (calls to the backend, main-thread work) before a screen counts as reached. */
    private static final long SETTLE_LIMIT_MS = 15_000;
    /** How long the backend must be quiet, with the main thread idle, for the app to count as settled. */
    private static final long QUIET_MS = 700;

    /** How far ahead the main looper's clock is run for work a screen posts with a delay. */
    private static final long DELAYED_WORK_MS = 3_000;

    private static EvtadexBackend backend;

    private AppStart() {
    }

    /**
     * Starts the backend and points the app at it (ServerConfig's setting). Call before the
     * Application starts, e.g. in @BeforeClass. The device's key store, which Robolectric lacks,
     * is put in place too.
     */
    public static synchronized EvtadexBackend startBackend() throws IOException {
        AndroidKeyStoreStandIn.install();
        if (backend == null) {
            backend = EvtadexBackend.start();
            System.setProperty(ServerConfig.PROPERTY_URL, backend.getBaseUrl());
        }
        return backend;
    }

    public static synchronized void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
            System.clearProperty(ServerConfig.PROPERTY_URL);
        }
    }

    /**
     * Signs in as the sign-in screen does: the backend's login call, then the app keeps the
     * session and profile it returns.
     */
    public static void signIn(String email, String password) {
        String deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ApiResponse<ProfileResult> response = ApiRequester.wrap(ApiRequester.create(UserService.class)
                .login(new UserService.LoginRequestBody(email, password, deviceId))).execute();
        UserAccountManager.getInstance().saveProfileResult(response.getResult());
        settle();
    }

    /**
     * Signs out as logging out does, when a user is signed in. The app's singletons outlive a
     * test's application under Robolectric; a test that starts signed out calls this first.
     */
    public static void signOut() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            UserAccountManager.getInstance().setLoggedIn(RuntimeEnvironment.getApplication(), false);
            settle();
        }
    }

    /** The launcher activity of the app's manifest, as the home screen finds it. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(query, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return new Intent(query).setPackage(null)
                .setClassName(context.getPackageName(), launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * Launches the launcher, then each activity started in turn, and returns the screen reached: the
     * last activity started, once the app has settled. Each step is printed.
     */
    public static Activity launch() {
        return launch(launcherIntent());
    }

    public static Activity launch(Intent intent) {
        ActivityController<? extends Activity> current = start(intent);
        for (int step = 0; step < 10; step++) {
            settle();
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next == null && !current.get().isFinishing()) {
                // What a screen does after a delay (a splash's wait) happens before it counts as reached.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DELAYED_WORK_MS));
                settle();
                next = shadowOf(current.get()).getNextStartedActivity();
            }
            if (next == null) {
                return current.get();
            }
            ActivityController<? extends Activity> previous = current;
            current = start(next);
            if (previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            } else {
                previous.pause().stop();
            }
        }
        throw new IllegalStateException("the start goes on past 10 activities");
    }

    /**
     * Starts the activity that the given one started last (a tap's result), as Android does, and
     * returns it once the app has settled; null when it started none.
     */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Activity started = start(intent).get();
        settle();
        return started;
    }

    private static ActivityController<? extends Activity> start(Intent intent) {
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null) {
            throw new IllegalStateException("no activity of the manifest answers " + intent);
        }
        System.out.println("start: " + component.getClassName() + (intent.getAction() != null ? " (" + intent.getAction() + ")" : ""));
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
        return Robolectric.buildActivity(activityClass, new Intent(intent).setComponent(component)).setup();
    }

    /**
     * Runs the main thread's work until the app is quiet: no call to the backend for a while and
     * nothing due on the main looper (Retrofit's answers arrive on OkHttp's threads and are posted
     * to the main thread). The main looper's clock goes on with the real time meanwhile.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        long end = start + SETTLE_LIMIT_MS;
        long quietSince = start;
        long clock = start;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            long last = backend != null ? backend.getLastRequestTime() : 0;
            quietSince = Math.max(quietSince, last);
            if (now - quietSince >= QUIET_MS && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Settles the app until what the test waits for holds (a call may reach the backend only after
     * a first quiet spell), at most for the settle limit; returns whether it holds.
     */
    public static boolean settleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + SETTLE_LIMIT_MS;
        settle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
        return done.getAsBoolean();
    }

    /** The first shown TextView under root (depth first) whose text is the given text, or null. */
    public static TextView findViewWithText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findViewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's view tree, one view a line: class, id name, text; hidden views marked, their children left out. */
    public static String viewTree(Activity activity) {
        StringBuilder out = new StringBuilder();
        appendView(out, activity.getWindow().getDecorView(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && ownerOf(dialog) == activity) {
            out.append("dialog on top:\n");
            appendView(out, dialog.getWindow().getDecorView(), 1);
        }
        return out.toString();
    }

    private static void appendView(StringBuilder out, View view, int depth) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            out.append(" #").append(id);
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
        } else if (view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
            out.append('\n');
            return;
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendView(out, group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            Resources resources = view.getResources();
            return resources.getResourcePackageName(view.getId()).equals("android")
                    ? "android:" + resources.getResourceEntryName(view.getId())
                    : resources.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    /**
     * Draws the screen into a PNG as the user sees it: the activity's window and the newest dialog
     * that the activity shows over it (dimmed behind, placed by its gravity). A rendering only under @GraphicsMode(NATIVE).
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        layOut(decor, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && ownerOf(dialog) == activity) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(attributes.dimAmount * 255), 0, 0, 0));
            }
            View dialogDecor = dialog.getWindow().getDecorView();
            dialogDecor.measure(sizeSpec(attributes.width, bitmap.getWidth()), sizeSpec(attributes.height, bitmap.getHeight()));
            dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
            Rect place = new Rect();
            Gravity.apply(attributes.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : attributes.gravity,
                    dialogDecor.getWidth(), dialogDecor.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    attributes.x, attributes.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The activity that a dialog was made for, from its context. */
    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : dialog.getOwnerActivity();
    }

    /** Lays out a window's view that has no size yet, to the given size. */
    private static void layOut(View decor, int width, int height) {
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
    }

    /** A window's size from its layout params, within the screen. */
    private static int sizeSpec(int size, int screen) {
        if (size == WindowManager.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(Math.min(size, screen), View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    /** The dialog showing (a popup of the app's) that holds a view of the given id, or null. */
    public static Dialog shownDialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Runs the activity that the given one started for a result, as Android does, until it
     * finishes, and hands its result back to the one that started it; returns the activity run.
     */
    public static Activity runForResult(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity(); // the same start, on the list of the activities started
        Activity started = start(request.intent).get();
        settleUntil(started::isFinishing);
        shadowOf(from).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        settle();
        return started;
    }

    /**
     * Runs each service that the app started, as Android does (an IntentService handles its intent
     * on its own thread), then lets the app settle.
     */
    public static void runStartedServices() {
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).getComponentInfo().getComponentName();
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service class " + component.getClassName(), e);
            }
        }
        settle();
    }
}
