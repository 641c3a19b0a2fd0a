/*
 * Checks whether a download task last completed on a different day than today and stamps today's
 * date on it; a null task gives false.
 */
package com.dalrizo.sdnewew.download;

import com.funny.dlibrary.core.model.DownloadTask;
import com.dalrizo.sdnewew.util2.DateUtils;

/**
 * 比较任务记录的日期与当前日期
 */
public final class TaskFileMover
{
    /**
     * 判断任务记录的日期是否与当前日期不同，并记录当前日期
     */
    public static boolean moveTaskFile(DownloadTask task)
    {
        boolean moved = false;

        if (task != null)
        {
            String lastCompleteTime = task.getLastCompleteTime();
            String currentTime = DateUtils.getCurrentDate();
            moved = DateUtils.isDifferentDay(currentTime, lastCompleteTime);
            // Stored after the comparison, whatever its result, so the next call compares against
            // today.
            task.setLastCompleteTime(currentTime);
        }

        return moved;
    }
}
