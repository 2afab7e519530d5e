package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the app server. The base URL is the system property "app.server.host"
 * when set, else Constants.SERVER_HOST; it must end with "/".
 */
public class NetHandler {

    // Every answer of the app server carries its time in the Date header, which keeps the daily
    // limits on the server's date.
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                Date date = response.headers().getDate("Date");
                if (date != null) {
                    ServerTimeHelper.setServerTime((int) (date.getTime() / 1000));
                }
                return response;
            })
            .build();

    public static <T> T createService(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.server.host", Constants.SERVER_HOST))
                .client(sClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
