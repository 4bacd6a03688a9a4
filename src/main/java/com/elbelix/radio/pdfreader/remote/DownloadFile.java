package com.elbelix.radio.pdfreader.remote;

public interface DownloadFile {

    void download(String url, String fileName);

    /**
     * Download callbacks. Success reports the file and book names, and progress is reported
     * against the total length.
     */
    interface Listener {
        void onSuccess(String fileName, String bookName);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int length);
    }
}
