/*
 * Abstract AsyncTask producing a String; subclasses supply doInBackground and use the JSONObject
 * holder, while a(ThreadPoolExecutor) starts the work and onPostExecute reports the finished task
 * to any listener.
 */
package com.iab.omid.library.unity3d.walking.async;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask<Object, Void, String> {

    protected final b_2 b;
    private a a;

    public b(b_2 jsonHolder) {
        this.b = jsonHolder;
    }

    public void a(a listener) {
        this.a = listener;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread; a null listener means the callback is skipped.
        a listener = a;
        if (listener != null) {
            listener.a(this);
        }
    }

    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    public interface a {
        void a(b task);
    }

    public interface b_2 {
        JSONObject a();

        void a(JSONObject json);
    }
}
