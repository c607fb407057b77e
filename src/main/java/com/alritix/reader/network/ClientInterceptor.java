package com.alritix.reader.network;

import android.content.Context;

import com.alritix.reader.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that adds a Cache-Control header to each response. The header value depends
 * on whether the device is online when the response arrives.
 */
class ClientInterceptor implements Interceptor {

	private Context mContext;

	ClientInterceptor(Context context) {
		this.mContext = context;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Response originalResponse = chain.proceed(request);
		if (NetworkUtil.isConnectInternet(mContext)) {
			// 300 * 3 * 20 = 18000 seconds, which is five hours of freshness.
			int maxAge = 300 * 3 * 20;
			return originalResponse.newBuilder()
					.addHeader("Cache-Control", "public, max-age=" + maxAge)
					.build();
		} else {
			// 60 * 60 * 24 * 28 = 2419200 seconds, which is 28 days of allowed staleness.
			int maxStale = 60 * 60 * 24 * 28;
			return originalResponse.newBuilder()
					.addHeader("Cache-Control",
							"public, only-if-cached, max-stale=" + maxStale)
					.build();
		}
	}
}
