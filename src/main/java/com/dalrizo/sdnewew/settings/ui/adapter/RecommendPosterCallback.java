/*
 * Finishes a poster load for a recommended theme: once the image loader hands over the bitmap, it
 * puts it on the TagImageView and sets the badge flags parsed from that theme's tags. The view
 * passed in must be a TagImageView, or the casts throw.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.TagImageView;

final class RecommendPosterCallback extends DisplayCallback {

    final RecommendThemeAdapter owner;
	final ThemeBean bean;
	
    RecommendPosterCallback(RecommendThemeAdapter owner, final ThemeBean bean){
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onLoadFinished(View iv, Bitmap bm, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom param) {
        ((TagImageView)iv).setImageBitmap(bm);
        ((TagImageView)iv).setTags(RecommendThemeAdapter.parseTags(bean.tags));
    }
};
