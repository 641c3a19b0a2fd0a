/*
 * Drives the panel's delete button from touch. The button shows as selected while a finger is down
 * or moving, and each event goes to the panel's shared repeater, where a press starts a repeat
 * thread and a lift or cancel stops it.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击删除监听处理
 */
final class DeleteTouchListener implements View.OnTouchListener {

    final EmojiPanelView panel;
    DeleteTouchListener( EmojiPanelView panel ){
        this.panel = panel;
    }

	@Override
	@SuppressLint( "ClickableViewAccessibility" )
	public final boolean onTouch( View v, MotionEvent event ) {
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				panel.deleteButton.setSelected( false );
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				panel.deleteButton.setSelected( true );
			default:
				break;
		}
		// Every event is passed on, but only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change the repeat state.
		preform( panel.repeater, event );
		return true;
	}

	private void preform( ThrottledTask runnable, MotionEvent event ) {
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				// 按下后开始长按重复删除
				runnable.lastEndTime = System.currentTimeMillis();
				runnable.setRunning( true );
				new LongPressRepeatThread( runnable ).start();
				break;
			case MotionEvent.ACTION_UP:
				runnable.setRunning( false );
				// Running the task once on lift means a tap shorter than the repeat thread's 200
				// ms wait still runs it once.
				runnable.runTask();
				break;
			case MotionEvent.ACTION_CANCEL:
				runnable.setRunning( false );
				break;
		}
	}
}
