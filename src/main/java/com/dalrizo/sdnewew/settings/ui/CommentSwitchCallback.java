/*
 * Handles the server's comment-switch reply as a Volley listener. When the JSON code is "0" and
 * commentSwitch is 1, it posts the feedback dialog once the delay has passed since the last tip,
 * or since first launch if no tip was shown. Any other switch value sets commentTipDisabled.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.util2.HitapLog;

import org.json.JSONObject;

final class CommentSwitchCallback
implements com.android.volley.Response.Listener
{
final SettingOneActivity activity;

CommentSwitchCallback(SettingOneActivity settingoneactivity)
{
    super();
    activity = settingoneactivity;
}

@Override
public final void onResponse(Object obj)
{
    boolean flag = true;
    String s = (String)obj;
    try
    {
        // A JSON error, such as a missing data object or commentSwitch field, is caught below and
        // only printed, and the config stays unchanged.
        JSONObject jsonobject = new JSONObject(s);
        String code = jsonobject.getString("code");
        if(code != null && code.equals("0"))
        {
            if(jsonobject.getJSONObject("data").getInt("commentSwitch") != 1)
                flag = false;
            HitapLog.logDebug(SettingOneActivity.tag, "open = " + flag);
            if(flag)
            {
                long l = activity.hitapConfig.commentTipTime.get();
                // A stored tip time of 0 means no tip has been shown yet, so the wait is counted
                // from the first launch time.
                l = l != 0L ? l : activity.hitapConfig.firstLaunchTime.get();
                // 432000000 ms = 5 days
                if(System.currentTimeMillis() > l + 432000000L)
                {
                    // The dialog is posted to the activity's handler rather than built inside this
                    // response callback.
                    activity.handler.post(new ShowCommentDialogRunnable(this));
                }
            } else
            {
                activity.hitapConfig.commentTipDisabled.set(true);
            }
        }
    }
    catch(Exception exception)
    {
        exception.printStackTrace();
    }
}
}
