/*
 * Inflates the no-lexicon dialog and handles its two buttons. The download button opens the
 * language settings screen in a new task, with the current language in the downloadlexicon extra.
 * Both buttons then close the popup and add the current language to the shared ignoredLexicons
 * list.
 */
package com.dalrizo.sdnewew.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.ArrayList;
import java.util.List;

final class NoLexiconView extends FrameLayout implements View.OnClickListener{
	
	
final NoLexiconPopup owner;
private Context context;
  public NoLexiconView(NoLexiconPopup noLexiconPopup,Context context) {
	super(context);
	this.owner=noLexiconPopup;
	this.context=context;
	HitapLog.logInfo(NoLexiconPopup.TAG, "ContentView -> init()");
	View view = LayoutInflater.from(context).inflate(R.layout.no_lexicon_dialog,this);
	 
    view.findViewById(R.id.download_lexicon).setOnClickListener(this);
    view.findViewById(R.id.cancel).setOnClickListener(this);
}

@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.download_lexicon:
			String lexiconName = owner.dataModel.currentLanguage.get();
			Intent intent = new Intent(context, SettingLanActivity.class);
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("downloadlexicon", lexiconName);
			context.startActivity(intent);
			// falls through: the popup is closed and the language is not asked for again
		case R.id.cancel:
			if(owner.popupWindow!=null && owner.popupWindow.isShowing()){
				owner.popupWindow.dismiss();
			}
			
			List<String> filters=owner.dataModel.ignoredLexicons.get();
			String filterName= owner.dataModel.currentLanguage.get();
			// A new list is built and set rather than added to in place, so the shared value is
			// replaced as a whole. The language is not checked for presence, so pressing twice
			// stores it twice.
			List<String> tempFilters=new ArrayList<String>();
			tempFilters.addAll(filters);
			tempFilters.add(filterName);
			owner.dataModel.ignoredLexicons.set(tempFilters);
			break;
		}
	}
}
