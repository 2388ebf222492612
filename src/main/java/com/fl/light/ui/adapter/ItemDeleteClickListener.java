/*
 * Asks the user to confirm deleting a member row, with a "delete?" title and cancel and OK
 * buttons. On OK it calls DmFLAdapter.removeItem with the group flag set to false; cancelling
 * changes nothing.
 */
package com.fl.light.ui.adapter;

import android.view.View;

import com.dl.drivelight.R;

import app.dialog.AlertDialog;

public final class ItemDeleteClickListener implements View.OnClickListener {
    public final DmFLAdapter adapter;
    public final DmFLAdapter.FirstViewHolder holder;

    public ItemDeleteClickListener(DmFLAdapter dmFLAdapter, DmFLAdapter.FirstViewHolder firstViewHolder) {
        this.adapter = dmFLAdapter;
        this.holder = firstViewHolder;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog(view.getContext(), view.getContext().getString(R.string.delete) + "?", view.getContext().getString(R.string.cancel), view.getContext().getString(R.string.ok), new AlertDialog.AlertCallback() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onConfirm() {
                // The position is read when OK is pressed, so it reflects the holder's row at that
                // moment.
                DmFLAdapter.removeItem(adapter, holder.getAdapterPosition(), false);
            }
        }).show();
    }
}
