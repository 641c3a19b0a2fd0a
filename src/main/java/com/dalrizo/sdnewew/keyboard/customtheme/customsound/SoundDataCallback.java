/*
 * Receives the server sound list twice. onProgress gets the cached copy and posts a
 * SoundListUpdateTask. onSuccess gets the live reply and posts a SoundListUpdateSortTask unless
 * its text equals the cached one. Both tasks run on the panel's handler, and failures change
 * nothing.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.settings.data.ResultCallback;

import org.json.JSONObject;

/**
 * 网络数据回调处理类
 */
final class SoundDataCallback extends ResultCallback<JSONObject> {
    final CustomSoundPanel panel;
    private JSONObject lastResponse;

    SoundDataCallback(CustomSoundPanel cp) {
        this.panel = cp;
    }

    @Override
    public final void onSuccess(final JSONObject response) {
        // 与已处理的缓存数据相同时不再处理
        if (response != null && (lastResponse == null || !lastResponse.toString().equals(response.toString()))) {
            panel.handler.post(new SoundListUpdateSortTask(this, response));
        }
    }

    @Override
    public final void onProgress(final JSONObject result) {
        lastResponse = result;

        if (result != null) {
            panel.handler.post(new SoundListUpdateTask(this, result));
        }
    }

    @Override
    public final void onFailure() {
    }
}
