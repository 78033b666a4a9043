/*
 * Shows a dialog with a five-column grid of icons built from the R.array.icons resource and
 * reports the tapped icon's resource id to a registered listener. The caller sets the listener
 * before the dialog is shown. A tap then calls the listener and dismisses the dialog, while Cancel
 * just closes it.
 */
package net.cyviro.vsimon.dolgozapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.adapter.IconChooserAdapter;
import net.cyviro.vsimon.dolgozapp.utils.RecyclerTouchListener;

public class IconChooserDialog extends DialogFragment {

    IconChooserAdapter adapter;
    OnIconSelectedListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        adapter = new IconChooserAdapter(getContext(), R.array.icons);

        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.dialog_icon_chooser, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Without a listener a tap does nothing and the dialog stays open, so only Cancel
                // or back closes it.
                if (listener != null) {
                    // The adapter maps the grid position back to a drawable resource id, and that
                    // id is what the listener receives.
                    listener.onIconSelected(adapter.getResourceIdAt(position));
                    dismiss();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        builder.setView(recyclerView);
        // A null click listener makes Cancel only dismiss the dialog, with no callback.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(R.string.icon_chooser_title);

        return builder.create();
    }

    public void setOnIconSelectedListener(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnIconSelectedListener {
        void onIconSelected(int iconId);
    }
}
