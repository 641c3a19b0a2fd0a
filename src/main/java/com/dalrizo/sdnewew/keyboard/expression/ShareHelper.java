/*
 * Shares an image file with one named app by sending an ACTION_SEND intent aimed at that package.
 * The lazily created singleton only holds a fixed list of package names, and the static share
 * method does not read that list.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    private static ShareHelper instance;
    List<String> shareTargetPackages = new ArrayList<String>();

    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }

        return instance;
    }

    private ShareHelper() {
        shareTargetPackages.add("com.tencent.mobileqq");
        shareTargetPackages.add("com.tencent.mm");
        shareTargetPackages.add("jp.naver.line.android");
        shareTargetPackages.add("com.facebook.orca");
        shareTargetPackages.add("com.whatsapp");
        shareTargetPackages.add("com.snapchat.android");
        shareTargetPackages.add("com.android.mms");
        shareTargetPackages.add("com.google.android.apps.messaging");
    }

    public static void shareImageToApp (final Context context,
            String toPackageName,
            final File image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(toPackageName);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
