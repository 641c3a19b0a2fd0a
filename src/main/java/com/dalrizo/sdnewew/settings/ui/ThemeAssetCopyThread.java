/*
 * Lists the root of the APK assets and streams each matching file through a 1 KB buffer into a
 * file under holder.libsDir. FileOutputStream replaces any file already there. The first
 * IOException ends the whole loop, so the files after it are not copied. The finally block closes
 * any stream still open and then clears copyingAssets.
 */
package com.dalrizo.sdnewew.settings.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies every top-level asset ending in .fm into holder.libsDir under the same name.
 * copyingAssets is true while it runs.
 */
final class ThemeAssetCopyThread extends Thread {
    final RecommendActivity activity;

    ThemeAssetCopyThread(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag is raised before any I/O, so it covers failures as well as successful copies.
        activity.copyingAssets = true;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            String[] fileNames = activity.getAssets().list("");
            int i = 0;

            while (true) {
                int j = fileNames.length;
                if (i >= j) {
                    break;
                }

                String fileName = fileNames[i];
                if (fileName.endsWith(".fm")) {
                    bufferedInputStream = new BufferedInputStream(activity.getAssets().open(fileName));
                    // libsDir must already exist; otherwise FileOutputStream throws
                    // FileNotFoundException and the copy stops.
                    File file = new File(activity.holder.libsDir + "/" + fileName);
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] bytes = new byte[1024];

                    while (true) {
                        int l = bufferedInputStream.read(bytes);
                        if (l == -1) {
                            break;
                        }

                        bufferedOutputStream.write(bytes, 0, l);
                        // Flushing after every chunk writes each 1 KB block through to the file
                        // before the next read.
                        bufferedOutputStream.flush();
                    }

                    bufferedOutputStream.close();
                    // Nulling each closed stream keeps the finally block from closing it a second
                    // time.
                    bufferedOutputStream = null;
                    bufferedInputStream.close();
                    bufferedInputStream = null;
                }

                ++i;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }

                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }

                activity.copyingAssets = false;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
