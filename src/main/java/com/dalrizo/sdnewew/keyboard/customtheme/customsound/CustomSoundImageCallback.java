/*
 * Turns a loaded preview bitmap into a StateListDrawable with an enabled and a disabled image,
 * caches it in DrawableCache under the sound's audioId and sets it on the item's ImageView. A
 * bitmap fetched from the network always gets a new drawable. Its disabled image is written to
 * storage and the path is kept in the bean's disablePicPath. A bitmap from a cache reuses the
 * cached drawable if there is one; otherwise the drawable is rebuilt from the saved disabled
 * image, or the image is saved again when that file is gone. CustomSoundAdapter.getView creates
 * one callback per load request.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.IconUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;

final class CustomSoundImageCallback extends DisplayCallback {
    final CustomSoundAdapter adapter;
    final CustomSoundBean sound;

    CustomSoundImageCallback(CustomSoundAdapter adapter, CustomSoundBean sound) {
        this.adapter = adapter;
        this.sound = sound;
    }

    @Override
    public final void onLoadFinished(View view, Bitmap bitmap, BitmapLoadFrom type) {
        ImageView imageView = (ImageView) view;
        StateListDrawable drawable;
        // BitmapLoadFrom.URI means the bitmap was just fetched; any other source means an earlier
        // load already ran, so the cached drawable or saved file can be reused.
        if (type != BitmapLoadFrom.URI) {
            // 查询图片缓存中是否有此键盘音的状态图片
            drawable = adapter.drawableCache.get(sound.audioId);
            if (drawable == null) {
                // 缓存中没有，用原始图片制作状态图片
                drawable = new StateListDrawable();
                // StateListDrawable uses the first added state set that matches the view, so the
                // enabled entry is checked before the disabled one.
                drawable.addState(DrawableStates.stateEnabled, new BitmapDrawable(adapter.resources,
                        bitmap));
                // If the saved file is missing, the disabled image is made and saved again.
                if (sound.disablePicPath != null && new File(sound.disablePicPath).exists()) {
                    // 取出disable状态的不可用的图片(图片路径不为空说明已经存在该图片)
                    File file = new File(sound.disablePicPath);
                    if (file.exists()) {
                        // The disabled image is decoded from the saved file rather than made from
                        // the new bitmap.
                        drawable.addState(DrawableStates.stateDisabled, new BitmapDrawable(
                                adapter.resources, file.getAbsolutePath()));
                        // 添到图片缓存中
                        adapter.drawableCache.put(sound.audioId, drawable);
                    }
                } else {
                    // 还没有制作过此键盘音相应的不可用状态的图片
                    drawable = new StateListDrawable();
                    drawable.addState(DrawableStates.stateEnabled, new BitmapDrawable(
                            adapter.resources, bitmap));
                    // 命名此图片
                    String keyIconPath = "custom_sound" + sound.audioId + ".png";
                    // 存储图片(默认图片同预览图片)
                    Bitmap disableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // The returned path is kept in the bean so a later cache load can reuse the
                    // saved file.
                    sound.disablePicPath = IconUtils.saveIconBitmap(adapter.ime, keyIconPath,
                            disableBitmap);
                    drawable.addState(DrawableStates.stateDisabled, new BitmapDrawable(
                            adapter.resources, disableBitmap));
                    // 添到图片缓存中
                    adapter.drawableCache.put(sound.audioId, drawable);
                }
            }
        } else {
            // 从网络加载的图片，重新制作状态图片
            drawable = new StateListDrawable();
            drawable.addState(DrawableStates.stateEnabled, new BitmapDrawable(adapter.resources,
                    bitmap));
            // 命名此图片
            String keyIconPath = "custom_sound" + sound.audioId + ".png";
            // 存储图片(默认图片同预览图片)
            Bitmap disableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // A mutable ARGB_8888 copy is saved and used as the disabled image, so both states
            // show the same picture; for audioId 42 the file name is custom_sound42.png.
            sound.disablePicPath = IconUtils.saveIconBitmap(adapter.ime, keyIconPath, disableBitmap);
            drawable.addState(DrawableStates.stateDisabled, new BitmapDrawable(adapter.resources,
                    disableBitmap));
            // 添到图片缓存中
            adapter.drawableCache.put(sound.audioId, drawable);
        }

        // 然后显示
        imageView.setImageDrawable(drawable);
    }


}
