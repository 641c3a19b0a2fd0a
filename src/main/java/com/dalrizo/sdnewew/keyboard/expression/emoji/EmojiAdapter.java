/*
 * Backs the emoji grid: each cell shows one EmojiItem as text when canRenderEmoji reports true, or
 * as a bitmap from the picture directory otherwise, and a tap types that emoji. The constructor
 * reads key scale ratios and derives the cell height, font size and color once. getView applies
 * these and stores the item on the cell so onClick can read it back. A tap plays a sound, records
 * usage in EmojiRepository, commits the text and calls the statistics upload.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.report.EmojiStatistics;
import com.dalrizo.sdnewew.settings.util.StringUtils;
import com.dalrizo.sdnewew.ui.UserColorCache;

import java.util.List;

public final class EmojiAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private FunnyIME inputMethod;
	private int itemHeight;
	private int textColor;
	private float textSize;
	/**
	 * Both default to 1.0 and stay there when the IME has no keyboard view or keyboard; keyScaleY
	 * scales cell height and keyScaleX the font size.
	 */
	private float keyScaleX = 1.0F;
	private float keyScaleY = 1.0F;

	public List<EmojiItem> emojis;
	private LayoutInflater inflater;

	public EmojiAdapter(Context context, List<EmojiItem> list) {
		// The context must be the FunnyIME service, or this cast fails.
		inputMethod = (FunnyIME) context;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.emojis = list;
		BaseKeyboardView keyboardView = inputMethod.getKeyboardView();
		if (keyboardView != null) {

			KeyboardLayout keyboard = keyboardView.getKeyboard();
			if (keyboard != null) {

				keyScaleX = keyboard.widthRatio;
				keyScaleY = keyboard.heightRatio;

			}
		}

		// Cell height is 150 plus 20, each scaled by ScreenScale; it must be set before
		// calcTextSize, which reads it.
		itemHeight = ScreenScale.getInstance(context)
				.scaleWidth(150)
				+ ScreenScale.getInstance().scaleWidth(20);
		textSize = calcTextSize(context);

		UserColorCache localUserColorCache = UserColorCache.getInstance();
		textColor = localUserColorCache
				.getColor("symbol_text_color");
		// Integer.MIN_VALUE from the cache counts as no user color, so the color resource is used.
		if (textColor == -2147483648) {
			textColor = inputMethod.getResources().getColor(
					R.color.symbol_text_color);
		}

	}

	@Override
	public final Object getItem(int i) {
		return getEmojiAt(i);
	}

	/**
	 * Raises the size from 2 until the bounds of "t" reach a third of itemHeight, then returns the
	 * first size that does. For itemHeight 170 the target is 56. Below 3 the target is 0, giving
	 * 2.
	 */
	private int calcTextSize(Context context) {
		int i = 1;
		int iTmp = this.itemHeight / 3;
		Rect localRect = new Rect();
		TextView localTextView = new TextView(context);
		do {
			i++;
			localTextView.setTextSize(i);
			localTextView.getPaint().getTextBounds("t", 0, 1, localRect);
		} while (localRect.height() < iTmp);
		return i;

	}

	@Override
	public int getCount() {
		return this.emojis != null ? this.emojis.size() : 0;
	}

	private EmojiItem getEmojiAt(int i) {
		return this.emojis != null ? this.emojis.get(i) : null;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new EmojiViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.expression_emoji_item, parent, false);
			viewHolder.emojiText = (EmojiTextView) convertView
					.findViewById(R.id.emoji_text);
			convertView.setTag(viewHolder);

		} else
			viewHolder = (EmojiViewHolder) convertView.getTag();
		// The item goes under its own tag key, apart from the holder tag, so onClick can find it
		// on the tapped view.
		EmojiItem emojiItem = getEmojiAt(position);
		convertView.setTag(R.id.emoji_bean_key, emojiItem);
		convertView.setOnClickListener(this);
		convertView.setSoundEffectsEnabled(false);
		int imageHeight = (int) (this.itemHeight * this.keyScaleY);
		// The layout parameters exist because the cell was inflated with a parent.
		convertView.getLayoutParams().height = imageHeight;
		if (emojiItem != null) {
			// 系统无法显示emoji字符时改用图片
			if (!EmojiManager.getInstance().canRenderEmoji()) {
				// Example: a cell height of 170 gives a 102-pixel square view for the image
				// fallback.
				int iconSize = (int) (imageHeight * 0.6);
				viewHolder.emojiText.getLayoutParams().width = iconSize;
				viewHolder.emojiText.getLayoutParams().height = iconSize;
			}

			EmojiTextView textView = viewHolder.emojiText;
			String unicode = emojiItem.unified;
			String imageFile = emojiItem.imageName;

			if (!TextUtils.isEmpty(unicode)) {
				if (EmojiManager.getInstance().canRenderEmoji())
					textView.setText(EmojiManager.toEmojiString(unicode));
				else {
					String filePath = EmojiManager.getInstance()
							.getPictureDir() + imageFile;
					Drawable bgDrawable = new BitmapDrawable(textView
							.getResources(), filePath);
					bgDrawable
							.setBounds(0, 0, imageHeight, imageHeight);
					textView.setBackgroundDrawable(bgDrawable);
				}
			}
			viewHolder.emojiText.setTextSize(this.textSize * this.keyScaleX);
			if (this.textColor != Integer.MIN_VALUE)
				viewHolder.emojiText.setTextColor(this.textColor);
		}
		return convertView;
	}

	public final void onClick(View view) {
		EmojiItem emojiItem = (EmojiItem) view.getTag(R.id.emoji_bean_key);
		SoundPlayer.getInstance().playSound(0, null);
		// Only an item with a code is recorded, committed in one batch edit and counted.
		if ((emojiItem != null) && (!StringUtils.isEmpty(emojiItem.unified))) {
			if (this.inputMethod != null) {
				EmojiRepository.getInstance().recordUsage(emojiItem);
				FunnyIME ime = this.inputMethod;
				String unified = emojiItem.unified;
				if (unified != null) {
					String text = EmojiManager.toEmojiString(unified);
					InputConnection inputConnection = ime.getCurrentInputConnection();
					if (inputConnection != null) {
						inputConnection.beginBatchEdit();
						inputConnection.commitText(text, 1);
						inputConnection.endBatchEdit();
					}
				}
				EmojiStatistics.getInstance(this.inputMethod)
						.uploadIfEmojiEnabled();
			}

		} else if (this.inputMethod != null) {
			// 空表情项作为删除键处理
			this.inputMethod.onKeyText(-5, null);
		}

	}
}
