/*
 * Wraps a wheel row's view for RecyclerView without adding any state.
 */
package app.wheel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class WheelViewHolder extends RecyclerView.ViewHolder {

    public WheelViewHolder(View itemView) {
        super(itemView);
    }
}
