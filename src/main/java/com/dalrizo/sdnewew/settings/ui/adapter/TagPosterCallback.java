/*
 * Finishes a poster load for a ThemeListAdapter row: once the loader delivers the bitmap it puts
 * it on the TagImageView and sets badge flags computed by ThemeListAdapter.parseFlags from the
 * captured theme's tags. The view must be a TagImageView, or the casts throw.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.TagImageView;

final class TagPosterCallback extends DisplayCallback {

    final ThemeListAdapter owner;
	final ThemeBean bean;
	
    TagPosterCallback(ThemeListAdapter owner, final ThemeBean bean){
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onLoadFinished(View iv, Bitmap bm, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom param) {
        ((TagImageView)iv).setImageBitmap(bm);
        ((TagImageView)iv).setTags(ThemeListAdapter.parseFlags(bean.tags));
    }
};
