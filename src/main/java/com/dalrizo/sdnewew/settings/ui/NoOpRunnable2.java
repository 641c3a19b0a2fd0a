/*
 * A Runnable bound to a SettingPredictiveActivity whose run method does nothing, so posting or
 * running it has no effect.
 */
package com.dalrizo.sdnewew.settings.ui;

/**
 * 空操作任务
 */
final class NoOpRunnable2 implements Runnable {
  
  final SettingPredictiveActivity activity;
  
  NoOpRunnable2(SettingPredictiveActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
  }
}
