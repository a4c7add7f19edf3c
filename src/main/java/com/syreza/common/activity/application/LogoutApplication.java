/*
 * Logs the user out by calling the server's logout endpoint and, when the server confirms success,
 * calling ClearPreference.clearDataLogout. The single static method uses its Context for the
 * loader, the request client, that clearing call and the error dialogs. It returns before the
 * request finishes, and the loader is hidden in each branch that ends the call: a successful
 * response, an unsuccessful one and a failure.
 */
package com.syreza.common.activity.application;

import android.content.Context;

import com.syreza.common.helper.ClearPreference;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutApplication {
	/**
	 * context is captured by the callback, so it must still be usable when the response arrives.
	 */
	public static void logoutFromTheApplication(final Context context){
        CustomProgressBar.showProgressOnNetworkCall(context);
        WebServiceInterface wi = ApiFactory.getRetrofitClientWithHeader(context).create(WebServiceInterface.class);
        Call<ResponseBody> call = wi.logoutOfTheApplication();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Here the loader hides before the status code is checked, so any successful
                    // code dismisses it even when the body is not parsed.
                    CustomProgressBar.hideLoader();
                    if(response.code()==200){
                        try{
                            String res = HelperMethods.responseYesSuccessful(response);
                            JSONObject responseJsonLogin = new JSONObject(res);

                            PrintLog.v("syreza","responseJsonLogin"+responseJsonLogin);

                            // getString coerces the value, so a JSON boolean true or the string
                            // "true" both match. Any other value, including "false", skips
                            // clearDataLogout.
                            if (responseJsonLogin.getString("success").equals("true")) {
                                ClearPreference.clearDataLogout(context);
                            } else if (responseJsonLogin.getString("success").equals("false")) {
                            }
                        }catch(JSONException je){
                            je.printStackTrace();
                        }
                    }
                } else if(!response.isSuccessful()){
                    CustomProgressBar.hideLoader();
                    try{
                        // Non-2xx responses go to HelperMethods.responseNotSuccessful with the
                        // given context, and any exception it throws is only printed.
                        HelperMethods.responseNotSuccessful(response,context);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(context, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
}
