/*
 * A small stand-in for the PDF viewer library's listener, written for this project.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    /**
     * Called on the main thread when the document cannot be opened (missing or not a PDF).
     */
    void onError(Throwable t);
}
