package com.ralnelio.libhttp.service;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend client: OkHttp with a disk cache (served by CacheInterceptor when offline),
 * the logged-in user's id on every request (headers "ua" and "iid", as the SDK's file client sends
 * them) and the logging interceptor, then Retrofit over getBaseUrl() with Gson and RxJava 2.
 */
public abstract class BaseHttpAction {

    protected IHttpRequest mHttpRequest;

    protected BaseHttpAction() {
        // The cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes. The user id is read again on
        // each request, so a later login is sent without rebuilding the client.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(YueyunClient.getAppContext().getCacheDir(), "http"), 10 * 1024 * 1024))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("ua", "android")
                        .header("iid", String.valueOf(YueyunClient.getSelfId()))
                        .build()))
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();
        // getBaseUrl and getHttpRequest run inside this constructor, before a subclass's own
        // fields are set, so they must not depend on those fields.
        RequestService service = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestService.class);
        mHttpRequest = getHttpRequest(service);
    }

    abstract IHttpRequest getHttpRequest(RequestService requestService);

    abstract String getBaseUrl();
}
