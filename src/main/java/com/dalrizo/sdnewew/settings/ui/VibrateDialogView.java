/*
 * Builds the vibration settings panel for a VibratePopupHolder: an on/off switch, a strength bar
 * running from 0 to 8 with lower and raise icons, and a confirm button that dismisses the holder.
 * Icons and the seek thumb come from the FunctionIconRegistry that CandidateManager returns, and
 * colors come from UserColorCache when the theme defines them. The switch writes straight into the
 * shared appState.vibrateEnabled flag and enables or disables the bar, both icons and the thumb
 * look together. VibrateVolumeListener handles strength changes, playing each level and saving it.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.DrawableUtils;

/**
 * 震动调节弹窗
 */
final class VibrateDialogView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Vibration on/off and strength popup; the on/off state lives in
	 * controller.appState.vibrateEnabled, the strength in the vibrate_volume preference.
	 */
	final VibratePopupHolder controller;
	private FunctionIconRegistry resources;

	private Context context;

	private SeekBar volumeBar;
	private Button confirmButton;
	private StateListDrawable thumbDrawable;
	private UserColorCache colors;
	private CheckBox vibrateCheckBox;
	private ImageView lowerIcon;
	private ImageView raiseIcon;
	private int pressColor;
	private int normalColor;

	public VibrateDialogView(VibratePopupHolder controller, Context context) {
		super(context);
		this.controller = controller;
		this.context = context;
		CandidateManager candidateManager = CandidateManager.getInstance(context);
		resources = candidateManager.getWordList();
		Drawable tmpIconDrawable = resources.getImage("Seek_Thumb_Small");
		if (tmpIconDrawable != null) {
			// newDrawable gives a separate drawable instance, so the setState calls in updateThumb
			// act on it and not on the registry's drawable. The image must be a StateListDrawable,
			// or this cast throws.
			thumbDrawable = (StateListDrawable)tmpIconDrawable.getConstantState().newDrawable();
		}
		colors = UserColorCache.getInstance();

		LayoutInflater inflater = LayoutInflater.from(this.context);
		View layout = inflater.inflate(R.layout.sound_vibrate_dialog, this);

		// This reads controller.ime, so the holder must set ime before building this view.
		if (this.controller.ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)layout.findViewById(R.id.ll).getLayoutParams();
			lp.topMargin = ScreenScale.getInstance().scaleHeight(30);
		}

		confirmButton = (Button)layout.findViewById(R.id.settings_confirm);
		volumeBar = (SeekBar)layout.findViewById(R.id.sb_vibrate);
		View line = layout.findViewById(R.id.line);
		View rl_content = layout.findViewById(R.id.rl_content);
		int vibrateBtnColor = colors.getColor("dialog_bg_color");
		if (vibrateBtnColor != Integer.MIN_VALUE) {
			rl_content.setBackgroundColor(vibrateBtnColor);
			confirmButton.setBackgroundColor(vibrateBtnColor);
		}

		int vibrateTextColor = colors.getColor("dialog_text_color");
		TextView title = (TextView)layout.findViewById(R.id.tv_vibrate_title);
		if (vibrateTextColor != Integer.MIN_VALUE) {
			title.setTextColor(vibrateTextColor);
			line.setBackgroundColor(vibrateTextColor);
			confirmButton.setTextColor(vibrateTextColor);
		}
		// The starting on/off state comes from the shared InputState, so the holder must set
		// appState before this constructor runs.
		boolean enableVibrate = controller.appState.vibrateEnabled.get();
		Drawable switchIconDrawable = resources.getImage("Button_Switch");
		vibrateCheckBox = (CheckBox)layout.findViewById(R.id.cb_vibrate);
		vibrateCheckBox.setChecked(enableVibrate);
		// Selected is kept equal to checked here, as onCheckedChanged also does later.
		vibrateCheckBox.setSelected(enableVibrate);
		vibrateCheckBox.setOnCheckedChangeListener(this);
		volumeBar.setEnabled(enableVibrate);
		if (switchIconDrawable != null) {
			vibrateCheckBox.setBackgroundDrawable(switchIconDrawable);
		}

		lowerIcon = (ImageView)layout.findViewById(R.id.vibrate_lower);
		Drawable lowerDrawable = resources.getImage("Icon_Vibrate_Lower");
		if (lowerDrawable != null) {
			lowerIcon.setBackgroundDrawable(lowerDrawable);
		}
		raiseIcon = (ImageView)layout.findViewById(R.id.vibrate_raise);
		Drawable raiseDrawable = resources.getImage("Icon_Vibrate_Raise");
		if (raiseDrawable != null) {
			raiseIcon.setBackgroundDrawable(raiseDrawable);
		}
		lowerIcon.setEnabled(enableVibrate);
		raiseIcon.setEnabled(enableVibrate);

		pressColor = colors.getColor("voice_switch_press_color");
		// Both colors are read before styleProgress below, which skips restyling unless both are
		// themed.
		normalColor = colors.getColor("voice_switch_normal_color");

		confirmButton.setOnClickListener(this);
		confirmButton.setSoundEffectsEnabled(false);

		styleProgress(volumeBar);
		// The range is 0 to 8, and a strength that was never saved reads as 0.
		volumeBar.setMax(8);
		volumeBar.setProgress(AppPrefs.getIntResPref(R.string.vibrate_volume, 0));
		// The listener is attached after the starting setProgress, so opening the panel does not
		// trigger a vibration.
		volumeBar.setOnSeekBarChangeListener(volumeListener);
		this.updateThumb();
	}

	/**
	 * Although it is declared after the constructor, this field initializer runs before the
	 * constructor body, so the field is already set when the constructor uses it.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new VibrateVolumeListener(this);

	/**
	 * Picks the enabled or disabled frame from the thumb state list to match the shared flag, then
	 * installs it scaled to a square with sides of scaleWidth(65). Does nothing if the registry
	 * had no thumb image.
	 */
	private void updateThumb() {
		if (thumbDrawable != null) {
			int thumb2 = ScreenScale.getInstance().scaleWidth(65);
			Drawable newDrawable;
			if (this.controller.appState.vibrateEnabled.get()) {//开启震动
				this.thumbDrawable.setState(DrawableStates.stateEnabled);
				newDrawable = this.thumbDrawable.getCurrent();
			} else {
				this.thumbDrawable.setState(DrawableStates.stateDisabled);
				newDrawable = this.thumbDrawable.getCurrent();
			}
			if (newDrawable != null) {
				newDrawable = DrawableUtils.resizeDrawable(newDrawable, thumb2, thumb2);
				volumeBar.setThumb(newDrawable);
			}

		}
	}

	private void styleProgress(SeekBar seekBar) {
		// Both themed colors must exist. Otherwise the bar keeps the drawable from its layout.
		if (pressColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
			ColorDrawable promptVolumeDrawable = new ColorDrawable(pressColor);
			// A ClipDrawable draws only the part that matches its level, and the SeekBar sets that
			// level from progress, so the fill grows with strength.
			ClipDrawable enableVolumeDrawable = new ClipDrawable(new ColorDrawable(normalColor), 3, 1);
			ClipDrawable disableVolumeDrawable = new ClipDrawable(new ColorDrawable(pressColor), 3, 1);
			StateListDrawable volumeDrawable = new StateListDrawable();
			volumeDrawable.addState(DrawableStates.stateEnabled, enableVolumeDrawable);
			volumeDrawable.addState(DrawableStates.stateDisabled, disableVolumeDrawable);
			// The bar's progress drawable must be a LayerDrawable, or this cast throws.
			LayerDrawable progressDrawable = (LayerDrawable)seekBar.getProgressDrawable();
			Drawable[] layers = new Drawable[progressDrawable.getNumberOfLayers()];

			// Layers are matched by id. Background and secondary progress get the flat press
			// color. The progress layer gets the state list, so the fill uses the normal color
			// when enabled and the press color when disabled.
			for (int i = 0; i < progressDrawable.getNumberOfLayers(); ++i) {
				switch (progressDrawable.getId(i)) {
					case android.R.id.background:
						layers[i] = promptVolumeDrawable;
						break;
					case android.R.id.secondaryProgress:
						layers[i] = promptVolumeDrawable;
						break;
					case android.R.id.progress:
						layers[i] = volumeDrawable;
						break;
				}
			}

			seekBar.setProgressDrawable(new LayerDrawable(layers));
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.settings_confirm:
				controller.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_vibrate://震动开关
				// The shared flag is written first, because updateThumb reads it to choose the
				// thumb frame.
				controller.appState.vibrateEnabled.set(isChecked);
				volumeBar.setEnabled(isChecked);
				lowerIcon.setEnabled(isChecked);
				raiseIcon.setEnabled(isChecked);
				updateThumb();
				break;
			default:
				break;
		}
		// Runs for every button, outside the switch block, so selected always follows checked.
		buttonView.setSelected(isChecked);
	}

}
