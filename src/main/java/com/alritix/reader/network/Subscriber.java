/*
 * Adapts an Rx subscriber into two callbacks: the last onNext value is kept and handed to
 * onCompleted, while errors become code -1 with the exception message.
 */
package com.alritix.reader.network;

import android.util.Log;

public abstract class Subscriber<T> extends rx.Subscriber<T> {

	private T mPageData;

	@Override
	public void onCompleted() {
		// Passes null if onNext never ran.
		onCompleted(mPageData);
	}

	@Override
	public void onError(Throwable e) {
		Log.d("Loader", "onError ", e);
		onError("-1", e != null ? e.getMessage() : "内部错误");
	}

	@Override
	public void onNext(T t) {
		mPageData = t;
	}

	public abstract void onCompleted(T pageData);

	public abstract void onError(String errorCode, String errorMessage);
}
