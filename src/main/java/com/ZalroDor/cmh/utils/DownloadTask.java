package com.ZalroDor.cmh.utils;
// PLACEHOLDER: to be written by its owner
public class DownloadTask extends android.os.AsyncTask<Object, Void, Boolean> {
    public DownloadTask(android.content.Context context, String fileName) {}
    public void setListener(DownloadListener listener) {}
    @Override protected Boolean doInBackground(Object... objects) { return false; }
    public interface DownloadListener { void onResult(boolean result); }
}
