/*
 * Lets the user rename a member row. A tap opens a name dialog titled with the rename string, and
 * confirming passes the typed name to DmFLAdapter.renameItem with the group flag set to false;
 * cancelling does nothing.
 */
package com.fl.light.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dl.drivelight.R;

import app.dialog.NameInputDialog;

public final class ItemRenameClickListener implements View.OnClickListener {
    public final DmFLAdapter adapter;
    public final DmFLAdapter.FirstViewHolder holder;

    public ItemRenameClickListener(DmFLAdapter dmFLAdapter, DmFLAdapter.FirstViewHolder firstViewHolder) {
        this.adapter = dmFLAdapter;
        this.holder = firstViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        String title = view.getContext().getString(R.string.resetname);
        NameInputDialog.NameInputCallback callback = new NameInputDialog.NameInputCallback() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onConfirm(String name) {
                // The holder's position is taken at confirm time, so the name goes to the row the
                // holder shows when the dialog closes.
                DmFLAdapter.renameItem(adapter, holder.getAdapterPosition(), name, false);
            }
        };
        new NameInputDialog(context, title, callback).show();
    }
}
