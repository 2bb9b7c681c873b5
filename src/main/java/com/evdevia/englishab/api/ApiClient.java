/*
 * Lazily builds one Retrofit service shared by the whole app, whose HTTP client adds common
 * headers to every request. The first call of apiStores reads the base URL from resources, so the
 * application context must exist by then. Later calls return the same instance, and synchronized
 * keeps two threads from building it twice.
 */
package com.evdevia.englishab.api;

import com.evdevia.englishab.R;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;

import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiStores apiStores;

    public static synchronized ApiStores apiStores() {
        if (apiStores == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Each request gets a fresh random UUID, stored in AppConfig.uuid before
                        // the headers are built, so the shared field holds the id of the most
                        // recently sent request.
                        AppConfig.uuid = UUID.randomUUID().toString();
                        Request.Builder builder = chain.request().newBuilder();
                        Map<String, String> headers = HttpRequest.getHeader(AppConfig.uuid);
                        if (headers != null) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                // Null header values are skipped because OkHttp's header() rejects
                                // null.
                                if (entry.getValue() != null) {
                                    builder.header(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            apiStores = new Retrofit.Builder()
                    .baseUrl(BaseApplication.getContext().getString(R.string.api_base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiStores.class);
        }
        return apiStores;
    }
}
