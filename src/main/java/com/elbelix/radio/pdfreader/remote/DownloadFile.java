package com.elbelix.radio.pdfreader.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    /**
     * Download callbacks. Success reports the file and book names, and progress is reported
     * against the total length.
     */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int downloadedBytes, int totalBytes);
    }
}
