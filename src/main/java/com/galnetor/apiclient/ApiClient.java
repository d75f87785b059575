package com.galnetor.apiclient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class ApiClient {
    public interface ApiService {

        @GET("{path}")
        Call<ResponseBody> reponse(@Path("path") String path);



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
     * Every request creates a new service, and the path is filled into the {path} placeholder.
     * Getting the client may also build it.
     */
    public Call<ResponseBody> methobGet(String path) {
        ApiService movieService = RetrofitClient.getClient().create(ApiService.class);
        return movieService.reponse(path);
    }


}
