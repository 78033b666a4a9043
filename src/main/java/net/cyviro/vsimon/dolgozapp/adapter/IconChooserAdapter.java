/*
 * Shows the drawables of a typed-array resource so the user can pick an icon. Each row shows the
 * drawable at its index, tinted blue grey. The caller maps a clicked position back to a drawable
 * or a resource id with getDrawableAt or getResourceIdAt.
 */
package net.cyviro.vsimon.dolgozapp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.cyviro.vsimon.dolgozapp.R;

public class IconChooserAdapter extends RecyclerView.Adapter<IconChooserAdapter.ViewHolder>{

    Context context;
    /**
     * Read once in the constructor; its length is the item count and its indices are the adapter
     * positions.
     */
    TypedArray typedArray;

    public IconChooserAdapter(Context context, int iconArray){
        this.context = context;
        typedArray = context.getResources().obtainTypedArray(iconArray);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_chooser_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Drawable drawable = typedArray.getDrawable(i);
        // Colors the shown icon by multiplying its pixels with colorBlueGrey.
        drawable.setColorFilter(context.getResources().getColor(R.color.colorBlueGrey), PorterDuff.Mode.MULTIPLY);
        viewHolder.icon.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return typedArray.length();
    }

    public Drawable getDrawableAt(int position){
        return typedArray.getDrawable(position);
    }

    public int getResourceIdAt(int position){
        // A position that has no resource falls back to subject_exam.
        return typedArray.getResourceId(position, R.drawable.subject_exam);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of the item layout must itself be an ImageView, because the view is cast
            // directly.
            icon = (ImageView)itemView;
        }
    }

}
