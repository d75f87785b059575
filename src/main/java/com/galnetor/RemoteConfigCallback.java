/*
 * Handles the remote-item download for MainActivity. A successful body is saved to file, parsed
 * and merged, and the bundled config is merged after it. A non-2xx response, a null body, a read
 * error or a network failure merges the bundled config and then the last saved file.
 */
package com.galnetor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.galnetor.models.RemoteModel;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RemoteConfigCallback implements Callback<ResponseBody> {

    final MainActivity activity;

    RemoteConfigCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

        if (response == null || !response.isSuccessful()) {
            activity.loadVideoConfig();
            activity. loadRemoteCahe();
            return;
        }
        try {
            if(response.body() != null){
                String remoteJson = response.body().string();
                activity.saveRemoteJson(remoteJson);
                RemoteModel model = new RemoteModel();
                List<RemoteModel> remoteList = model.fromString(remoteJson,false);
                Log.d("MainActivity GetRemote",""+remoteList.size());
                activity. insertRemote(remoteList);
                // Downloaded items are merged first, so they keep their folder ids over bundled
                // ones; the saved file is skipped because it was just overwritten.
                activity.loadVideoConfig();
            }else {
                activity.loadVideoConfig();
                activity. loadRemoteCahe();
            }
        }catch (IOException e){
            activity.loadVideoConfig();
            activity. loadRemoteCahe();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        Log.e("TAG", "onFailure: " + t.toString());
        activity.loadVideoConfig();
        activity. loadRemoteCahe();
    }
}
