package com.elbelix.radio.pdfreader.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file with HttpURLConnection on a background thread. Progress, success and failure
 * are posted to the listener through the given handler, so they run on the handler's thread.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private static final int BUFFER_SIZE = 8192;

    private final Handler mUiThread;
    private final Listener mListener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiThread, Listener listener) {
        mUiThread = uiThread;
        mListener = listener;
    }

    /**
     * Writes the body of url to destinationPath. On failure the partial file is deleted, so a file
     * at that path is always a complete download.
     */
    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            File destination = new File(destinationPath);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    final int total = connection.getContentLength();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int downloaded = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        downloaded += read;
                        final int progress = downloaded;
                        mUiThread.post(() -> mListener.onProgressUpdate(progress, total));
                    }
                } finally {
                    connection.disconnect();
                }
                mUiThread.post(() -> mListener.onSuccess(url, destinationPath));
            } catch (final IOException e) {
                destination.delete();
                mUiThread.post(() -> mListener.onFailure(e));
            }
        }).start();
    }
}
