/*
 * Feeds a grid of third-party stickers. Each cell decodes its preview from the pager adapter's
 * primaryFiles, and a tap sends the file at the same index in secondaryFiles to the app being
 * edited. The target app's package decides how: one package gets the file path committed as text,
 * one gets a share intent, any other in packNames gets a share intent and the keyboard hidden, and
 * the rest get a not-supported toast.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.report.ThirdFaceReport;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;

import java.io.File;

final class ThirdImageAdapter extends BaseAdapter implements View.OnClickListener {
    final ThirdPagerAdapter owner;
    private FunnyIME inputService;

    public ThirdImageAdapter(ThirdPagerAdapter thirdPagerAdapter,
            FunnyIME inputService) {
        owner = thirdPagerAdapter;
        this.inputService = inputService;
    }

    @Override
    public final int getCount() {
        // There are no cells until the preview list is set.
        return owner.primaryFiles != null ? owner.primaryFiles.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Recycled views are reused, so every property is set again, including the click listener
        // and the index tag, because a reused view may have shown another position.
        if (imageView == null) {
            imageView = new ImageView(this.inputService);
        }
        imageView.setLayoutParams(owner.itemLayoutParams);
        imageView.setPadding(owner.cellWidth, owner.cellHeight, owner.cellWidth, owner.cellHeight);
        // This position tag is the only link from a tapped view back to its file.
        imageView.setTag(R.id.third_bean_key, position);
        imageView.setOnClickListener(this);
        imageView.setSoundEffectsEnabled(false);
        String path = owner.primaryFiles.get(position).getAbsolutePath();
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, owner.decodeOptions));
        return imageView;
    }

    @Override
    public final void onClick(View v) {
        int index = (Integer) v.getTag(R.id.third_bean_key);
        // Taps beyond the end of the send list are ignored, so the preview and send lists must
        // match in order.
        if (owner.secondaryFiles == null || owner.secondaryFiles.size() <= index) return;
        File file = owner.secondaryFiles.get(index);
        String packageName = this.inputService.getCurrentInputEditorInfo().packageName;
        if ("com.tencent.mm".equals(packageName)) {
            InputConnection conn = this.inputService.getCurrentInputConnection();
            conn.beginBatchEdit();
            conn.commitText(file.getAbsolutePath(), 1);
            conn.endBatchEdit();
        } else if ("com.android.mms".equals(packageName)) {
            ShareHelper.getInstance();
            ShareHelper.shareImageToApp(inputService, packageName, file);
        } else if (owner.packNames.contains(packageName)) {
            ShareHelper.getInstance();
            ShareHelper.shareImageToApp(inputService, packageName, file);
            ThirdPagerAdapter.hideKeyboard(owner);
        } else {
            ToastUtil.show(this.inputService, R.string.no_support_tips);
        }
        // Reported after every tap that gets past the index check, including the unsupported case.
        ThirdFaceReport.getInstance(inputService).sendIfEnabled();
    }
}
