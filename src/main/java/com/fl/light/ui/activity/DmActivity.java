/*
 * Shows device groups as a list that the user reorders by dragging. onCreate takes a group list
 * from the launching intent and a cached group map from PreferenceFLUtil.loadDevices. Only when
 * both are present does it build a DmFLAdapter, attach an ItemTouchHelper driven by SwipeCallback,
 * and enable the add button. Each drag step moves the device into a neighbouring group inside the
 * adapter's map, saves the whole map, and marks the adapter as changed. finish then returns the
 * adapter's groups with result code 100, but only when that flag is set.
 */
package com.fl.light.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dl.drivelight.R;
import com.fl.light.base.BaseActivity;
import com.fl.light.bean.DmFLGroup;
import com.fl.light.bean.MyDeviceFL;
import com.fl.light.ui.adapter.DmFLAdapter;
import com.fl.light.utils.PreferenceFLUtil;

import app.ui.listeners.AddGroupClickListener;
import app.ui.listeners.FinishClickListener;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class DmActivity extends BaseActivity
{
    public Hashtable<String, List<DmFLGroup>> groupMap;
    public RecyclerView recyclerView;
    public List<DmFLGroup> groups;
    public DmFLAdapter adapter;
    public String tag;
    public ItemTouchHelper itemTouchHelper;

    public ImageView addButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm);

        tag = "QStar~";

        // 如果已有分组数据传过来,则直接使用
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null)
            {
                // Stays null when there is no "data" bundle or no "list" entry in it. In that case
                // no adapter is built, so the list stays empty and the add button gets no
                // listener.
                groups = (List<DmFLGroup>) bundle.getSerializable("list");
            }
        }
        RelativeLayout topLayout = findViewById(R.id.top_layout);
        initTitleBar(1, "", topLayout);
        addButton = findViewById(R.id.img_add);
        // menuImage is a BaseActivity field; it is used here only after initTitleBar has run.
        menuImage.setColorFilter(getResources().getColor(R.color.white));

        //读取本地的分组数据缓存
        groupMap = PreferenceFLUtil.loadDevices();
        findViewById(R.id.img_ret).setOnClickListener(new FinishClickListener(this));
        // A null cache skips all list setup, so adapter stays null and finish returns no data.
        if (groupMap != null)
        {
            // 初始化列表
            recyclerView = findViewById(R.id.recyclerview);
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            // Turning off change animations keeps a notified row from cross-fading in place; the
            // durations below still set the timing of the move animation.
            if (animator instanceof SimpleItemAnimator)
            {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            recyclerView.getItemAnimator().setChangeDuration(300);
            recyclerView.getItemAnimator().setMoveDuration(300);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            if (groups != null)
            {
                adapter = new DmFLAdapter(groups, tag, groupMap);
                recyclerView.setAdapter(adapter);
                itemTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter));

                // 将拖拽助手绑定到列表
                itemTouchHelper.attachToRecyclerView(recyclerView);
                adapter.touchHelper = itemTouchHelper;

                addButton.setOnClickListener(new AddGroupClickListener(this));
            }
        }
    }

    @Override
    public final void finish()
    {
        // Closing by any path goes through here, so edits made by dragging are handed back
        // whichever way the screen is left.
        if (adapter != null && adapter.groups != null && adapter.changed)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The keys are the reverse of those read in onCreate: the groups go under "data"
            // inside a bundle stored as intent extra "list".
            bundle.putSerializable("data", (Serializable) adapter.groups);
            intent.putExtra("list", bundle);
            super.setResult(100, intent);
        }
        super.finish();
    }

    public interface AdapterSource {

    }

    public final class SwipeCallback extends ItemTouchHelper.Callback
    {
        /**
         * Held as the empty AdapterSource type; onMove casts it back to DmFLAdapter to reach its
         * devices and group map.
         */
        public final AdapterSource adapter;

        public SwipeCallback(DmFLAdapter adapter)
        {
            this.adapter = adapter;
        }
        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            // The returned int packs direction bits into 8-bit layers per action state: bits 16-23
            // for drag, bits 0-7 for idle, and the swipe layer (bits 8-15) is left zero so a swipe
            // never starts. For a linear list, UP|DOWN is 3, giving 0x30003.
            int dragFlags;
            // 如果设备排列方式是单列，则只允许上下移动，否则可以四个方向移动
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
                dragFlags = ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            else
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // 只允许拖动，不允许侧滑
            return dragFlags << 16 | dragFlags;
        }
        /**
         * Undoes the light-grey highlight that onSelectedChanged applied when the drag began.
         */
        @Override
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 滑动结束后恢复item背景色
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public final boolean onMove(RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
            // Runs once for each slot the dragged row passes. devices is keyed by adapter
            // position, so the lookups and the swap below depend on that key matching what the
            // list shows.
            int fromPos = source.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            DmFLAdapter temp = (DmFLAdapter)adapter;
            SparseArray<MyDeviceFL> devices = temp.devices;
            MyDeviceFL sourceDevice = devices.get(fromPos);
            MyDeviceFL targetDevice = devices.get(toPos);
            // Position 0 can never be a drop target. The move is refused there, yet changed is
            // still set and the groups are still rebuilt below.
            if (toPos > 0)
            {
                // When the target entry is collapsed, every entry is expanded and the whole list
                // is redrawn before the swap.
                if (!targetDevice.isExpand)
                {
                    for (int i = 0; i < devices.size(); i++)
                    {
                        devices.get(i).isExpand=true;
                    }
                    temp.notifyDataSetChanged();
                }
                sourceDevice.ID = targetDevice.ID;
                // Choosing the group: moving down uses the target's ID; moving up uses the ID of
                // the entry just above the target. For example, a drag from 5 to 3 takes the ID at
                // position 2, so the device joins the group that ends just before the drop slot.
                if (fromPos > toPos)
                {
                    {
                        int pos = toPos - 1;
                        if (pos >= 0)
                        {
                            sourceDevice.ID = devices.get(pos).ID;
                        }
                    }

                }
                targetDevice.isExpand = true;
                sourceDevice.isExpand = true;
                // Swaps the two entries so that the position keys follow the rows on screen.
                devices.put(fromPos, targetDevice);
                devices.put(toPos, sourceDevice);

                Hashtable<String, List<DmFLGroup>> groupsByKey = temp.groupsByKey;
                String key = temp.storageKey;
                List<DmFLGroup> list = groupsByKey.get(key);

                // Removes the first entry with the dragged device's MAC from each group. The break
                // only leaves the inner loop, so every group is searched.
                for (int i = 0; i < list.size(); i++)
                {
                    for (int j = 0; j < list.get(i).myDevices.size(); j++)
                    {
                        if (list.get(i).myDevices.get(j).MAC.equals(sourceDevice.MAC))
                        {
                                list.get(i).myDevices.remove(j);
                            break;
                        }
                    }
                }
                // Appends the device to the end of every group whose id matches. In both branches
                // that id equals sourceDevice.ID as set above.
                for (int i = 0; i < list.size(); i++)
                {
                   if (fromPos>toPos) {
                       if (list.get(i).id == sourceDevice.ID)
                       {
                           list.get(i).myDevices.add(sourceDevice);
                       }
                   } else   if (list.get(i).id == targetDevice.ID)
                    {
                        list.get(i).myDevices.add(sourceDevice);
                    }
                }
                groupsByKey.put(key, list);

                // The whole map is written on every single step of a drag, not only when the drag
                // ends.
                PreferenceFLUtil.saveDevices(groupsByKey);

                temp.notifyItemMoved(fromPos, toPos);

            }
            temp.changed = true;
            temp.rebuildGroups();
            // Sets code 100 without data. finish later replaces it with the groups, because
            // changed is now true.
            DmActivity.this.setResult(100);
            // Returning false for position 0 tells ItemTouchHelper that no move took place.
            return toPos > 0;
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The highlight is applied only for an active drag; when the state returns to idle,
            // clearView resets the background.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
        }

        /**
         * Never reached, because getMovementFlags grants no swipe directions.
         */
        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 不允许侧滑，这里无需处理
        }
    }
}
