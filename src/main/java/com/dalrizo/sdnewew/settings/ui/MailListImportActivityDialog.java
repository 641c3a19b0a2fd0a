/*
 * Modal progress dialog for importing the mail list. onCreate starts a looping loading animation,
 * registers a receiver for the maillist_change_event broadcast, and after one second runs a
 * RemoteCallRunnable on the main thread. showImportResult replaces the progress text with the
 * imported count and stops the animation. Back presses are ignored, every touch is consumed, and
 * the receiver is unregistered in onDestroy.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

public class MailListImportActivityDialog extends Activity
{
    Handler handler;
    private ImageView progressBar;
    TextView progressTitle;
    AnimationDrawable loadingAnimation;
    private final BroadcastReceiver importReceiver = new ImportResultReceiver(this);
    private int dialogWidth;
    
    static final String TAG = MailListImportActivityDialog.class.getSimpleName();

    // Shows the number of imported entries and stops the loading animation
    final void showImportResult(int count)
    {
        // This method touches views, so it must run on the main thread. For example, a count of 12
        // fills the import_mail_list_num format with 12.
        MailListImportActivityDialog dialog = this;
        String text = dialog.getResources().getString(R.string.import_mail_list_num, Integer.valueOf(count));
        dialog.progressTitle.setText(text);
        dialog.loadingAnimation.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_list_import_dialog);
        // A main-looper handler, so the delayed runnable runs on the UI thread.
        handler = new Handler(getMainLooper());
        dialogWidth = ScreenScale.getInstance(this).scaleWidth(900);
        progressTitle =  (TextView) findViewById(R.id.progress_title);
        progressBar = (ImageView) this.findViewById(R.id.import_progressBar);
        // The drawable must be an AnimationDrawable for this cast. The same instance is set as the
        // background and started, so stop() in showImportResult halts the animation on screen.
        loadingAnimation = (AnimationDrawable) this.getResources().getDrawable(R.drawable.loading);
        progressBar.setBackgroundDrawable(loadingAnimation);
        View dialogLayout =  findViewById(R.id.dialog_content);
        dialogLayout.getLayoutParams().width = dialogWidth;
        progressTitle.setText(R.string.mail_list_importing);
        loadingAnimation.start();
        registerReceiver(importReceiver, new IntentFilter("hitap.config_service.maillist_change_event"));
        handler.postDelayed(new RemoteCallRunnable(this), 1000);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A receiver that is no longer registered makes unregisterReceiver throw. The exception is
        // only printed, so onDestroy still completes.
        try
        {
            unregisterReceiver(importReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

	@Override
    public boolean onTouchEvent(MotionEvent event) {
	    // Consuming every touch the views leave unhandled keeps Activity's default handling from
	    // running, including closing a dialog-styled activity on an outside tap.
	    return true;
    }
}
