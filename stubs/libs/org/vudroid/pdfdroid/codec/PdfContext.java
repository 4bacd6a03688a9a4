/*
 * A small stand-in for the vudroid PDF codec, written for this project: it reads the page count
 * and page sizes of a PDF with Apache PDFBox.
 */
package org.vudroid.pdfdroid.codec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.vudroid.core.codec.CodecPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfContext {

    /**
     * Reads the PDF from the stream and returns its pages in file order. A stream that is not a
     * readable PDF throws IOException.
     */
    public List<CodecPage> openDocument(InputStream in) throws IOException {
        List<CodecPage> pages = new ArrayList<>();
        try (PDDocument document = PDDocument.load(in)) {
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                PDRectangle mediaBox = document.getPage(i).getMediaBox();
                pages.add(new PdfPage(i + 1, Math.round(mediaBox.getWidth()), Math.round(mediaBox.getHeight())));
            }
        }
        return pages;
    }
}
