package com.dalrizo.sdnewew.imecontrol;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Hands text newly put on the clipboard to the input method, which offers it in its copy popup.
 */
final class ClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener
{
    private final FunnyIME ime;

    ClipChangedListener(FunnyIME ime)
    {
        this.ime = ime;
    }

    @Override
    public void onPrimaryClipChanged()
    {
        ClipData clip = ((ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null)
        {
            ime.showCopyPopup(clip.getItemAt(0).getText().toString());
        }
    }
}
