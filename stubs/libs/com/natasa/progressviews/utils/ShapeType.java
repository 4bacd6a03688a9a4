/*
 * A small stand-in for the progressviews library's shape setting, written for this project.
 */
package com.natasa.progressviews.utils;

public enum ShapeType {
    CIRCLE
}
