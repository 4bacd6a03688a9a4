package com.elbelix.radio.pdfreader.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    /**
     * Download callbacks. Success reports the URL and the saved file's path, and progress counts
     * the bytes received against the total.
     */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int downloadedBytes, int totalBytes);
    }
}
