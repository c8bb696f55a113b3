/*
 * Logs each request, then the elapsed time in milliseconds with the response headers, then the
 * full body text under the okhttp tag, and returns a rebuilt response carrying a copy of that
 * text. For example, 12,345,678 ns elapsed prints as 12.3ms.
 */
package com.ralnelio.libhttp.service;

import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("okhttp","request:"+chain.request().toString());
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();
        Log.d("okhttp", String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        MediaType mediaType = response.body().contentType();
        // Reads the entire body into memory, so large responses are fully buffered before the
        // caller gets them.
        String content = response.body().string();
        Log.d("okhttp","response:"+content);
        // the body can only be read once, so hand a fresh copy to the caller
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    }
}
