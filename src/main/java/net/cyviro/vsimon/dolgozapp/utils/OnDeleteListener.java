/*
 * Declares a single no-argument callback, onDelete, for implementers to supply.
 */
package net.cyviro.vsimon.dolgozapp.utils;

public interface OnDeleteListener {
    void onDelete();
}
