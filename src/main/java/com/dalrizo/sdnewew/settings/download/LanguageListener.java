/*
 * Callbacks that LanguageManager and its download callback raise over a language download's
 * lifetime.
 */
package com.dalrizo.sdnewew.settings.download;

import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

public interface LanguageListener {
    void onSuccess();

    void onProgress(LanBean lanBean);

    void onError();

    void onCancel(LanBean lanBean);

    void onStart();

    void onFailure();
}
