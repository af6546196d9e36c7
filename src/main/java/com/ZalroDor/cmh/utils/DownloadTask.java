/*
 * Runs as an AsyncTask: doInBackground does the network and file work off the main thread, and
 * onPostExecute passes the boolean result to the listener on the main thread. The listener is
 * called with no null check, so setListener must be called before execute. Every failure path ends
 * by deleting the ".part" file and returning false.
 */
package com.ZalroDor.cmh.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.ZalroDor.cmh.R;
import com.ZalroDor.cmh.ui.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video from the video server into AppUtils.getFilePath(fileName). The file is
 * written under a ".part" name and renamed only once all its bytes have arrived, so a failed or
 * broken download never leaves a file that fileExists would take for the video.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
    private String url;
    private String fileName;
    private DownloadListener listener;

    public DownloadTask(Context context, String fileName) {
        // The URL is the video_server string plus "/" plus the file name, so the server must serve
        // videos by the same names used locally.
        this.url = context.getString(R.string.video_server) + "/" + fileName;
        this.fileName = fileName;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File file = new File(AppUtils.getFilePath(fileName));
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 falls through to the cleanup and returns false.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    long total = 0;
                    // try-with-resources closes both streams before the length check and the
                    // rename.
                    try (InputStream input = connection.getInputStream();
                         OutputStream output = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                            total += count;
                        }
                    }
                    // getContentLength is -1 when the length is unknown or too big for an int, so
                    // such downloads fail. For example, 5,000,000 bytes read against a header of
                    // 5,000,000 passes and renames, while 4,999,000 against it fails.
                    if (total == connection.getContentLength() && part.renameTo(file)) {
                        return true;
                    }
                }
            } finally {
                // Disconnects on every path, including exceptions and non-200 responses.
                connection.disconnect();
            }
        } catch (IOException e) {
        }
        // Reached only on failure, since success has already returned; it removes any partial
        // file.
        part.delete();
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onResult(result);
    }

    public interface DownloadListener {
        void onResult(boolean result);
    }
}
