/*
 * Builds a Retrofit service proxy over a newly built OkHttp client on every call. The public entry
 * point reads the base URL from the reader.api system property, falling back to a fixed host. It
 * then delegates to the full builder with caching on, a 300 s read timeout and a 60 s connect
 * timeout. The logging and request interceptors are created once and shared by every client built
 * here.
 */
package com.alritix.reader.network;

import android.content.Context;

import com.alritix.reader.network.custom.RequestEncryptInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapterUtils {

	/**
	 * Created once in the static block; its level is set to NONE, so it records nothing.
	 */
	private static HttpLoggingInterceptor httpLoggingInterceptor;
	private static RequestEncryptInterceptor requestEncryptInterceptor;
	static {
		httpLoggingInterceptor = new HttpLoggingInterceptor();
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		requestEncryptInterceptor = new RequestEncryptInterceptor();
	}

	private static<T> T getRestAPI(Context context, String domain,
			Class<T> clazz) {
		return getRestAPI(context, true, 300 * 1000, 60 * 1000, domain, clazz);
	}

	private static<T> T getRestAPI(Context context, boolean useCache,
			int readTime, int connectionTime, String domain,
			Class<T> clazz) {

		OkHttpClient client = new OkHttpClient();
		OkHttpClient.Builder builder = client.newBuilder();

		builder.addInterceptor(httpLoggingInterceptor);
		builder.addInterceptor(requestEncryptInterceptor);

		// A zero or negative value skips this call and leaves OkHttp's default timeout in place.
		if (connectionTime > 0) {
			builder.connectTimeout(connectionTime, TimeUnit.MILLISECONDS);
		}

		if (readTime > 0) {
			builder.readTimeout(readTime, TimeUnit.MILLISECONDS);
		}

		if (useCache) {
			// A 10 MiB disk cache (10 * 1024 * 1024 bytes) in the app cache directory; each call
			// builds a new Cache object over that same directory.
			Cache cache = new Cache(context.getCacheDir(), 10 * 1024 * 1024);
			builder.cache(cache);
			// As an application interceptor it runs before the cache, so an offline request asks
			// the cache; as a network interceptor, the cache sees its Cache-Control header when it
			// stores the response.
			builder.addInterceptor(new ClientInterceptor(context));
			builder.addNetworkInterceptor(new ClientInterceptor(context));
		}

		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
		retrofitBuilder.baseUrl(domain);

		retrofitBuilder.client(builder.build());
		retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
		retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory
				.create());

		Retrofit retrofit = retrofitBuilder.build();

		return retrofit.create(clazz);
	}

	public static ApiService getTestLocalAPI(Context context) {
		String domain = System.getProperty("reader.api", "http://app.reader-api.example");
		return getRestAPI(context, domain, ApiService.class);
	}

}
