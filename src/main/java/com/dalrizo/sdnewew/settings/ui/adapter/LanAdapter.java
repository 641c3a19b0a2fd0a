/*
 * Shows one row per LanBean with its name, a check image, a status text and progress or action
 * controls chosen by lan.state. A reused row is first reset to defaults, because each state case
 * changes only the views it needs. Every bound holder is also stored in the public LruCache under
 * the language's abbreviation. The check image calls LanCheckClickListener, and the cancel button
 * calls LanDownloadClickListener in state 1 or LanUpdateClickListener in state 3.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.widget.DrawableConfig;
import com.dalrizo.sdnewew.settings.ui.widget.GradientShape;
import com.dalrizo.sdnewew.settings.ui.widget.IndeterminateDrawable;

import java.util.List;

public class LanAdapter extends BaseAdapter {
	private final static String TAG = LanAdapter.class.getSimpleName();
	
	/**
	 * LruCache counts one per entry unless sizeOf is overridden, so the 4 * 1024 * 1024 limit
	 * allows 4,194,304 holders before eviction.
	 */
	public LruCache<String, LanViewHolder> cache;

	private LayoutInflater inflater;
	
	/**
	 * Package-private so LanCheckClickListener can reach the hosting activity.
	 */
	Context context;

	public List<LanBean> lans;

	public LanAdapter(Context context, List<LanBean> lans) {
		inflater = LayoutInflater.from(context);
		
		this.context = context;
		this.lans = lans;
		
		this.cache = new LruCache<String, LanViewHolder>(4 * 1024 * 1024);
	}

	@Override
	public int getCount() {
		return lans != null ? lans.size() : 0;
	}

	public final LanBean getLan(int position) {
		return lans != null ? lans.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getLan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.setting_lan_downloaded_list_item, parent, false);

			holder = new LanViewHolder();
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.iv_check_box);

			holder.name = (TextView) convertView.findViewById(R.id.tv_lan_name);

			holder.newTag = (TextView) convertView
					.findViewById(R.id.tv_has_new);

			holder.stateText = (TextView) convertView
					.findViewById(R.id.tv_select_state);

			holder.describeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_describe);

			holder.cancelButton = (ImageView) convertView
					.findViewById(R.id.lan_downlload_cancel);
			
			holder.incrementButton = (ImageView) convertView.findViewById(R.id.iv_increment_down);
			
			holder.downloadBar = (ProgressBar) convertView
					.findViewById(R.id.download_bar);
			
			holder.animationBar = (ProgressBar) convertView.findViewById(R.id.animation_progressbar);
			DrawableConfig config = new DrawableConfig(context);
			// build the background drawable from the configured colors when requested
			if (config.generateBackground) {
				// When generateBackground is set, the background is a ShapeDrawable built from the
				// configured colours and stroke width; with no colours it becomes null.
				int[] colors = config.colors;
				float strokeWidth = config.strokeWidth;
				config.backgroundDrawable = colors != null && colors.length != 0
						? new ShapeDrawable(new GradientShape(strokeWidth, colors)) : null;
			}
			holder.animationBar.setIndeterminateDrawable(new IndeterminateDrawable(config.interpolator,
					config.sectionsCount, config.separatorLength, config.colors, config.strokeWidth,
					config.speed, config.startSpeed, config.stopSpeed, config.reversed, config.mirrorMode,
					config.callbacks, config.progressiveStart, config.backgroundDrawable, config.gradients,
					(byte) 0));

			convertView.setTag(holder);
		} else {
			holder = (LanViewHolder) convertView.getTag();
			// Resets every view that some state case changes. Without this, a recycled row would
			// keep the progress bar, tag, buttons or cancel listener of the language it showed
			// before.
			holder.checkBox.setImageLevel(1);

			holder.stateText.setText("");
			holder.stateText.setVisibility(View.VISIBLE);
			holder.name.setText("");
			holder.name.setVisibility(View.VISIBLE);
			holder.newTag.setVisibility(View.GONE);
			holder.downloadBar.setVisibility(View.GONE);
			holder.animationBar.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.cancelButton.setOnClickListener(null);
			holder.incrementButton.setVisibility(View.GONE);
		}

		LanBean lan = getLan(position);
		if (lan != null) {

			holder.name.setText(lan.showName);

			// States other than 1, 3, 4 and 5 keep the reset values, or the layout's own values
			// for a newly inflated row.
			switch (lan.state) {
			case 1:
				// State 1 shows the determinate download bar at progress out of max, with a cancel
				// button that calls LanDownloadClickListener.
				if (lan.isUsed) {
					holder.checkBox.setImageLevel(3);
				} else {
					holder.checkBox.setImageLevel(0);
				}
				holder.stateText.setVisibility(View.GONE);
				holder.downloadBar.setMax(lan.max);
				holder.downloadBar.setProgress(lan.progress);
				holder.downloadBar.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton
						.setOnClickListener(new LanDownloadClickListener(this, lan));
				break;
			case 3:
				if (lan.isUsed) {
					holder.checkBox.setImageLevel(3);
				} else {
					holder.checkBox.setImageLevel(0);
				}
				holder.stateText.setVisibility(View.GONE);
				holder.animationBar.setVisibility(View.VISIBLE);
				
				// Cancel is offered only when neither new version is higher than the installed
				// one. For example, lexicon 5/5 and emoji 2/2 show it, but lexicon 6/5 hides it.
				if (lan.lexiconNewVersion <= lan.lexiconVersion && lan.emojiNewVersion <= lan.emojiVersion) {
					holder.cancelButton.setVisibility(View.VISIBLE);	
					holder.cancelButton.setOnClickListener(new LanUpdateClickListener(this, lan));
				}else{
					holder.cancelButton.setVisibility(View.GONE);
				}
				
				break;
			case 4:
				// The check level changes only for a lexicon bean; otherwise it keeps the reset
				// value of 1, or the layout's value on a new row.
				if (lan.getIsLexicon()) {
				if (lan.isUsed) {
					holder.checkBox.setImageLevel(2);
				} else {
					holder.checkBox.setImageLevel(1);
				}
				}
				holder.stateText
						.setText(R.string.download_failure_tips);
				break;
			case 5:
				if (lan.isUsed) {
					holder.checkBox.setImageLevel(2);
					holder.stateText.setText(R.string.setting_lan_use);
				} else {
					holder.checkBox.setImageLevel(1);
					holder.stateText.setText(R.string.setting_lan_nouse);
				}
				// A newer version shows the tag and increment button in place of the status text,
				// unless downloadFailure is set. For example, lexiconNewVersion 4 over
				// lexiconVersion 3 qualifies.
				if(lan.lexiconNewVersion > lan.lexiconVersion || lan.emojiNewVersion > lan.emojiVersion) {
					if(!lan.downloadFailure){
						holder.newTag.setVisibility(View.VISIBLE);
						holder.incrementButton.setVisibility(View.VISIBLE);
						holder.newTag.setText(R.string.has_new_lexicon_tips);
						holder.stateText.setVisibility(View.GONE);
					}
				}
				// This applies even when no newer version exists, and it overwrites the tag text
				// set above.
				if(lan.downloadIncrementSuccess) {
					holder.newTag.setVisibility(View.VISIBLE);
					holder.newTag.setText(R.string.new_lexicon_download_success);
					holder.stateText.setVisibility(View.GONE);
				}
				// This changes only the text; if the status text was hidden above, it stays
				// hidden.
				if(lan.getIsLexicon()) {
					holder.stateText
						.setText(R.string.wifi_down_dictionary_tips);
				}
				break;
			}

			holder.checkBox.setOnClickListener(new LanCheckClickListener(this, lan));

			// A holder recycled for another language stays cached under its old key as well.
			// abbreviation records the language it shows now, so a lookup can check that it
			// matches.
			cache.put(lan.abbreviation, holder);

			holder.abbreviation = lan.abbreviation;
		}

		return convertView;
	}
	
}
