/*
 * Shows the same preview URL twice in one view. The first call is polled until the callback
 * records its source, which must be a URI load with a bitmap. The second call is checked straight
 * away with no idling, so its memory-cache result must arrive during displayImage itself.
 */
package com.dalrizo.sdnewew.settings.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrizo.sdnewew.stubserver.StubServer;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A theme preview is fetched from the server into its view, and shown from memory the next time. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void previewLoadsFromServerThenFromMemory() throws Exception {
        String url = StubServer.shared().baseUrl() + "files/themes/101/preview.png";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(120, 80));

        Loaded first = new Loaded();
        ImageLoader.getInstance().displayImage(url, view, first, null);
        // Up to 500 rounds with a 10 ms sleep each, about five seconds.
        for (int i = 0; i < 500 && first.from == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(BitmapLoadFrom.URI, first.from);
        assertNotNull(first.bitmap);

        Loaded second = new Loaded();
        ImageLoader.getInstance().displayImage(url, view, second, null);
        assertEquals(BitmapLoadFrom.MEMORY_CACHE, second.from);
    }

    /** Keeps what the loader hands over. */
    static final class Loaded extends DisplayCallback {
        /**
         * Both fields stay null until a load finishes, which is what the polling loop checks. Each
         * callback overwrites them with the latest load.
         */
        Bitmap bitmap;
        BitmapLoadFrom from;

        @Override
        public void onLoadFinished(View view, Bitmap bitmap, BitmapLoadFrom loadFrom) {
            this.bitmap = bitmap;
            this.from = loadFrom;
        }
    }
}
