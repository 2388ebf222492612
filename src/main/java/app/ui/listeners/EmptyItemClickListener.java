/*
 * Item-click listener whose onItemClick ignores every tap and does nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
