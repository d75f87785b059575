package com.galnetor.apiclient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class ApiClient {
    public interface ApiService {

        @GET
        Call<ResponseBody> reponse(@Url String path);



    }
    public Call<ResponseBody> getRemote() {
        return methobGet(ApiConfig.REMOTE);
    }
    public Call<ResponseBody> download(String url) {
        return methobGet(url);
    }

    public Call<ResponseBody> getFonts() {
        return methobGet(ApiConfig.FONT);
    }
    public Call<ResponseBody> getShapeLogos() {
        return methobGet(ApiConfig.LOGO);
    }

    /**
     * Every request creates a new service, and the path is used as the request URL.
     * Getting the client may also build it.
     */
    public Call<ResponseBody> methobGet(String path) {
        ApiService movieService = RetrofitClient.getClient().create(ApiService.class);
        return movieService.reponse(path);
    }


}
