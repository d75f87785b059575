/*
 * Downloads one font file from the URL in FontModel.link into the app's font folder on a
 * background thread. When the copy finishes, the model's link is switched to the saved local path,
 * so later reads load the font from disk. doInBackground returns null for success or cancellation,
 * or an error message otherwise. onPostExecute turns that result into a toast and a call to either
 * onDone or onFail.
 */
package com.galnetor.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galnetor.R;
import com.galnetor.models.FontModel;
import com.galnetor.utils.FileAppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFontTask extends AsyncTask<Void, Integer, String> {
    static final String TAG = "DownloadTask";
    private Context context;
    private FontModel model;

    private CallBack callBack;

    public DownloadFontTask(Context context, FontModel model, CallBack callBack) {
        this.context = context;
        this.model = model;
        this.callBack = callBack;
    }

    /**
     * Each exit closes the file and network streams and disconnects the connection before
     * returning. The checks against null are needed because a failure can happen before either
     * stream is opened.
     */
    protected String doInBackground(Void... voidArr) {
        String str = "Server returned HTTP ";
        Exception e;
        String message;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(model.link).openConnection();
            httpURLConnection.connect();
            // Any status other than 200 becomes the error message, for example "Server returned
            // HTTP 404 Not Found". No file is created in that case.
            if (httpURLConnection.getResponseCode() != 200) {
                message = str + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e2) {
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                return message;
            }
            httpURLConnection.getContentLength();
            inputStream = httpURLConnection.getInputStream();
            // The file is named after model.getName() inside the font folder. FileOutputStream
            // truncates an existing file of that name.
            String path = FileAppUtils.makerFontFolderChild(context) + "/" + model.getName();
            Log.e("dudv", path);
            fileOutputStream = new FileOutputStream(path);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr);
                if (read != -1) {
                    // Cancellation is checked once per 4096-byte block. On cancel it returns null,
                    // and AsyncTask then calls onCancelled instead of onPostExecute.
                    if (isCancelled()) {
                        inputStream.close();
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e3) {
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                        return null;
                    }
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    // The link is only rewritten after the stream reaches its end, so the model
                    // keeps its remote URL if anything fails earlier.
                    model.link = path;
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e4) {
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    return null;
                }
            }
        } catch (Exception e6) {
            e = e6;
            e.printStackTrace();
            message = e.getMessage();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e7) {
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return message;
        } catch (Throwable th2) {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e8) {
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            throw th2;
        }
    }

    /**
     * A non-null result counts as failure. onDone runs before the success toast, while on failure
     * the toast is shown before onFail.
     */
    protected void onPostExecute(String str) {
        if (str != null) {
            Toast.makeText(context, context.getText(R.string.download_font_error), Toast.LENGTH_SHORT).show();
            Log.e(TAG, str);
            callBack.onFail();
        } else {
            callBack.onDone();
            Toast.makeText(context, context.getText(R.string.download_success), Toast.LENGTH_SHORT).show();
        }
    }

    public interface CallBack{
        void onDone();
        void onFail();
    }
}
