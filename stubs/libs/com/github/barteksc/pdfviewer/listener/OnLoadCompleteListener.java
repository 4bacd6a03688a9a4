/*
 * A small stand-in for the PDF viewer library's listener, written for this project.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /**
     * Called on the main thread once the document is open, with the number of displayed pages (the
     * length of the pages order when one was given, else the document's page count).
     */
    void loadComplete(int nbPages);
}
