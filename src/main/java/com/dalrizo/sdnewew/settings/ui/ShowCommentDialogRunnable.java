/*
 * Posted by CommentSwitchCallback once the tip delay has passed. It builds and shows a new
 * FeedbackDialog on the activity's context.
 */
package com.dalrizo.sdnewew.settings.ui;

final class ShowCommentDialogRunnable
implements Runnable
{
final CommentSwitchCallback callback;

ShowCommentDialogRunnable(CommentSwitchCallback commentswitchcallback)
{
    super();
    callback = commentswitchcallback;
}

@Override
public final void run()
{
    (new FeedbackDialog(callback.activity.activityContext)).show();
}
}
