/*
 * Takes a chosen image either from a returned content or file URI (request code 0) or from a fixed
 * capture file (request code 1), and passes it as a file URI to the CropImage activity. onCreate
 * wires the two button listeners and builds the capture path. onActivityResult then turns the
 * result into a filesystem path, trying several document and content providers for request code 0.
 * startCrop checks that the file exists and that its bounds can be read. It then either starts the
 * crop activity or posts a load-error message to the handler, and in both cases finishes this
 * activity.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.dalrizo.sdnewew.R;

import java.io.File;

public class WallpaperThemeManager extends Activity {
    private final String mimeType;
    private Button albumButton;
    private Button cameraButton;
    /**
     * Capture file path built in onCreate and read back when request code 1 succeeds.
     */
    String captureFilePath;
    /**
     * Receives the load-error message built in showLoadError.
     */
    Handler handler;
    /**
     * Cached toast reused by showToast; it stays null until the first message.
     */
    Toast toast;

    public WallpaperThemeManager() {
        this.mimeType = "image/*";
        this.handler = new ManagerHandler(this);
    }

    // Shows the message, reusing the existing toast if there is one
    static void showToast(final WallpaperThemeManager manager, final CharSequence sequence) {
        // Before API 11 the existing toast is cancelled first; then it gets short duration (0) and
        // the new text and is shown again.
        if (manager.toast != null) {
            if (Build.VERSION.SDK_INT < 11) {
                manager.toast.cancel();
            }
            manager.toast.setDuration(0);
            manager.toast.setText(sequence);
            manager.toast.show();
        } else {
            manager.toast = Toast.makeText(manager.getApplicationContext(), sequence, Toast.LENGTH_SHORT);
            manager.toast.show();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.wallpaper_theme_manager);
        this.findViewById(R.id.dialog_content).setOnTouchListener(new TouchBlocker(this));
        this.albumButton = (Button) this.findViewById(R.id.wallpaper_album_button);
        this.cameraButton = (Button) this.findViewById(R.id.wallpaper_camera_button);
        // Built by plain concatenation, so the file sits inside WallpaperConfig.externalDir only
        // if that value ends with a separator.
        this.captureFilePath = WallpaperConfig.externalDir + "captureTmp";
        this.albumButton.setOnClickListener(new AlbumClickListener(this));
        this.cameraButton.setOnClickListener(new CameraClickListener(this));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Action 1 is ACTION_UP: a lift that reaches the activity closes it, and every event is
        // consumed.
        if (1 == motionEvent.getAction()) {
            this.finish();
        }
        return true;
    }

    private void startCrop(final Uri uri) {
        boolean b = true;
        // Three checks run in order: a non-null URI, an existing file at its path, and readable
        // bounds. The first failure posts the error and finishes without starting the crop.
        if (uri == null) {
            this.showLoadError();
            b = false;
        } else {
            final String path = uri.getPath();
            final File file = new File(path);
            if (!file.exists()) {
                this.showLoadError();
                b = false;
            } else {
                final int[] array = new int[2];
                BitmapLoader.readImageBounds(file, array);
                // A -1 in either slot of the bounds array marks an image whose size could not be
                // read.
                if (array[0] == -1 || array[1] == -1) {
                    this.showLoadError();
                    b = false;
                }
            }
        }
        if (!b) {
            this.finish();
            return;
        }

        final Intent intent = new Intent(getApplicationContext(), CropImage.class);
        intent.setDataAndType(uri, "image/*");
        // The crop activity is started with goback set to false, and this activity finishes right
        // after starting it.
        intent.putExtra("goback", false);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        switch (n) {
            case 0: {
                // -1 is RESULT_OK; any other result code is ignored and the activity stays open.
                if (n2 == -1) {
                    final Uri data = intent.getData();
                    String dataPath = null;
                    final Context applicationContext = this.getApplicationContext();
                    // Before API 19, and for any URI that is not a document URI, the path is
                    // resolved by scheme; document URIs are resolved by provider authority.
                    if (Build.VERSION.SDK_INT < 19 || !DocumentsContract.isDocumentUri(applicationContext, data)) {
                        if ("content".equalsIgnoreCase(data.getScheme())) {
                            // For this photos provider the last path segment itself is taken as
                            // the file path.
                            if ("com.google.android.apps.photos.content".equals(data.getAuthority())) {
                                dataPath = data.getLastPathSegment();
                            } else {
                                dataPath = UriPathResolver.getDataPath(applicationContext, data, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(data.getScheme())) {
                            dataPath = data.getPath();
                        }
                    } else if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                        final String[] split = DocumentsContract.getDocumentId(data).split(":");
                        // Only the primary volume is mapped, to the external storage directory
                        // plus the part after the colon; other volumes leave the path null.
                        if ("primary".equalsIgnoreCase(split[0])) {
                            dataPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                        final String documentId2 = DocumentsContract.getDocumentId(data);
                        // The download document ID is parsed as a number, so a non-numeric ID
                        // leaves dataPath null.
                        try {
                            dataPath = UriPathResolver.getDataPath(applicationContext, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), (long) Long.valueOf(documentId2)), null, null);
                        } catch (NumberFormatException e) {
                            dataPath = null;
                        }
                    } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                        // Media document IDs have the form type:id; the type picks the MediaStore
                        // collection and the id is matched against _id.
                        final String[] split2 = DocumentsContract.getDocumentId(data).split(":");
                        final String s = split2[0];
                        Uri data2 = null;
                        if ("image".equals(s)) {
                            data2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(s)) {
                            data2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(s)) {
                            data2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        dataPath = UriPathResolver.getDataPath(applicationContext, data2, "_id=?", new String[]{split2[1]});
                    }
                    // If no path was resolved, nothing happens and the activity stays open.
                    if (dataPath != null) {
                        this.startCrop(Uri.fromFile(new File(dataPath)));
                    }
                    break;
                }
                break;
            }
            case 1: {
                if (n2 == -1) {
                    // A successful request code 1 reads back the file at captureFilePath.
                    this.startCrop(Uri.fromFile(new File(this.captureFilePath)));
                    break;
                }
                break;
            }
        }
    }

    private void showLoadError() {
        // Message code 1 carries the error string as obj and is sent through the handler, not
        // shown here directly.
        final Message obtainMessage = this.handler.obtainMessage(1);
        obtainMessage.obj = this.getApplicationContext().getString(R.string.wallpaper_loading_error);
        this.handler.sendMessage(obtainMessage);
    }
}
