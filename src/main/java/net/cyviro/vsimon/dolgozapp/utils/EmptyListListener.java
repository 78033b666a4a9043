package net.cyviro.vsimon.dolgozapp.utils;

/**
 * Called when a list's contents change, to show or hide the empty placeholder; isFiltered tells
 * that items exist but the filter hides them all.
 */
public interface EmptyListListener {
    void showEmptyListView(boolean show, boolean isFiltered);
}
