package com.alritix.reader.network;

import android.content.Context;

import com.alritix.reader.util.NetworkUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets a Cache-Control header on each response, its value depending on whether the device is
 * online when the response arrives. Offline, it first asks the cache for a stored answer, which
 * works only where it runs before the cache, as an application interceptor.
 */
class ClientInterceptor implements Interceptor {

	private Context mContext;

	ClientInterceptor(Context context) {
		this.mContext = context;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (!NetworkUtil.isConnectInternet(mContext)) {
			// The cache reads only-if-cached and max-stale from the request, not the response.
			request = request.newBuilder()
					.cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(28, TimeUnit.DAYS).build())
					.build();
		}
		Response originalResponse = chain.proceed(request);
		if (NetworkUtil.isConnectInternet(mContext)) {
			// 300 * 3 * 20 = 18000 seconds, which is five hours of freshness.
			int maxAge = 300 * 3 * 20;
			return originalResponse.newBuilder()
					.header("Cache-Control", "public, max-age=" + maxAge)
					.build();
		} else {
			// 60 * 60 * 24 * 28 = 2419200 seconds, which is 28 days of allowed staleness.
			int maxStale = 60 * 60 * 24 * 28;
			return originalResponse.newBuilder()
					.header("Cache-Control",
							"public, only-if-cached, max-stale=" + maxStale)
					.build();
		}
	}
}
