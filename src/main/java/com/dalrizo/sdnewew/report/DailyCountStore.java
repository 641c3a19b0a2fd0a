/*
 * Reads and prunes per-day count files in the app files dir. getCount parses the statistics_count
 * property from yesterday's count-yyyy-MM-dd.count file, and clearOldCounts deletes every .count
 * file not named for today. getCount must therefore run first, or yesterday's value is already
 * gone.
 */
package com.dalrizo.sdnewew.report;

import android.content.Context;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class DailyCountStore {

    public static final String TAG = DailyCountStore.class.getSimpleName();

    private static DailyCountStore instance;

    public Context context;

    private static Object lock = new Object();


    /**
     * Double-checked creation under lock; the context comes from the application, not from a
     * caller.
     */
    public static DailyCountStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new DailyCountStore();
                }
            }
        }
        return instance;
    }

    private DailyCountStore() {
    	context = HitapApp.getInstance().getApplicationContext();
    }


    /**
     * Returns 0 when the file can't be read or the property is missing, because
     * Integer.parseInt(null) throws and the catch falls through. A missing file is first created
     * empty, which also ends in 0.
     */
    public final int getCount() {
		try {
			// count stored for yesterday (GMT)
			Calendar cal = Calendar.getInstance(); 
			// The day is subtracted in the default time zone, but the name is formatted in GMT, so
			// near midnight the chosen day follows GMT.
			cal.add(Calendar.DATE, -1);
			Date date = cal.getTime();

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			String dateStr = formatter.format(date);

			String fileName = "count-" + dateStr + ".count";
			File file = new File(context.getFilesDir(), fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			Properties currentReport = new Properties();
			FileInputStream in = new FileInputStream(file.getAbsolutePath());
			try {
				currentReport.load(in);
			} finally {
				in.close();
			}

			String value = currentReport.getProperty("statistics_count");
			return Integer.parseInt(value);
		} catch (Exception e) {
			HitapLog.logException(TAG, "an error occured while getCount...", e);
		}

    	return 0;
    }


    /**
     * 清理过期的按日统计计数
     */
    public final void clearOldCounts() {
        try {
	        File filesDir = context.getFilesDir();
	        String[] fileNames = context.getFilesDir().list(new CountFileFilter(this));
	        if (fileNames != null && fileNames.length > 0) {
	        	String currentDate = DateUtils.formatCurrentTime("yyyy-MM-dd");
	        	for (String fileName : fileNames) {
	        		if(fileName!=null) {
	        			// Plain substring test against today's date from DateUtils:
	        			// count-<today>.count survives, while yesterday's file is deleted,
	        			// including one that getCount has just created.
	        			if (!fileName.contains(currentDate)) {
		        			File file = new File(filesDir, fileName);
		        			if (file.exists()) {
		        				file.delete();
		        			}
	        			}
	        		}
	        	}
	        }
        } catch (Exception e) {
        	HitapLog.logException(TAG, "an error occured while clear Count...", e);
        }
    }

}
