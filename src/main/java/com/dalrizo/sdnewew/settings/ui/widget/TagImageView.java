/*
 * An ImageView that draws its image inset on every side by a scaled padding, then overlays tag
 * icons chosen by the bits of tags. The icon drawables are loaded on first use and reused
 * afterwards. onDraw does not call super, so only the image and the tags are drawn.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

@SuppressLint("DrawAllocation")
public class TagImageView extends ImageView {

	private int tags = 0;
	private int padding;
	private int tagMargin;
	private Drawable topTag;
	private Drawable musicTag;
	private Drawable hotTag;

	public TagImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSizes();
	}

	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes();
	}

	public TagImageView(Context context) {
		super(context);
		initSizes();
	}

	public void setTags(int tags) {
		this.tags = tags;
		// Redraws so the new tag set shows at once.
		invalidate();
	}

	private void initSizes() {
		padding = ScreenScale.getInstance().scaleWidth(9);
		tagMargin = ScreenScale.getInstance().scaleWidth(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.save();
		// Clipping plus bounds keep the image inside the padding on all four sides.
		canvas.clipRect(padding, padding, getWidth() - padding, getHeight()
				- padding);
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
			// Bottom-left corner, inset by tagMargin from the left and bottom edges.
			musicTag.setBounds(tagMargin, h - musicTag.getIntrinsicHeight()
					- tagMargin,
					musicTag.getIntrinsicWidth() + tagMargin, h - tagMargin);
			musicTag.draw(canvas);
		}
		if ((2 & tags) == 2) {
			if (topTag == null)
				topTag = getResources().getDrawable(R.drawable.theme_tag_new)
						.mutate();
			// Top-right corner with no margin. With w = 200 and an icon 40 px wide, the icon spans
			// x 160 to 200.
			topTag.setBounds(w - topTag.getIntrinsicWidth(), 0, w,
					topTag.getIntrinsicHeight());
			topTag.draw(canvas);
		}
		if ((4 & tags) == 4) {
			if (hotTag == null)
				hotTag = getResources().getDrawable(R.drawable.theme_tag_hot)
						.mutate();
			// Hot shares the top-right spot with new and is drawn after it, so when both bits are
			// set the hot icon covers the new icon.
			hotTag.setBounds(w - hotTag.getIntrinsicWidth(), 0, w,
					hotTag.getIntrinsicHeight());
			hotTag.draw(canvas);
		}
	}

}
