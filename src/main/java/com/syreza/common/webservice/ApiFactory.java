package com.syreza.common.webservice;

import android.content.Context;

import com.syreza.common.constant.Urls;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.ajc;
import unnamed.ajf;
import unnamed.aji;
import unnamed.ajk;
import unnamed.alu;
import unnamed.anl;
import unnamed.ano;

public class ApiFactory {

    private static anl retrofit = null;
    private static anl retrofitWithHeader = null;


    public static anl getRetrofitClientWithoutHeader() {

        alu loggingInterceptor = new alu();
        loggingInterceptor.a(alu.a.BODY);
        ajf client = new ajf.a().a(loggingInterceptor).a(5, TimeUnit.MINUTES).b(5, TimeUnit.MINUTES).c(5, TimeUnit.MINUTES).a();

        if (retrofit == null) {
            retrofit = new anl.a()
                    .a(Urls.API_BASE_URL_OF_LIVE_SERVER.getUrl())
                    .a(client)
                    .a(ano.a())
                    .a();
        }
        return retrofit;
    }

    public static anl getRetrofitClientWithHeader(final Context context) {

        ajf.a builder = new ajf.a();
        builder.a(new ajc() {
            @Override
            public ajk intercept(ajc.a chain) throws IOException {
                aji.a requestBuilder = chain.a().e();

                if (!(new SyreZaPreference(context).getValue(PreferenceKeys.ACCESS_TOKEN).equals(""))) {
                    requestBuilder.b("access-token", new SyreZaPreference(context).getValue(PreferenceKeys.ACCESS_TOKEN));
                }
                requestBuilder.b("accept", "application/json");
                requestBuilder.b("Content-Type", "application/json");
                return chain.a(requestBuilder.a());
            }
        });

        builder.a(5, TimeUnit.MINUTES);
        builder.b(5, TimeUnit.MINUTES);
        builder.c(5, TimeUnit.MINUTES);
        alu loggingInterceptor = new alu();
        loggingInterceptor.a(alu.a.BODY);
        builder.a(loggingInterceptor);


        if (retrofitWithHeader == null) {
            retrofitWithHeader = new anl.a()
                    .a(Urls.API_BASE_URL_OF_LIVE_SERVER.getUrl())
                    .a(builder.a())
                    .a(ano.a())
                    .a();
        }
        return retrofitWithHeader;
    }


}
