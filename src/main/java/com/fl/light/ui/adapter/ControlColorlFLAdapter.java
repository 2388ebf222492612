/*
 * Feeds a RecyclerView of color choices from a list of ChooseFLBean, used as given, so selection
 * flags set here are seen by whoever owns the list. Rows with num -1, -2 or -3 show a fixed icon
 * whose variant depends on isSelect; other rows show a swatch tinted with the item's color and a
 * percentage label. Taps reach selectItem through the click and long-click listeners bound to each
 * row. selectItem leaves at most one item selected and redraws every row before the outer listener
 * is told.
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

public class ControlColorlFLAdapter extends RecyclerView.Adapter {

    public final List<ChooseFLBean> items;
    public OnColorItemListener listener;

    /**
     * True after selectItem turns an item on, and false after it turns one off or after
     * clearSelection; selectItem leaves it unchanged when the given position is outside the list.
     */
    public boolean hasSelection = false;

    public ControlColorlFLAdapter(ArrayList<ChooseFLBean> list) {
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VH vh = (VH) viewHolder;
        // A recycled holder may still carry a tint from a swatch row, so the tint is cleared
        // before an icon row is drawn.
        vh.colorImage.clearColorFilter();
        if (items.get(i).num == -1) {
            if (items.get(i).isSelect) {
                vh.colorImage.setImageResource(R.mipmap.flash_w_t_icon);
            } else {
                vh.colorImage.setImageResource(R.mipmap.flash_w_f_icon);
            }
            vh.backgroundImage.setVisibility(View.GONE);
            vh.hookText.setText("");

        } else if (items.get(i).num == -2) {
            if (items.get(i).isSelect) {
                vh.colorImage.setImageResource(R.mipmap.flash_y_t_icon);
            } else {
                vh.colorImage.setImageResource(R.mipmap.flash_y_f_icon);
            }
            vh.backgroundImage.setVisibility(View.GONE);
            vh.hookText.setText("");

        } else if (items.get(i).num == -3) {
            if (items.get(i).isSelect) {
                vh.colorImage.setImageResource(R.mipmap.flash_yy_t_icon);
            } else {
                vh.colorImage.setImageResource(R.mipmap.flash_yy_f_icon);
            }
            vh.backgroundImage.setVisibility(View.GONE);
            vh.hookText.setText("");

        } else {
            // For swatch rows isSelect only shows or hides the tinted background; a name of 50 is
            // shown as 50%.
            if (items.get(i).isSelect) {
                vh.backgroundImage.setVisibility(View.VISIBLE);
            } else {
                vh.backgroundImage.setVisibility(View.GONE);
            }
            vh.colorImage.setImageResource(R.drawable.w_bg);
            vh.colorImage.setColorFilter(items.get(i).color);
            vh.backgroundImage.setColorFilter(items.get(i).color);
            vh.hookText.setText(items.get(i).name + "%");
        }
        // The listeners keep the bound position i; every selection change redraws all rows, so
        // they are rebound with current positions.
        vh.itemView.setOnClickListener(new ColorItemClickListener(this, i, vh));
        vh.itemView.setOnLongClickListener(new ColorItemLongClickListener(this, i, vh));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_color, parent, false);
        return new VH(view);
    }

    public static class VH extends RecyclerView.ViewHolder {

        public final ImageView backgroundImage;
        public final ImageView colorImage;
        public final TextView hookText;

        public VH(View view) {
            super(view);
            this.backgroundImage = view.findViewById(R.id.img_color_bg);
            this.colorImage = view.findViewById(R.id.img_color);
            this.hookText = view.findViewById(R.id.ic_hook1);

        }

    }


    /**
     * Acts as a single-choice toggle. Example with items 0 to 2 and item 1 selected: selectItem(1)
     * clears all three, while selectItem(2) clears 0 and 1 and sets 2.
     */
    public final void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                if (items.get(i).isSelect) {
                    items.get(i).isSelect = false;
                    hasSelection = false;
                } else {
                    hasSelection = true;
                    items.get(i).isSelect = true;
                }
            } else {
                items.get(i).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans in list order and returns num of the first selected item.
     */
    public final int getSelectedNum() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect) {
                return items.get(i).num;
            }
        }
        return -3;//无选中项时的默认值
    }

    public final void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelect = false;
        }
        hasSelection = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnColorItemListener listener) {
        this.listener = listener;
    }

    public interface OnColorItemListener {
        void onItemLongClick();

        void onItemClick();
    }
}
