/*
 * Feeds a RecyclerView of scene images from a list of ChooseFLBean, used as given. Each row shows
 * the item's image and gets fresh click and long-click listeners on every bind. The click listener
 * toggles the selection through selectItem and reports the tapped position, and getSelectedNum
 * reads back the num of the selected item.
 */
package com.fl.light.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.drivelight.R;
import com.fl.light.bean.ChooseFLBean;

import java.util.ArrayList;
import java.util.List;

public class ControlSceneAdapter extends RecyclerView.Adapter {

    public final List<ChooseFLBean> items;

    public SceneItemListener listener;

    public ControlSceneAdapter(ArrayList<ChooseFLBean> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH vh = (VH) viewHolder;
        // The check label is always hidden in this list.
        vh.hookText.setVisibility(View.GONE);
        // Here color holds a drawable resource id, which is passed straight to setImageResource.
        int color = items.get(i).color;
        vh.colorImage.setImageResource(color);
        vh.itemView.setOnClickListener(new SceneItemClickListener(this, i, vh));
        vh.itemView.setOnLongClickListener(new SceneLongClickListener(this, i, vh));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_scene, parent, false);
        return new VH(view);
    }

    public static class VH extends RecyclerView.ViewHolder {

        public final ImageView colorImage;
        public final TextView hookText;

        public VH(View view) {
            super(view);
            this.colorImage = view.findViewById(R.id.img_color);
            this.hookText = view.findViewById(R.id.ic_hook1);

        }

    }


    /**
     * Works as a single-choice toggle like the color adapter's, but keeps no selection flag of its
     * own: the tapped item flips, all others are cleared, and every row is redrawn.
     */
    public final void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                if (items.get(i).isSelect) {
                    items.get(i).isSelect = false;
                } else {
                    items.get(i).isSelect = true;
                }
            } else {
                items.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns num of the first selected item in list order.
     */
    public final int getSelectedNum() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect) {
                return items.get(i).num;
            }
        }
        return -3;//无选中项时的默认值
    }

    public void setOnItemClickListener(SceneItemListener listener) {
        this.listener = listener;
    }

    public interface SceneItemListener {
        void onItemLongClick();

        void onItemClick(int position);
    }
}
