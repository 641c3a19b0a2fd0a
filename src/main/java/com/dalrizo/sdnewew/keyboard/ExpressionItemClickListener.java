/*
 * Handles taps in the expression symbol grid of a CandidateListView. After a click sound, a symbol
 * whose position has the candidate flag set opens the contact candidates. Any other symbol is
 * committed as a word: converted by EmojiCodeUtils when selectCandidate accepts its position, and
 * as its raw text otherwise or when conversion throws.
 */
package com.dalrizo.sdnewew.keyboard;

import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolBean;
import com.dalrizo.sdnewew.util2.EmojiCodeUtils;

final class ExpressionItemClickListener implements AdapterView.OnItemClickListener
{
    final CandidateListView owner;

    public ExpressionItemClickListener(CandidateListView listView)
    {
        super();
        owner = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ExpressionSymbolBean symbolBean = owner.symbolAdapter.getSymbol(position);
        // The symbol is fetched before the IME check; a null symbol or a missing IME ends the
        // click silently, with no sound.
        if (KeyboardViewManager.getIme(owner.host) == null || symbolBean == null)
        {
            return;
        }
        SoundPlayer.getInstance().play(0, null);
        if(KeyboardViewManager.getIme(owner.host).isCandidateFlagSet(symbolBean.position))
        {
            //显示候选联系人
            KeyboardViewManager.getIme(owner.host).showContactCandidates(
                            symbolBean.position, symbolBean.text);
            // After the contacts are shown, the input view is set to the keyboard switcher and the
            // scroll candidate view's arrowDown flag is raised.
            KeyboardViewManager.getIme(owner.host).setInputView(KeyboardViewManager.getKeyboardSwitcher(owner.host));
            KeyboardViewManager.getIme(owner.host).scrollCandidateView.arrowDown = true;
        }else
        {
            if (KeyboardViewManager.getIme(owner.host).selectCandidate(symbolBean.position))
            {
                try
                {
                    String enCode = EmojiCodeUtils.toEmoji(symbolBean.text);
                    KeyboardViewManager.getIme(owner.host).commitWord(enCode);
                    KeyboardViewManager.getIme(owner.host).resetKeyboardState();
                    // Returning here skips the raw-text commit below, so the word is committed
                    // only once.
                    return;
                } catch (Exception e)
                {
                    // A conversion failure falls through to committing the unconverted text.
                    e.printStackTrace();
                }
            }
            //编码失败或无需编码时直接提交原文本
            KeyboardViewManager.getIme(owner.host).commitWord(symbolBean.text);
            KeyboardViewManager.getIme(owner.host).resetKeyboardState();
        }
    }

}
