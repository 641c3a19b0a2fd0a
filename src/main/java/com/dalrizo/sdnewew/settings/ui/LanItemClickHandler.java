/*
 * Handles taps on rows of the selected-languages list.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.widget.OnItemClickCallback;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

final class LanItemClickHandler
  implements OnItemClickCallback
{
  final SettingLanActivity activity;

  LanItemClickHandler(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClicked(int position)
  {
    // The tap is ignored whenever checkDefaultInputMethod returns true.
    if (InputMethodUtils.checkDefaultInputMethod(activity.context))
      return;
    LanBean localLanBean = activity.selectedListAdapter.getLan(position);
    // Only a finished bean (state 5) that is not a lexicon and has no newer lexicon or emoji
    // version is toggled. For example, emojiNewVersion 2 against emojiVersion 1 goes to
    // handleLanClick instead.
    if ((localLanBean.state == 5) && (!localLanBean.getIsLexicon()) && (localLanBean.lexiconNewVersion <= localLanBean.lexiconVersion) && (localLanBean.emojiNewVersion <= localLanBean.emojiVersion))
    {
      activity.toggleLan(localLanBean);
      return;
    }
    activity.handleLanClick(localLanBean);
  }
}
