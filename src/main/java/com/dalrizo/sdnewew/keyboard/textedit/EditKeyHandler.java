/*
 * Turns edit-grid key strings into editor actions: arrow, enter and delete key events, clipboard
 * copy, cut and paste, select mode, and jumps to the start or end of the text. Each key refreshes
 * the shared inputConnection on the TextEditView before acting. All private helpers depend on
 * onKey having set inputConnection to a non-null value first. Select mode is toggled through the
 * view, which also holds the shift meta state that turns arrow keys into selection moves.
 */
package com.dalrizo.sdnewew.keyboard.textedit;

import android.content.ClipData;
import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;

/**
 * Handle the key click event.
 *
 */
final class EditKeyHandler implements EditKeyListener {
	final TextEditView view;

	EditKeyHandler(TextEditView view) {
		this.view = view;
	}

	public final void onKey(String key) {
		if (view.ime != null) {
            // The connection is fetched again on every key press, because the focused editor can
            // change between presses.
            view.inputConnection = view.ime.getCurrentInputConnection();
            if (view.inputConnection != null) {
                // The sound plays for any key once a connection exists, even for a key that
                // matches no branch.
                SoundPlayer.getInstance().play(0, null);
                if ("Text_Edit_Back".equalsIgnoreCase(key)) {
                    // This closes the whole edit popup. That also unregisters it from the event
                    // bus and turns off select mode.
                    view.popup.hidePopup();
                } else if ("Text_Edit_Copy".equalsIgnoreCase(key)) {
                    copySelection(false);
                } else if ("Text_Edit_Enter".equalsIgnoreCase(key)) {
                    view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                } else if ("Text_Edit_Cut".equalsIgnoreCase(key)) {
                    copySelection(true);
                } else if ("Text_Edit_Del".equalsIgnoreCase(key)) {
                    view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                } else if ("Text_Edit_Paste".equalsIgnoreCase(key)) {
                    pasteClipboard();
                } else if ("Text_Edit_Switch_Select_Mode".equalsIgnoreCase(key)) {
                    view.setSelectMode(!view.selectMode);
                } else if ("Text_Edit_Select_Up".equalsIgnoreCase(key)) {
                    view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                } else if ("Text_Edit_Select_Left".equalsIgnoreCase(key)) {
                    view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                } else if ("Text_Edit_Select_Right".equalsIgnoreCase(key)) {
                    view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                } else if ("Text_Edit_Select_Down".equalsIgnoreCase(key)) {
                    view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                } else if ("Text_Edit_Select_All".equalsIgnoreCase(key)) {
                    selectAll();
                } else if ("Text_Edit_Select_First".equalsIgnoreCase(key)) {
                    selectFirst();
                } else if ("Text_Edit_Select_Last".equalsIgnoreCase(key)) {
                    selectLast();
                }
            }
        }
    }

    private void copySelection(boolean cut) {
        // Flag 0 requests the selected text without styling; null or empty text means there is
        // nothing to copy or cut.
        CharSequence selectText = view.inputConnection.getSelectedText(0);
        if (selectText != null && selectText.length() > 0) {
            ClipData clipData = ClipData.newPlainText("label", selectText);
            view.clipboard.setPrimaryClip(clipData);
            ExtractedTextRequest extractedReq = new ExtractedTextRequest();
            ExtractedText extractedText = view.inputConnection.
                    getExtractedText(extractedReq, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
            if (extractedText != null) {
                // Disable the select mode
                view.setSelectMode(false);
                if (!cut) {
                    int option = KeyEvent.KEYCODE_DPAD_RIGHT;
                    // If selectionStart is greater than selectionEnd, the selection was made
                    // backwards, and the left arrow is sent instead of the right arrow.
                    if (extractedText.selectionStart > extractedText.selectionEnd) {
                        option = KeyEvent.KEYCODE_DPAD_LEFT;
                    }
                    view.ime.sendDownUpKeyEvents(option);
                }
            }
            // The delete key is sent even when the extracted text is null, so a cut still removes
            // the selection; in that case select mode stays on.
            if (cut) {
                view.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
        }
    }

    private void pasteClipboard() {
        if (view.clipboard.hasPrimaryClip()) {
            ClipData clipData = view.clipboard.getPrimaryClip();
            // Only the first clip item is pasted. coerceToText also turns non-text clips, such as
            // URIs, into text.
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence pasteText = item.coerceToText(view.ime);
            view.inputConnection.commitText(pasteText, 1);
        }
    }

    private void selectAll() {
        ExtractedTextRequest extractedReq = new ExtractedTextRequest();
        ExtractedText extractedText = view.inputConnection.getExtractedText(extractedReq, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
        if (extractedText != null) {
            CharSequence text = extractedText.text;
            if (text == null) {
                // A null text is treated as empty, which gives setSelection(0, 0); for "hello" the
                // result is setSelection(0, 5).
                text = "";
            }
            int length = text.length();
            view.inputConnection.setSelection(0, length);
        }
    }

    private void selectFirst() {
        ExtractedTextRequest extractedReq = new ExtractedTextRequest();
        ExtractedText extractedText = view.inputConnection.getExtractedText(extractedReq, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
        if (extractedText != null) {
            int selectionEnd = extractedText.selectionEnd;
            int selectionStart = extractedText.selectionStart;
            // Without select mode the caret simply moves to position 0. In select mode the
            // selection reaches from 0 to its far end: a selection of 3..7 becomes 0..7.
            int caretPosition = 0;
            if (view.selectMode) {
                caretPosition = Math.max(selectionStart, selectionEnd);
            }
            view.inputConnection.setSelection(0, caretPosition);
        }
    }

    private void selectLast() {
        ExtractedTextRequest extractedReq = new ExtractedTextRequest();
        ExtractedText extractedText = view.inputConnection.getExtractedText(extractedReq, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
        if (extractedText != null) {
            int selectionEnd = extractedText.selectionEnd;
            int selectionStart = extractedText.selectionStart;
            CharSequence text = extractedText.text;
            if (text == null) {
                text = "";
            }
            int length = text.length();
            // Without select mode the caret moves to the end. In select mode the selection keeps
            // its near end and reaches the end: with 10 characters, 3..7 becomes 3..10.
            int caretPosition = length;
            if (view.selectMode) {
                caretPosition = Math.min(selectionStart, selectionEnd);
            }
            view.inputConnection.setSelection(caretPosition, length);
        }
    }
}
