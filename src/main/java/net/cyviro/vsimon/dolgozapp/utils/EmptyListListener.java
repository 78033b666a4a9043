package net.cyviro.vsimon.dolgozapp.utils;

/**
 * Called when a list's contents change, to toggle the empty placeholder and the list itself.
 */
public interface EmptyListListener {
    void showEmptyListView(boolean isVisible, boolean showList);
}
