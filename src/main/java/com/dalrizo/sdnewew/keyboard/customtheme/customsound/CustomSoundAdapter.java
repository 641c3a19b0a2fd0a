/*
 * Backs a grid of custom keyboard sounds. getView builds or recycles an item view and takes its
 * preview from DrawableCache, or starts an ImageLoader request with CustomSoundImageCallback. It
 * then sets the check, delete and progress overlays from the bean's state and from the usedBean
 * and selectedBean fields. Each view is tagged with its ViewHolder and its CustomSoundBean, so
 * onClick and onLongClick read the bean back from the clicked view and pass it to the registered
 * listeners. Callers set usedBean, selectedBean, ignoreCache and the listeners straight on the
 * fields, and changes show the next time getView runs for an item.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.dalrizo.sdnewew.settings.image.ImageLoader;
import com.dalrizo.sdnewew.ui.widget.circularprogressview.CircularProgressView;

import java.util.List;

/** 自定义键盘音的adapter */
public final class CustomSoundAdapter extends BaseAdapter implements
        View.OnClickListener
        , View.OnLongClickListener {
    /**
     * List shown in the grid, kept by reference from the constructor; a null list gives zero
     * items.
     */
    List<CustomSoundBean> sounds;
    FunnyIME ime;
    Resources resources;
    /**
     * Sound currently in use; when null, each bean's own isUsed flag decides the check icon.
     */
    CustomSoundBean usedBean;
    /**
     * Maps audioId to the holder last bound for it in getView; a recycled holder is put again
     * under its new id, and boundSoundId tells whether an entry still belongs to that id.
     */
    LruCache<Integer, ViewHolder> holderCache;
    DrawableCache drawableCache;
    /**
     * When true, getView reloads every non-theme preview even if DrawableCache has one, and shows
     * the cached drawable as the placeholder meanwhile.
     */
    boolean ignoreCache;
    SoundClickListener clickListener;
    SoundLongClickListener longClickListener;
    /**
     * Sound whose delete icon may show; see the DOWNLOADED case in getView.
     */
    CustomSoundBean selectedBean;
    private Drawable loadingDrawable;

    public CustomSoundAdapter(FunnyIME ime, List<CustomSoundBean> sounds) {
        this.ime = ime;
        this.sounds = sounds;
        holderCache = new LruCache<>(6 * 1048576);
        drawableCache = DrawableCache.getInstance();
        resources = ime.getResources();
        // Placeholder shown while a preview loads and DrawableCache has nothing for that sound.
        loadingDrawable = resources.getDrawable(R.drawable.custom_sound_loading_selector);
    }

    @Override
    public final int getCount() {
        return sounds != null ? sounds.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a null or empty list; otherwise List.get, which throws for a position
        // out of range.
        Object ret = null;
        if (sounds != null && sounds.size() > 0) {
            ret = sounds.get(position);
        }
        return ret;
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so item ids do not tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ime)
                    .inflate(R.layout.custom_sound_item, parent, false);
            // The item view plays no system click sound.
            convertView.setSoundEffectsEnabled(false);
            holder = new ViewHolder(this);
            holder.background = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.progressView =
                    (CircularProgressView) convertView.findViewById(R.id.progress_view);
            convertView.setTag(R.id.custom_sound_holder, holder);

        } else {
            // A recycled view still shows the previous bean's overlays and long-click handler, so
            // they are reset here, and the switch below turns on only what the new bean needs.
            holder = (ViewHolder) convertView.getTag(R.id.custom_sound_holder);
            holder.boundSoundId = -1;
            convertView.setOnLongClickListener(null);
            holder.checkIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.INVISIBLE);
        }
        CustomSoundBean bean = sounds.get(position);
        // 加载背景图片
        if (bean.soundType == CustomSoundBean.THEME_TYPE) {
            holder.background.setImageResource(R.drawable.custom_sound_default_selector);
        } else {
            // Theme-type sounds use a fixed selector and never load a preview; other sounds are
            // looked up by audioId.
            Drawable drawable = drawableCache.get(bean.audioId);
            // 图片缓存中有图片且不忽略缓存时直接显示，否则重新加载
            if (ignoreCache || drawable == null) {
                // 图片缓存中没有图片，就先显示加载时的图标
                if (drawable == null)
                    drawable = loadingDrawable;
                // The placeholder stays until CustomSoundImageCallback builds the state drawable,
                // caches it under audioId and sets it on holder.background.
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayCallback callback = new CustomSoundImageCallback(this, bean);
                imageLoader.displayImage(bean.previewUrl, holder.background, callback, drawable);
            } else {
                holder.background.setImageDrawable(drawable);
            }
        }
        // Items follow the grid's enabled state. The switch below still disables the background
        // for the downloading, queued, failed and none states. A state with no case, such as
        // PASUE, keeps only the reset overlays.
        boolean enabled = parent.isEnabled();
        holder.background.setEnabled(enabled);
        holder.checkIcon.setEnabled(enabled);
        convertView.setEnabled(parent.isEnabled());

        switch (bean.state) {
            case CustomSoundBean.DOWNLOADING:
                holder.background.setEnabled(false);
                // The ring may still be spinning from an earlier queued binding, so its animation
                // and angles are reset before it becomes a determinate ring filled from
                // bean.progress out of bean.max.
                holder.progressView.stopAnimation();
                holder.progressView.startAngle = holder.progressView.initialStartAngle;
                holder.progressView.sweepAngle = 0.0F;
                holder.progressView.rotateOffset = 0.0F;
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setIndeterminate(false);
                holder.progressView.setMaxProgress(bean.max);
                holder.progressView.setInstantProgress(bean.progress);
                break;
            case CustomSoundBean.DOWNLOADED:
                convertView.setOnLongClickListener(this);
                // The check icon marks usedBean; with no usedBean set, a bean whose isUsed flag is
                // true gets it instead.
                if (usedBean != null && bean.equals(usedBean)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    final boolean isTypeDownloaded = usedBean == null && bean.isUsed;
                    if (isTypeDownloaded)
                        holder.checkIcon.setVisibility(View.VISIBLE);

                    // The delete icon shows only on an enabled grid, for the selected bean when it
                    // is not the one marked as used. For example, with usedBean null, a selected
                    // bean with isUsed true gets the check icon but no delete icon.
                    if (enabled && selectedBean != null && bean.equals(selectedBean) && !bean.equals(
                            usedBean) && !isTypeDownloaded)
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                }
                break;
            case CustomSoundBean.FAILURE:
            case CustomSoundBean.NONE:
                holder.background.setEnabled(false);
                break;
            case CustomSoundBean.INQUEUE:
                holder.background.setEnabled(false);
                holder.progressView.setVisibility(View.VISIBLE);
                // Queued items show an indeterminate spinning ring until a later state replaces
                // it.
                holder.progressView.setIndeterminate(true);
                holder.progressView.startAnimation();
                break;
        }

        // The binding is recorded after every view is set, and the bean is tagged so the click
        // handlers can find it.
        holder.boundSoundId = bean.audioId;
        holderCache.put(bean.audioId, holder);
        convertView.setTag(R.id.custom_sound_bean_key, bean);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Reads the bean tagged in getView; the click is ignored when no listener is set.
        CustomSoundBean bean = (CustomSoundBean) v.getTag(R.id.custom_sound_bean_key);
        if (clickListener != null)
            clickListener.onSoundClick(bean);
    }

    @Override
    public final boolean onLongClick(View v) {
        CustomSoundBean bean = (CustomSoundBean) v.getTag(R.id.custom_sound_bean_key);
        // Without a listener the long click is reported as not handled.
        return longClickListener != null && longClickListener.onSoundLongClick(bean);
    }
}
