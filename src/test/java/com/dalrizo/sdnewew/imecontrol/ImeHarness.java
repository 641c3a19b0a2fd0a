package com.dalrizo.sdnewew.imecontrol;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.keyboard.FunctionCandidateView;
import com.dalrizo.sdnewew.keyboard.Key2;
import com.dalrizo.sdnewew.keyboard.KeyboardView;
import com.dalrizo.sdnewew.service.ThemeInstallService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs FunnyIME bound to an EditText of an activity, the way the system does: the service is
 * created, its input and candidate views are made, and it is started on the field's
 * InputConnection. Calls of the input method's job thread reach the field on the main thread, as
 * they would through the system. Touches go to the keyboard view at the keys' centres.
 */
public final class ImeHarness
{
    public final Activity activity;
    public final EditText editText;
    public final FunnyIME ime;
    public final View inputView;
    public final View candidatesView;
    public final KeyboardView keyboard;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Jobs added since the harness began and not done yet; the queue's count leaves out running ones. */
    private final Set<String> unfinishedJobs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public ImeHarness(int inputType)
    {
        HitapApp.getInstance().jobManager.addCallback(new JobTracker(unfinishedJobs));
        activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        editText.setInputType(inputType);
        activity.setContentView(editText);
        editText.requestFocus();
        waitFor(new ThemeInstalled());

        EditorInfo info = new EditorInfo();
        InputConnection fieldConnection = editText.onCreateInputConnection(info);
        info.inputType = inputType;
        InputConnection connection = (InputConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InputConnection.class}, new MainThreadCall(fieldConnection));

        // The input method binds the theme install service as it starts.
        ThemeInstallService themes = Robolectric.buildService(ThemeInstallService.class).create().get();
        Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, ThemeInstallService.class), themes.onBind(new Intent()));
        ime = Robolectric.setupService(FunnyIME.class);
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        method.bindInput(new InputBinding(connection, null, 0, 0));
        inputView = ime.onCreateInputView();
        candidatesView = ime.onCreateCandidatesView();
        ime.onStartInput(info, false);
        ime.onStartInputView(info, false);
        keyboard = ime.keyboardView.keyboardView;
        layout();
        installEnglishLexicon();
    }

    /**
     * On an ARM device the first start has unpacked the bundled English lexicon (ThemeExtractor).
     * Elsewhere the keyboard offers its download when it shows; the harness takes the offer as a
     * user does: Download, then the language screen that it opens fetches the dictionary from the
     * stand-in server, and the keyboard loads it.
     */
    private void installEnglishLexicon()
    {
        if (com.dalrizo.sdnewew.engine.IMECoreInterface.hasLanguageLib("en"))
        {
            return;
        }
        activity.addContentView(candidatesView, new android.view.ViewGroup.LayoutParams(-1, -2));
        idle();
        ime.showFirstUsePopups();
        try
        {
            // The tests of a class share the process's singletons but each gets new app folders:
            // the English row and the download manager are put back as a first start leaves them.
            com.dalrizo.sdnewew.settings.ui.bean.LanBean en = com.dalrizo.sdnewew.database.ThemeDatabase.getInstance().findLanguage("en");
            en.setIsLexicon(true);
            com.dalrizo.sdnewew.database.ThemeDatabase.getInstance().saveLanguage(en);
            field(com.dalrizo.sdnewew.settings.download.LanguageManager.class, "instance").set(null, null);
            com.dalrizo.sdnewew.ServerUrls.setBaseUrl(com.dalrizo.sdnewew.stubserver.StubServer.shared().baseUrl());
            com.dalrizo.sdnewew.popup.NoLexiconPopup prompt = (com.dalrizo.sdnewew.popup.NoLexiconPopup) field(FunnyIME.class, "noLexiconPopup").get(ime);
            prompt.popupWindow.getContentView().findViewById(com.dalrizo.sdnewew.R.id.download_lexicon).performClick();
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
        Intent screen = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<?> languages = Robolectric.buildActivity(
                com.dalrizo.sdnewew.settings.ui.SettingLanActivity.class, screen).setup();
        waitFor(new LexiconDownloaded());
        // The keyboard reloads the language with its dictionary (the download's event) before any typing.
        idle();
        languages.pause().stop().destroy();
        ((android.view.ViewGroup) candidatesView.getParent()).removeView(candidatesView);
        layout();
    }

    /** The English dictionary is in place and the language screen's download is over. */
    static final class LexiconDownloaded implements Callable<Boolean>
    {
        @Override
        public Boolean call()
        {
            return com.dalrizo.sdnewew.engine.IMECoreInterface.hasLanguageLib("en")
                    && com.dalrizo.sdnewew.settings.download.LanguageManager.current == null;
        }
    }

    public ImeHarness()
    {
        this(InputType.TYPE_CLASS_TEXT);
    }

    /** Measures and lays out the keyboard and the candidate bar at the screen width. */
    public void layout()
    {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (View v : new View[]{inputView, candidatesView})
        {
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        idle();
    }

    public Key2 key(String label)
    {
        for (Key2 k : keyboard.getKeyboard().keys)
        {
            if (k.label != null && label.contentEquals(k.label))
            {
                return k;
            }
        }
        throw new AssertionError("no key " + label);
    }

    public Key2 keyWithCode(int code)
    {
        for (Key2 k : keyboard.getKeyboard().keys)
        {
            if (k.getCode() == code)
            {
                return k;
            }
        }
        throw new AssertionError("no key with code " + code);
    }

    public void press(Key2 k)
    {
        touch(k, MotionEvent.ACTION_DOWN);
    }

    public void release(Key2 k)
    {
        touch(k, MotionEvent.ACTION_UP);
        idle();
    }

    public void tap(Key2 k)
    {
        press(k);
        release(k);
    }

    /** Taps the keys of these labels, one after the other. */
    public void type(String... labels)
    {
        for (String label : labels)
        {
            tap(key(label));
        }
    }

    /** Taps these keys with no idle between them, as on a busy machine, then idles. */
    public void tapAtOnce(Key2... keys)
    {
        for (Key2 k : keys)
        {
            press(k);
            touch(k, MotionEvent.ACTION_UP);
        }
        idle();
    }

    /** Flings from the key's centre by dx pixels sideways, in 40 ms. */
    public void fling(Key2 k, float dx)
    {
        fling(k, dx, 0);
    }

    /** Flings from the key's centre by dx pixels sideways and dy down, in 40 ms. */
    public void fling(Key2 k, float dx, float dy)
    {
        float x = k.x + k.width / 2f + keyboard.getPaddingLeft();
        float y = k.y + k.height / 2f + keyboard.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
        {
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, actions[i], x + dx * i / 3, y + dy * i / 3, 0);
            keyboard.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private void touch(Key2 k, int action)
    {
        float x = k.x + k.width / 2f + keyboard.getPaddingLeft();
        float y = k.y + k.height / 2f + keyboard.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        keyboard.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the candidate bar at this point. */
    public void touchBar(float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        candidatesView.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        candidatesView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** The bar position of the candidate strip's item at this index (drawn first, so it is laid out). */
    public float[] candidateCenter(int index) throws Exception
    {
        draw(candidatesView);
        Object strip = ime.scrollCandidateView;
        Class<?> scrollable = strip.getClass().getSuperclass();
        java.util.List<?> rects = (java.util.List<?>) field(strip.getClass(), "candidateRects").get(strip);
        android.graphics.RectF r = (android.graphics.RectF) rects.get(index);
        int left = field(scrollable, "left").getInt(strip);
        int top = field(scrollable, "top").getInt(strip);
        int offsetX = field(scrollable, "offsetX").getInt(strip);
        return new float[]{left + r.centerX() - offsetX, top + r.centerY()};
    }

    /** Touches the candidate bar's toolbar on its item at this index (drawn first, so it is laid out). */
    public void tapToolbar(int index) throws Exception
    {
        layout();
        draw(candidatesView);
        FunctionCandidateView bar = ime.candidateView.functionScrollView;
        @SuppressWarnings("unchecked")
        android.graphics.RectF r = ((java.util.List<android.graphics.RectF>) field(FunctionCandidateView.class, "itemRects").get(bar)).get(index);
        Class<?> scrollable = FunctionCandidateView.class.getSuperclass();
        int left = field(scrollable, "left").getInt(bar);
        int top = field(scrollable, "top").getInt(bar);
        touchBar(left + r.centerX() - bar.offsetX, top + r.centerY());
    }

    /** The settings panel's item of this name. */
    public View settingItem(int nameId)
    {
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) ime.settingPanel.findViewById(com.dalrizo.sdnewew.R.id.gv_can_setting_view);
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean bean = (com.dalrizo.sdnewew.settings.ui.bean.CanSettingBean) grid.getChildAt(i).getTag(com.dalrizo.sdnewew.R.id.can_setting_bean_key);
            if (bean != null && bean.nameID == nameId)
            {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no setting item " + nameId);
    }

    /**
     * Shows the panel's container in a window (the activity's stands for the input method's) and
     * lays it out at the keyboard's size.
     */
    public void attach(View panel)
    {
        View root = (View) panel.getParent();
        if (root.getWindowToken() == null)
        {
            if (root.getParent() != null)
            {
                ((android.view.ViewGroup) root.getParent()).removeView(root);
            }
            activity.addContentView(root, new android.view.ViewGroup.LayoutParams(-1, -2));
            idle();
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(inputView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(inputView.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        idle();
    }

    /**
     * Stands in for the system's side of the input method's privileged calls, as a bound input
     * method has it: returns the list of the flags of each request to hide the keyboard.
     */
    public java.util.List<Integer> hideRequests() throws Exception
    {
        java.util.List<Integer> hides = new java.util.ArrayList<Integer>();
        Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        Object system = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[]{ops}, new SystemOps(hides));
        Object privOps = field(android.inputmethodservice.InputMethodService.class, "mPrivOps").get(ime);
        privOps.getClass().getMethod("set", ops).invoke(privOps, system);
        return hides;
    }

    /** Records the hide requests and answers each call (a future is completed, as the system does). */
    static final class SystemOps implements InvocationHandler
    {
        private final java.util.List<Integer> hides;

        SystemOps(java.util.List<Integer> hides)
        {
            this.hides = hides;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            if (method.getName().equals("hideMySoftInput"))
            {
                hides.add((Integer) args[1]);
            }
            for (Object arg : args != null ? args : new Object[0])
            {
                if (arg instanceof java.util.concurrent.CompletableFuture)
                {
                    ((java.util.concurrent.CompletableFuture<Object>) arg).complete(null);
                }
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }
    }

    static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException
    {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public String text()
    {
        return editText.getText().toString();
    }

    /** Runs what is due on the main thread until the input jobs are done and nothing is left to run. */
    public void idle()
    {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            boolean busy = jobsPending() || !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try
            {
                Thread.sleep(2);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The job queue answers only off the main thread. */
    private boolean jobsPending()
    {
        if (!unfinishedJobs.isEmpty())
        {
            return true;
        }
        FutureTask<Integer> count = new FutureTask<Integer>(new JobCount());
        new Thread(count).start();
        try
        {
            return count.get(5, TimeUnit.SECONDS) > 0;
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /** Keeps the ids of the jobs that are added and not done. */
    static final class JobTracker extends JobManagerCallbackAdapter
    {
        private final Set<String> unfinished;

        JobTracker(Set<String> unfinished)
        {
            this.unfinished = unfinished;
        }

        @Override
        public void onJobAdded(Job job)
        {
            unfinished.add(job.getId());
        }

        @Override
        public void onDone(Job job)
        {
            unfinished.remove(job.getId());
        }
    }

    static final class JobCount implements Callable<Integer>
    {
        @Override
        public Integer call()
        {
            return HitapApp.getInstance().jobManager.count();
        }
    }

    /** Idles the main thread (and its clock) by this many milliseconds. */
    public void idleFor(long millis)
    {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static void waitFor(Callable<Boolean> condition)
    {
        long end = System.currentTimeMillis() + 20000;
        try
        {
            while (!condition.call())
            {
                if (System.currentTimeMillis() > end)
                {
                    throw new AssertionError("timed out: " + condition);
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /** Draws the view into a bitmap of its size. */
    public static Bitmap draw(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void save(Bitmap bitmap, String name) throws IOException
    {
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        finally
        {
            out.close();
        }
    }

    /** The first start's theme install has put the default theme in place. */
    static final class ThemeInstalled implements Callable<Boolean>
    {
        @Override
        public Boolean call()
        {
            return org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(com.dalrizo.sdnewew.event.ThemeLoadedEvent.class) != null
                    && new File(ThemeEnv.qThemeDir + "layout/qwerty.ini").isFile();
        }
    }

    /** Hands a call to the field's connection on the main thread and waits for its result. */
    final class MainThreadCall implements InvocationHandler
    {
        private final InputConnection target;

        MainThreadCall(InputConnection target)
        {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                return call(method, args);
            }
            FutureTask<Object> task = new FutureTask<Object>(new Call(this, method, args));
            main.post(task);
            return task.get(20, TimeUnit.SECONDS);
        }

        Object call(Method method, Object[] args) throws Exception
        {
            try
            {
                return method.invoke(target, args);
            }
            catch (InvocationTargetException e)
            {
                throw (Exception) e.getCause();
            }
        }
    }

    /** One connection call, run on the main thread. */
    static final class Call implements Callable<Object>
    {
        private final MainThreadCall owner;
        private final Method method;
        private final Object[] args;

        Call(MainThreadCall owner, Method method, Object[] args)
        {
            this.owner = owner;
            this.method = method;
            this.args = args;
        }

        @Override
        public Object call() throws Exception
        {
            return owner.call(method, args);
        }
    }
}
