/*
 * An ImageView that paints a framed thumbnail: a background drawable inset by backgroundInset,
 * then the image inset by the larger padding, so the background shows as a border around the
 * image. Tag icons are then overlaid according to the bits of tags. The background comes from the
 * styled attribute, bg_white when the attribute is absent, or from setBackground(int). The
 * background and tag drawables are each loaded on first draw and cached. onDraw does not call
 * super.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

@SuppressLint("DrawAllocation")
public class ThemeImageView extends ImageView {

	private int tags = 0;
	private int padding;
	private int backgroundInset;
	private int backgroundRes;
	private final int defaultBackground;
	private Drawable topTag;
	private Drawable musicTag;
	private Drawable hotTag;
	private Drawable background;

	public ThemeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultBackground = R.drawable.bg_white;
		init(context, attrs);
	}

	public ThemeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultBackground = R.drawable.bg_white;
		init(context, attrs);
	}

	public ThemeImageView(Context context) {
		super(context);
		defaultBackground = R.drawable.bg_white;
		init(context, null);
	}

	public void setTags(int tags) {
		this.tags = tags;
		invalidate();
	}

	private void init(Context context, AttributeSet attrs) {
		padding = ScreenScale.getInstance().scaleWidth(15);
		backgroundInset = ScreenScale.getInstance().scaleWidth(6);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ThemeImageView);
		// When the attribute is missing, the background falls back to bg_white.
		backgroundRes = ta.getResourceId(0, R.drawable.bg_white);
		ta.recycle();
	}

	public void setBackground(int res) {
		this.backgroundRes = res;
		// Clearing the cached drawable makes the next onDraw load the new resource.
		this.background = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {

			int w = getWidth();
			int h = getHeight();

			// The background is loaded lazily, so a resource change costs one load on the next
			// draw.
			if (background == null)
				background = getResources().getDrawable(backgroundRes)
						.mutate();

			canvas.save();
			// The background fills the view minus backgroundInset. The image below is inset by
			// padding, which is scaled from 15 rather than 6, so a band of background stays
			// visible around it.
			canvas.clipRect(backgroundInset, backgroundInset, w
					- backgroundInset, h - backgroundInset);
			background.setBounds(backgroundInset, backgroundInset, w
					- backgroundInset, h - backgroundInset);
			background.draw(canvas);
			canvas.restore();

			canvas.save();
			canvas.clipRect(padding, padding, getWidth() - padding,
					getHeight() - padding);
			Drawable image = getDrawable();
			if (image != null) {
				image.setBounds(padding, padding, getWidth() - padding,
						getHeight() - padding);
				image.draw(canvas);
			}
			canvas.restore();
			// Tag bits: 8 = music, 2 = new, 4 = hot.
			if ((8 & tags) == 8) {
				if (musicTag == null)
					musicTag = getResources().getDrawable(
							R.drawable.theme_tag_music).mutate();
				// Bottom-left, offset by backgroundInset so the icon sits on the background frame.
				musicTag.setBounds(backgroundInset, h
						- musicTag.getIntrinsicHeight() - backgroundInset,
						musicTag.getIntrinsicWidth() + backgroundInset, h
								- backgroundInset);
				musicTag.draw(canvas);
			}
			if ((2 & tags) == 2) {
				if (topTag == null)
					topTag = getResources().getDrawable(
							R.drawable.theme_tag_new).mutate();
				topTag.setBounds(w - topTag.getIntrinsicWidth(), 0, w,
						topTag.getIntrinsicHeight());
				topTag.draw(canvas);
			}
			if ((4 & tags) == 4) {
				if (hotTag == null)
					hotTag = getResources().getDrawable(
							R.drawable.theme_tag_hot).mutate();
				// Hot is drawn after new at the same top-right spot, so it covers the new icon
				// when both bits are set.
				hotTag.setBounds(w - hotTag.getIntrinsicWidth(), 0, w,
						hotTag.getIntrinsicHeight());
				hotTag.draw(canvas);
			}
		} catch (Exception e) {
			// Any failure during drawing, such as a bad resource id, is printed. The rest of that
			// frame is skipped, but the app does not crash.
			e.printStackTrace();
		}

	}

}
