/*
 * Toggles quick input from the emoji page's checkbox. Each click flips the adapter's cached flag,
 * stores it in the shared input state and mirrors it as the box's selected state, then asks the
 * IME to reset its keyboard state.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.view.View;
import android.widget.CheckBox;

/**
 * 快速输入点击处理器
 */
final class QuickInputClickListener implements View.OnClickListener {
    final EmojiPagerAdapter adapter;
    final CheckBox checkBox;

    QuickInputClickListener( EmojiPagerAdapter adapter, CheckBox checkBox ) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick( View v ) {
        //点击按钮处理逻辑
        adapter.quickInputChecked = !adapter.quickInputChecked;
        //修改快速输入开关值
        adapter.appState.fastInput.set( adapter.quickInputChecked );
        checkBox.setSelected( adapter.quickInputChecked );
        /** 通知输入法更新键盘状态 */
        adapter.ime.resetKeyboardState();
    }
}
