/*
 * Downloads a remote model's demo video and then its base video into the app's video folder. The
 * local path of each is stored on the model as soon as its file is opened. A partial wake lock and
 * a visible ProgressBar span the whole task. Only the base download publishes percentage progress.
 * A non-null result from doInBackground is a localized failure message. Both on failure and on
 * cancellation, both stored paths are cleared and the wake lock is released, and only the failure
 * path calls onFail.
 */
package com.galnetor.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnetor.R;
import com.galnetor.models.RemoteModel;
import com.galnetor.utils.FileAppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, String> {
    static final String TAG = "DownloadTask";
    private Context context;
    private ProgressBar progressBar;
    private RemoteModel model;
    private PowerManager.WakeLock mWakeLock;
    private CallBack callBack;

    public DownloadTask(Context context, ProgressBar progressBar, RemoteModel model, CallBack callBack) {
        this.context = context;
        this.progressBar = progressBar;
        this.model = model;
        this.callBack = callBack;
    }

    /**
     * Returns null on success or cancellation, or the download_fail string if either response is
     * not 200 or any Exception is thrown. The finally block closes every stream and connection on
     * each of these exits.
     */
    protected String doInBackground(Void... voidArr) {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStreamDemo = null;
        OutputStream outputStreamBase = null;
        InputStream inputStreamBase = null;
        HttpURLConnection httpURLConnectionBase = null;

        try {
            URL url = new URL(model.demoVideo);
            httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.connect();

            if (httpURLConnection.getResponseCode() != 200) {
                return context.getString(R.string.download_fail);
            }

            // This length is overwritten by the base video's length before it is used, so the demo
            // download never drives the bar.
            int fileLength = httpURLConnection.getContentLength();
            inputStream = httpURLConnection.getInputStream();
            String fileDemo = FileAppUtils.makerVideoFolder(context) + "/" + model.getDemoVideoName();

            // The path is recorded before any byte is written. onPostExecute and onCancelled set
            // it back to null if the task does not finish successfully.
            model.downloadedDemoVideo = fileDemo;

            outputStreamDemo = new FileOutputStream(fileDemo);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                if (isCancelled()) {
                    inputStream.close();
                    return null;
                }
                outputStreamDemo.write(data, 0, count);
            }

            // The base video is only requested after the demo has been copied to its end. A
            // failure here still fails the whole task.
            URL urlBase = new URL(model.baseVideo);
            httpURLConnectionBase = (HttpURLConnection) urlBase.openConnection();
            httpURLConnectionBase.connect();

            if (httpURLConnectionBase.getResponseCode() != 200) {
                return context.getString(R.string.download_fail);
            }

            fileLength = httpURLConnectionBase.getContentLength();
            inputStreamBase = httpURLConnectionBase.getInputStream();
            String fileBase = FileAppUtils.makerVideoFolder(context) + "/" + model.getBaseVideoName();
            model.downloadedBaseVideo = fileBase;
            outputStreamBase = new FileOutputStream(fileBase);

            byte dataBase[] = new byte[4096];
            total = 0;
            int countBase;
            while ((countBase = inputStreamBase.read(dataBase)) != -1) {
                if (isCancelled()) {
                    inputStreamBase.close();
                    return null;
                }
                // total is a long, so total * 100 cannot overflow an int. For example, 500000
                // bytes of a 2000000-byte file gives 500000 * 100 / 2000000 = 25.
                total += countBase;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) ((total * 100) / fileLength));
                outputStreamBase.write(dataBase, 0, countBase);
            }
        } catch (Exception e) {
            return context.getString(R.string.download_fail);
        } finally {
            try {
                if (outputStreamDemo != null)
                    outputStreamDemo.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e2) {
            }
            if (httpURLConnection != null)
                httpURLConnection.disconnect();

            try {
                if (outputStreamBase != null)
                    outputStreamBase.close();
                if (inputStreamBase != null)
                    inputStreamBase.close();
            } catch (IOException e2) {
            }

            if (httpURLConnectionBase != null)
                httpURLConnectionBase.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A partial wake lock keeps the CPU running during the download; it is released in
        // onPostExecute or onCancelled.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The first progress update switches the bar from indeterminate to a 0–100 scale.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(progress[0]);
    }

    protected void onPostExecute(String str) {
        // The lock taken in onPreExecute is released exactly once here on normal completion. If
        // the task is cancelled, AsyncTask calls onCancelled instead of this method.
        mWakeLock.release();
        progressBar.setVisibility(View.GONE);
        if (str != null) {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            Log.e(TAG, str);
            // Clearing both paths means the model is not left pointing to partly written or
            // missing files.
            model.downloadedDemoVideo = null;
            model.downloadedBaseVideo = null;
            callBack.onFail();
        } else {
            callBack.onDone();
            Toast.makeText(context, context.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCancelled(String str) {
        // The bar stays visible here; only the lock and the model's paths are reset.
        mWakeLock.release();
        model.downloadedDemoVideo = null;
        model.downloadedBaseVideo = null;
    }

    public interface CallBack{
        void onDone();
        void onFail();
    }
}
