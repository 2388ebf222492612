/*
 * Creates row holders from the item_color_dailog layout for a RecyclerView; each holder looks up
 * its background, color and label views when it is built.
 */
package com.fl.light.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.drivelight.R;

public class DialogColorlFLAdapter extends RecyclerView.Adapter {

    @Override
    public final int getItemCount() {
        throw null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves the RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_dailog, parent, false);
        return new VH(view);
    }

    public static class VH extends RecyclerView.ViewHolder {

        public VH(View view) {
            super(view);
            ImageView backgroundImage = view.findViewById(R.id.img_color1);
            ImageView colorImage = view.findViewById(R.id.img_color);
            TextView hookText = view.findViewById(R.id.ic_hook1);
        }
    }

    public void setOnItemClickListener(OnItemListener listener) {
    }

    public interface OnItemListener {}
}
