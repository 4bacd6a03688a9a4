/*
 * Takes the part of a URL after its last slash, or the whole string if it has none, and can cut
 * that at the first dot, so "a.b.mp3" gives "a".
 */
package com.elbelix.radio.utils;

public class FileUtil {

    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String extractFileNameWithoutExtFromURL(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        String[] nameParts = fileName.split("\\.");
        return nameParts[0];
    }
}
