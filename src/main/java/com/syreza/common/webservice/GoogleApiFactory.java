package com.syreza.common.webservice;

import com.syreza.common.constant.Urls;

import java.util.concurrent.TimeUnit;

import unnamed.ajf;
import unnamed.alu;
import unnamed.anl;
import unnamed.ano;

public class GoogleApiFactory {

    private static anl retrofit = null;
    private static anl retrofitWithHeader = null;


    public static anl getGoogleRetrofitClient() {

        alu loggingInterceptor = new alu();
        loggingInterceptor.a(alu.a.BODY);
        ajf client = new ajf.a().a(loggingInterceptor).a(5, TimeUnit.MINUTES).b(5, TimeUnit.MINUTES).c(5, TimeUnit.MINUTES).a();

        if (retrofit == null) {
            retrofit = new anl.a()
                    .a(Urls.GOOGLE_API_BASE_URL.getUrl())
                    .a(client)
                    .a(ano.a())
                    .a();
        }
        return retrofit;
    }
}
