/*
 * Repeats the owner's task during a held press. After a 200 ms wait it loops while the running
 * flag is set, running the task whenever more than 80 ms have passed since the last run, about
 * twelve times a second.
 */
package com.dalrizo.sdnewew.keyboard.expression;

/**
 * 长按所触发的线程
 */
final class LongPressRepeatThread extends Thread {
    final ThrottledTask owner;

    LongPressRepeatThread( ThrottledTask owner ) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep( 200L );//thread将处于等待状态200ms
            while ( owner.isRunning() ) {
                owner.lastRunTime = System.currentTimeMillis();//记录现在的时间
                if ( owner.lastRunTime - owner.lastEndTime > 80L ) {//如果现在的时间毫秒数与上次执行的时间毫秒数的差值大于80ms，就将该时间重新记录为系统的现在时间，并且执行该任务
                    owner.lastEndTime = owner.lastRunTime;
                    owner.runTask();
                }
            }
        } catch ( InterruptedException e ) {
            e.printStackTrace();
        }
    }
}
