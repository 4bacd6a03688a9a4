/*
 * A small stand-in for the vudroid decode service, written for this project: it opens a document
 * through the content resolver and hands out its pages, decoded by the given codec context.
 */
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;

import org.vudroid.core.codec.CodecPage;
import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DecodeServiceBase {

    private final PdfContext codecContext;
    private ContentResolver contentResolver;
    private List<CodecPage> pages;

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Opens the document; a missing or unreadable file throws a RuntimeException.
     */
    public void open(Uri uri) {
        try (InputStream in = contentResolver.openInputStream(uri)) {
            pages = codecContext.openDocument(in);
        } catch (IOException e) {
            throw new RuntimeException("Cannot open " + uri, e);
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * @param pageNumber 0-based page index in file order
     */
    public CodecPage getPage(int pageNumber) {
        return pages.get(pageNumber);
    }

    /**
     * Frees the opened document and the decoder; the service is not used afterwards.
     */
    public void recycle() {
        pages = null;
    }
}
