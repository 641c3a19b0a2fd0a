/*
 * Gives a download request a callback whose success and failure handlers are both empty, so
 * responses and errors are ignored.
 */
package com.dalrizo.sdnewew.download2;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DownloadCallback<T> extends RequestCallBack<T> {

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {

	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}
}
