/*
 * Handler that turns a message with what 1 into a page change on FastInputView's pager, using arg1
 * as the page index and obj as the smooth-scroll flag.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;
import android.os.Message;

final class PagerHandler extends Handler
{

    final FastInputView owner;

    PagerHandler(FastInputView view)
    {
        this.owner = view;
    }

    @Override
    public final void handleMessage(Message m)
    {
        switch (m.what)
        {
            case 1://快捷应答
                boolean smooth = false;
                Object obj = m.obj; //obj 为空时默认平滑切换
                if (obj == null)
                {
                    smooth = true;
                }
                else
                {
                    // A non-null obj must be a Boolean; any other type throws ClassCastException
                    // on this cast.
                    smooth = (boolean) obj;
                }

                // A null pager makes the message a no-op.
                if (this.owner.pager != null)
                {
                    this.owner.pager.setCurrentItem(m.arg1, smooth);
                }
                break;

            default:
                break;
        }

    }
}
