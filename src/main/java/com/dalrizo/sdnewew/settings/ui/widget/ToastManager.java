/*
 * Shows a message in its own translucent window strip that takes no touches, and only while the
 * listed settings activity is in front. Callers set messageView's text and duration, then call
 * show. The first show adds the view, and later calls only update its layout. Each call re-arms a
 * delayed message 1, which ToastHandler uses to remove the view. The attached flag, shared with
 * ToastHandler, chooses between adding and updating.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;
import com.dalrizo.sdnewew.util2.AppUtils;

/**
 * Shows a toast-like message view in its own window.
 */
public class ToastManager {
    private static final String TAG = ToastManager.class.getSimpleName();
    private Context context;
    /**
     * Allow-list of activity class names: show returns unless the top activity equals every
     * non-null entry.
     */
    private String[] activityNames = {SettingLanActivity.class.getName()};
    private WindowManager.LayoutParams layoutParams;

    WindowManager windowManager;
    View toastView;
    public TextView messageView;

    /**
     * The delay in milliseconds before message 1 hides the view.
     */
    public int duration;

    boolean attached = false;
    Handler handler = new ToastHandler(this);


    public ToastManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        toastView = View.inflate(context, R.layout.toast_layout, null);
        messageView = (TextView) toastView.findViewById(R.id.tv_tips);
        layoutParams = new WindowManager.LayoutParams();
        // The height is 220 scaled by ScreenScale, and the width spans the screen.
        layoutParams.height = ScreenScale.getInstance().scaleHeight(220);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        layoutParams.setTitle("Toast");
        // The window keeps the screen on and passes touches and focus through to what lies
        // beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.x = 0;
        layoutParams.y = ScreenScale.getInstance().screenHeight;
    }

    public final void show() {
        String topActivity = AppUtils.getTopActivityClassName(context);
        for (String nameOfActivity : activityNames) {
            // Any entry that differs from the top activity aborts, so nothing shows while another
            // screen is in front.
            if (nameOfActivity != null && !nameOfActivity.equals(topActivity)) {
                return;
            }
        }
        if (!attached) {
            if (windowManager != null && toastView != null && layoutParams != null) {
                windowManager.addView(toastView, layoutParams);
                attached = true;
                // Removing the pending message before re-posting restarts the timer. A second show
                // 1 s into a 3000 ms duration keeps the view a further 3000 ms.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, duration);
            }
        } else {
            if (windowManager != null && toastView != null && layoutParams != null) {
                windowManager.updateViewLayout(toastView, layoutParams);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, duration);
            }
        }
    }
}
