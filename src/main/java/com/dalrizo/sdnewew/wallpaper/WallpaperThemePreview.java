/*
 * Lets the user tune a cropped image before saving it as a wallpaper theme. onCreate loads and
 * crops the image named by the launching intent, cuts it to the preview area's aspect ratio, and
 * wires the sliders, colour picker and buttons to small listener classes in this package that read
 * and write this activity's package-private fields directly. The alpha bar sets the overlay's
 * transparency, the brightness bar filters the background image and the colour picker tints the
 * foreground drawable. Save passes a snapshot of these values to SaveWallpaperTask on a worker
 * thread, which applies the theme through the service bound at the end of onCreate.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;

public class WallpaperThemePreview extends Activity {

    private static final String TAG = "WallpaperThemePreview";

    private Button cancelButton ;

    private Button okButton ;

    /**
     * Layout whose background is the centre-cut image; onCreate sizes it to the scaled preview
     * area.
     */
    LinearLayout backgroundLayout;

    private TextView setDefaultView ;

    /**
     * Null until ThemeServiceConnection connects, and null again after it disconnects.
     */
    IThemeInstallService themeService;

    private SeekBar alphaSeekBar;

    private SeekBar brightnessSeekBar;

    /**
     * Shows srcDrawable as its image on top of bgDrawable as its background.
     */
    ImageView previewImage;

    ColorPickerView colorPicker;

    /**
     * Overlay drawable whose alpha the alpha bar controls.
     */
    Drawable bgDrawable = null;

    /**
     * Foreground drawable tinted by the colour picker; onDestroy clears its filter.
     */
    Drawable srcDrawable = null;

    /**
     * Centre-cut copy of the image carrying the brightness filter. Null when no image could be
     * loaded.
     */
    Drawable backgroundDrawable = null;

    /**
     * Full-screen window with the overlay background, shown while saving and created on first use.
     */
    PopupWindow overlayWindow;

    /**
     * Small centred window built from the save progress layout, created on first use.
     */
    PopupWindow progressWindow;

    View overlayView;

    /**
     * Image read from the intent, then cropped and rotated. This full crop, not the centre cut, is
     * what gets saved.
     */
    Bitmap croppedBitmap;

    /**
     * Centre cut of croppedBitmap that matches the preview's aspect ratio and is shown in
     * backgroundLayout.
     */
    private Bitmap scaledBitmap = null;

    /**
     * True from a Save click until the save task resets it on failure. While it is true, Save and
     * Cancel clicks do nothing.
     */
    boolean saving;

    /**
     * Worker thread of the last save. onUserLeaveHint keeps the activity open while it is alive.
     */
    Thread saveThread;

    /**
     * Crop area in the decoded image's pixels, built from the optional cropRect extra (left, top,
     * right, bottom).
     */
    private Rect cropRect;

    /**
     * Degrees to rotate the crop, read from the digree extra. A value of 0 skips rotation.
     */
    private int rotation;

    private String cropPath;

    /**
     * Target width of backgroundLayout; both preview sides are computed with
     * ScreenScale.scaleWidth.
     */
    private int previewWidth = 0;

    private int previewHeight = 0;

    /**
     * The alpha listener clears this on the first touch of its bar; onCreate resets it to true.
     */
    boolean alphaTouchAllowed = true;

    boolean brightnessTouchAllowed = true;

    /**
     * Current overlay alpha, 0 to 255, starting at 180.
     */
    int alpha = 180;

    /**
     * Starts at 128, but once onCreate calls applyBrightness it holds the offset instead, so it is
     * 0 at start.
     */
    int brightness = 128;

    final Handler handler = new PreviewHandler(this);

    /**
     * This callback and the listeners below all hold this activity and act on its fields directly.
     */
    CallbackStub installCallback = new ThemeResultCallback(this);

    private SeekBar.OnSeekBarChangeListener alphaListener = new AlphaSeekListener(this);

    private SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessSeekListener(this);

    private SeekBar.OnSeekBarChangeListener transparentListener = new NoOpSeekListener(this);

    private ValueListener colorListener = new ColorChangeListener(this);

    private ServiceConnection serviceConnection = new ThemeServiceConnection(this);

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HitapLog.logInfo(TAG, "onCreate");
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_theme_preview);

        saving = false;
        alphaTouchAllowed = true;
        brightnessTouchAllowed = true;

        try {

            setDefaultView = (TextView) findViewById(R.id.wallpaper_setDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }

        alphaSeekBar = (SeekBar) findViewById(R.id.wallpaper_transparent);
        brightnessSeekBar = (SeekBar) findViewById(R.id.wallpaper_brightness);

        okButton = (Button) findViewById(R.id.wallpaper_ok);
        cancelButton = (Button) findViewById(R.id.wallpaper_cancel);

        previewImage = (ImageView) findViewById( R.id.wallpaper_image_preview);
        backgroundLayout = (LinearLayout) findViewById(R.id.wallpaper_img_bg);

        // Both bars run 0 to 255. The alpha bar maps straight to drawable alpha; the brightness
        // bar maps to an offset through applyBrightness.
        alphaSeekBar.setMax(0xFF);
        brightnessSeekBar.setMax(0xFF);

        alphaSeekBar.setOnSeekBarChangeListener(alphaListener);
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);

        // setFlags replaces the paint's flags, leaving underline as the only one.
        setDefaultView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bgDrawable = getResources().getDrawable(R.drawable.wallpaper_kb_bg);
        srcDrawable = getResources().getDrawable(R.drawable.wallpaper_kb_src);

        colorPicker = (ColorPickerView) findViewById(R.id.wallpaper_color_picker);
        colorPicker.setOnColorChangedListener(colorListener);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();

        previewWidth = ScreenScale.getInstance(getApplicationContext()).scaleWidth(1000);
        previewHeight = ScreenScale.getInstance(getApplicationContext()).scaleWidth(700);
        params.width = previewWidth;
        params.height = previewHeight;

        // The intent must carry a data URI and extras, since cropImagePath is read from them. The
        // cropRect and digree extras are optional.
        final Uri uri = getIntent().getData();
        cropPath = getIntent().getExtras().getString("cropImagePath");
        final int[] rect = getIntent().getIntArrayExtra("cropRect");
        rotation = getIntent().getIntExtra("digree", 0);
        if(rect != null ) {
            cropRect = new Rect(rect[0], rect[1], rect[2], rect[3]);
        }

        // Null when the URI does not resolve to an existing file or no crop rectangle was given.
        croppedBitmap = loadBitmap(uri, cropRect);

        if(croppedBitmap != null) {
            // 按预览区域的宽高比居中截取
            final int width = croppedBitmap.getWidth();
            final int height = croppedBitmap.getHeight();
            int cropWidth;
            int cropHeight;
            // Compares aspect ratios without division: true when the image is wider than the
            // preview area, so the full height is kept and the width trimmed. Example with a 1000
            // by 700 area and an 800 by 400 image: 560000 > 400000, cropWidth = 1000 * 400 / 700 +
            // 0.5 = 571, left = (800 - 571) / 2 = 114, top = 0.
            if (width * previewHeight > height * previewWidth) {
                // Adding 0.5 before the int cast rounds to the nearest whole pixel.
                cropWidth = (int) ((float) previewWidth * height / previewHeight + 0.5);
                cropHeight = height;
            } else {
                cropHeight = (int) ((float) previewHeight * width / previewWidth + 0.5);
                cropWidth = width;
            }
            final int left = Math.abs(width - cropWidth) / 2;
            final int top = Math.abs(height - cropHeight) / 2;
            final Rect area = new Rect(left, top, cropWidth + left, cropHeight + top);
            scaledBitmap = Bitmap.createBitmap(croppedBitmap, area.left, area.top, area.width(), area.height());
            backgroundDrawable = new BitmapDrawable(getResources(),scaledBitmap);
        }

        // With brightness 128 the offset is 0, so the initial filter changes nothing. A null
        // drawable passes straight through, and the layout then gets no background.
        backgroundDrawable = applyBrightness(backgroundDrawable, brightness);
        backgroundLayout.setBackgroundDrawable(backgroundDrawable);
        bgDrawable.setAlpha(alpha);
        previewImage.setBackgroundDrawable(bgDrawable);
        previewImage.setImageDrawable(srcDrawable);
        alphaSeekBar.setProgress(alpha);
        // setProgress fires the listeners set above with fromUser false, and they reapply alpha
        // 180 and offset 0.
        brightnessSeekBar.setProgress(128);

        // Passes the raw rect array, so the crop screen gets back the same cropRect extra this
        // activity received.
        setDefaultView.setOnClickListener(new CropButtonListener(this, uri, rect));

        okButton.setOnClickListener(new SaveButtonListener(this));

        cancelButton.setOnClickListener(new CancelButtonListener(this));

        final Intent intent = new Intent(this,ThemeInstallService.class);

        // Binding is asynchronous: themeService stays null until onServiceConnected runs.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Resolves the URI to a file path, decodes the file through BitmapLoader with
     * ThemeEnv.getMinScreenSide as the size argument, then copies the rect area into a new RGB_565
     * bitmap and rotates it. Content URIs are looked up in the MediaStore DATA column and file
     * URIs use their path. Other schemes give null, as do a missing file, a failed decode or a
     * null rect.
     */
    private Bitmap loadBitmap(final Uri uri, final Rect rect) {
        Bitmap result = null;
        String path = null;
        if (uri.toString().startsWith("content://")) {
            // managedQuery leaves the cursor's lifecycle to the activity.
            final Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                    null);
            final int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }

        } else if (uri.toString().startsWith("file://")) {
            path = uri.getPath();
        }

        if (path == null) {
            return result;
        }
        final File imgFile = new File(path);
        if(imgFile.exists()) {

            final Bitmap tmp = BitmapLoader.decodeScaledFile(imgFile, ThemeEnv.getMinScreenSide(getApplicationContext()));
            if(tmp != null && rect != null) {
                final int cWidth = rect.width();
                final int cHeight = rect.height();
                // RGB_565 has no alpha channel, so transparent areas of the source come out black.
                result = Bitmap.createBitmap(cWidth, cHeight ,Bitmap.Config.RGB_565 );
                final Canvas canvas = new Canvas(result);

                // rect is in the decoded bitmap's pixels and maps one to one onto the new bitmap
                // of the same size.
                canvas.drawBitmap(tmp, rect, new Rect(0, 0, cWidth, cHeight), null);

                if(rotation != 0) {
                    Matrix matrix = new Matrix();
                    // Rotates about the centre, and createBitmap sizes the output to the rotated
                    // bounds; for example, 90 degrees turns 300 by 200 into 200 by 300.
                    matrix.setRotate(rotation, (float) result.getWidth() / 2, (float) result.getHeight() / 2);
                    // On OutOfMemoryError the unrotated crop is kept.
                    try {
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps slider progress 0 to 255 to an offset of -128 to 127 added to red, green and blue,
     * stores that offset in brightness for saving, and sets the filter on the given drawable. That
     * same object is returned, and null comes back unchanged. Example: progress 200 gives +72, so
     * a red value of 100 becomes 172, and values past 255 clamp to 255.
     */
    Drawable applyBrightness(Drawable d, int b) {

        brightness = b - 128;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[] {
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0 });
        if (d != null) {
            d.clearColorFilter();
            d.setColorFilter(new ColorMatrixColorFilter(cm));
        }
        return d;
    }

    /**
     * Shows the full-screen overlay and the centred progress window, creating each on the first
     * call and reusing it afterwards.
     */
    void showSavingWindows() {
        // Enters when the overlay has never been made or is not showing now.
        if (overlayView == null || overlayView != null && !overlayWindow.isShowing()) {
            if (overlayWindow == null) {
                overlayView = new View(this);
                overlayView.setBackgroundDrawable(null);
                overlayView.setOnTouchListener(null);
                // -1 is MATCH_PARENT for both sides; the display metrics below set the real size.
                overlayWindow = new PopupWindow(overlayView, -1, -1);
                overlayWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_preview_overlay));
                overlayWindow.setClippingEnabled(false);
                overlayWindow.setOutsideTouchable(false);
                // Not touchable, so the overlay itself takes no touch events.
                overlayWindow.setTouchable(false);
                overlayWindow.setFocusable(false);
            }
            if (overlayWindow != null) {
                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                // Sized to the full display and drawn at 0,0 with clipping off.
                overlayWindow.setWidth(metrics.widthPixels);
                overlayWindow.setHeight(metrics.heightPixels);
                if (overlayWindow != null && !overlayWindow.isShowing()) {
                    overlayWindow.showAtLocation(previewImage, Gravity.NO_GRAVITY, 0, 0);
                }
                overlayWindow.update();
            }
        }

        if (progressWindow == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.wallpaper_save_process_window_layout, null, true);
            progressWindow = new PopupWindow(view, -1, -1, true);
            progressWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_background));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // 180 by 70 dp converted to pixels, for example 360 by 140 at density 2.
            int width = (int) (180.0F * metrics.density);
            int height = (int) (metrics.density * 70.0F);
            progressWindow.setWidth(width);
            progressWindow.setHeight(height);
            progressWindow.setFocusable(false);
            progressWindow.setOutsideTouchable(false);
            progressWindow.update();
        }

        if (progressWindow != null) {
            progressWindow.showAtLocation(previewImage, Gravity.CENTER, 0, 0);
            progressWindow.update();
        }
    }

    /**
     * Runs when the user leaves by choice, for example with the Home key. Message 2 is posted
     * every time, even when a save keeps the activity open.
     */
    @Override
    protected void onUserLeaveHint() {
        //仅在没有保存线程运行时结束界面
        handler.sendEmptyMessage(2);
        if(saveThread == null || !saveThread.isAlive()) {
            this.finish();
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onDestroy() {
        // Popups are dismissed before they are released.
        dismissPopups();
        // Drops the references to both bitmaps.
        if(scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap = null;
        }

        if(croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap = null;
        }

        // Removes the colour picker's tint from srcDrawable.
        srcDrawable.clearColorFilter();
        if (overlayView != null) {
            ThemeEnv.releaseView(overlayView);
        }

        if(overlayWindow != null ) {
            ThemeEnv.releasePopup(overlayWindow);
        }

        if(progressWindow != null) {
            ThemeEnv.releasePopup(progressWindow);
        }

        // Unregisters only while connected; unbindService runs either way.
        if(themeService != null) {
            try {
                themeService.unregisterCallback(installCallback);
            } catch (RemoteException e) {
                HitapLog.logException(TAG, "",e);
            }
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Releases the same bitmap references and popup objects as onDestroy before finishing, and
     * onDestroy later runs these releases again. Cancel, the crop link and onUserLeaveHint all
     * close the activity through here.
     */
    @Override
    public void finish() {
        if(scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap = null;
        }

        if(croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap = null;
        }

        if (overlayView != null) {
            ThemeEnv.releaseView(overlayView);
        }

        if(overlayWindow != null ) {
            ThemeEnv.releasePopup(overlayWindow);
        }

        if(progressWindow != null) {
            ThemeEnv.releasePopup(progressWindow);
        }
        super.finish();
    }

    /**
     * Hides whichever of the two popups is showing; a window that was never created is skipped.
     */
    final void dismissPopups() {
        if(progressWindow != null && progressWindow.isShowing()) {
            progressWindow.dismiss();
        }

        if(overlayWindow != null && overlayWindow.isShowing()) {
            overlayWindow.dismiss();
        }
    }
}
