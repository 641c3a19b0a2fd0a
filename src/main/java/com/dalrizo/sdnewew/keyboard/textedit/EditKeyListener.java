package com.dalrizo.sdnewew.keyboard.textedit;

/**
 * Receives the key of a clicked edit item. TextEditView passes keys in lowercase.
 */
public interface EditKeyListener {
	/**
	 * Handle the key event
	 */
	void onKey(String key);
}
