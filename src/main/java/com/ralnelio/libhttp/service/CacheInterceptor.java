/*
 * Makes OkHttp caching follow connectivity: when offline, requests are forced onto the cache, and
 * every response then gets a Cache-Control allowing one hour fresh online or four weeks stale
 * offline.
 */
package com.ralnelio.libhttp.service;

import com.dravivan.sdklib.filetransfer.NetworkStateMonitor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		//如果没有网络，则启用 FORCE_CACHE
		if (!NetworkStateMonitor.getInstance().isNetworkAvailable())
		{
			// FORCE_CACHE bars the network, so OkHttp answers an uncached request with a 504.
			request = request.newBuilder()
					.cacheControl(CacheControl.FORCE_CACHE)
					.build();
		}
		Response response = chain.proceed(request);
		if (NetworkStateMonitor.getInstance().isNetworkAvailable())
		{
			response = response.newBuilder()
					.removeHeader("Pragma")
					.header("Cache-Control","public, max-age="+3600)
					.build();

		}else
		{
			response = response.newBuilder()
					.removeHeader("Pragma")
					.header("Cache-Control","public, only-if-cached, max-stale="+60*60*24*7*4)
					.build();
		}
		return response;
	}
}
