/*
 * Builds the dimming screen: three colour rows of fixed levels, a weather row and a road row of
 * scenes, and two seek bars, each wired to a listener that receives this fragment. Rows are filled
 * from parallel arrays and tagged by type 0 to 4. Output goes through applyBrightness, which sends
 * three values to BleLightManager.broadcastLevels: the white share of the first bar, the second
 * bar's value and a chosen level. selectColor leaves only the tapped colour row selected before
 * sending.
 */
package com.fl.light.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.drivelight.R;
import com.fl.light.base.BaseFragment;
import com.fl.light.bean.ChooseFLBean;
import com.fl.light.ui.adapter.ControlColorlFLAdapter;
import com.fl.light.ui.adapter.ControlSceneAdapter;
import com.fl.light.utils.BleLightManager;

import java.util.ArrayList;

import dimming.BrightnessSeekListener;
import dimming.GroupColorClickListener;
import dimming.LayoutReadyListener;
import dimming.RoadClickListener;
import dimming.TemperatureSeekListener;
import dimming.WeatherClickListener;
import dimming.YellowColorClickListener;
import dimming.YellowCyanClickListener;

public class DimmingFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView, recyclerView1, recyclerView2, recyclerViewWeather, recyclerViewRoad;

    /**
     * seekBar1 splits one scale between yellow (its progress) and white (100 minus its progress);
     * seekBar2 is shown as a percentage.
     */
    public SeekBar seekBar1, seekBar2;

    public ControlColorlFLAdapter whiteAdapter;

    public ControlColorlFLAdapter yellowAdapter;

    public ControlColorlFLAdapter yellowCyanAdapter;

    public ControlSceneAdapter weatherAdapter;

    public ControlSceneAdapter roadAdapter;

    public TextView tvRight, tvWeather, tvOne, tvTwo, tvFour;

    /**
     * Each colour row has three percentage levels followed by a negative entry unique to that row.
     * Every entry becomes both the label text and the num of one bean, e.g. 75 gives the name "75"
     * and num 75.
     */
    public final int[] whiteLevels = {100, 75, 50, -1};
    public final int[] yellowLevels = {100, 75, 50, -2};
    public final int[] yellowCyanLevels = {100, 75, 50, -3};

    /**
     * Scene values and icons are indexed in step with the weathers and roads string arrays. Those
     * string arrays must have at most four entries, because the loops below index these arrays
     * with the string index.
     */
    public final int[] roadValues = {20, 33, 0, 50};
    public final int[] weatherValues = {0, 67, 100, 82};
    public final int[] roadIcons = {R.mipmap.road_0, R.mipmap.road_1, R.mipmap.road_2, R.mipmap.road_3};
    public final int[] weatherIcons = {R.mipmap.weather_0, R.mipmap.weather_1, R.mipmap.weather_2, R.mipmap.weather_3};

    public DimmingFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scenes, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView1 = v.findViewById(R.id.recyclerView1);
        recyclerView2 = v.findViewById(R.id.recyclerView2);
        recyclerViewWeather = v.findViewById(R.id.recyclerView_weather);
        recyclerViewRoad = v.findViewById(R.id.recyclerView_road);
        seekBar1 = v.findViewById(R.id.seekbar1);
        seekBar2 = v.findViewById(R.id.seekbar2);
        tvRight = v.findViewById(R.id.tv_r);
        tvWeather = v.findViewById(R.id.tv_w);
        tvOne = v.findViewById(R.id.tv_1);
        tvTwo = v.findViewById(R.id.tv_2);
        tvFour = v.findViewById(R.id.tv_4);
        // The labels start from the progress the layout begins with: with seekBar1 at 30 they read
        // yellow 30 and white 70.
        tvOne.setText(getString(R.string.y_color) + " : " + seekBar1.getProgress());
        tvTwo.setText(getString(R.string.w_color) + " : " + (100 - seekBar1.getProgress()));
        tvFour.setText(seekBar2.getProgress() + "%");

        ArrayList<ChooseFLBean> whiteList = new ArrayList<>();
        ArrayList<ChooseFLBean> yellowList = new ArrayList<>();
        ArrayList<ChooseFLBean> yellowCyanList = new ArrayList<>();
        ArrayList<ChooseFLBean> weatherList = new ArrayList<>();
        ArrayList<ChooseFLBean> roadList = new ArrayList<>();

        for (int i = 0; i < whiteLevels.length; i++) {
            int color = getResources().getColor(R.color.white);
            ChooseFLBean bean = new ChooseFLBean(color);
            bean.name = whiteLevels[i] + "";
            bean.num = whiteLevels[i];
            // type tags the row a bean belongs to: 0 white, 1 yellow, 2 yellow-cyan, 3 weather, 4
            // road.
            bean.type = 0;
            whiteList.add(bean);
        }

        for (int i = 0; i < yellowLevels.length; i++) {
            int color = getResources().getColor(R.color.y_color);
            ChooseFLBean bean = new ChooseFLBean(color);
            bean.name = yellowLevels[i] + "";
            bean.num = yellowLevels[i];
            bean.type = 1;
            yellowList.add(bean);
        }


        for (int i = 0; i < yellowCyanLevels.length; i++) {
            int color = getResources().getColor(R.color.y_c_color);
            ChooseFLBean bean = new ChooseFLBean(color);
            bean.name = yellowCyanLevels[i] + "";
            bean.num = yellowCyanLevels[i];
            bean.type = 2;
            yellowCyanList.add(bean);
        }

        String[] weatherNames = getResources().getStringArray(R.array.weathers);
        for (int i = 0; i < weatherNames.length; i++) {
            int color = getResources().getColor(R.color.white);
            ChooseFLBean bean = new ChooseFLBean(color);
            bean.name = weatherNames[i];
            bean.num = weatherValues[i];
            // In scene rows the color field is overwritten with a mipmap resource id for the icon,
            // replacing the colour passed to the constructor.
            bean.color = weatherIcons[i];
            bean.type = 3;
            weatherList.add(bean);
        }

        String[] roadNames = getResources().getStringArray(R.array.roads);
        for (int i = 0; i < roadNames.length; i++) {
            int color = getResources().getColor(R.color.white);
            ChooseFLBean bean = new ChooseFLBean(color);
            bean.name = roadNames[i];
            bean.num = roadValues[i];
            bean.color = roadIcons[i];
            bean.type = 4;
            roadList.add(bean);
        }


        whiteAdapter = new ControlColorlFLAdapter(whiteList);
        yellowAdapter = new ControlColorlFLAdapter(yellowList);
        yellowCyanAdapter = new ControlColorlFLAdapter(yellowCyanList);
        weatherAdapter = new ControlSceneAdapter(weatherList);
        roadAdapter = new ControlSceneAdapter(roadList);

        // The weather list's view tree observer is given a LayoutReadyListener holding this
        // fragment, so that listener runs on that view's global layout passes.
        recyclerViewWeather.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        // Each row gets its own listener class, and every one of them holds this fragment.
        whiteAdapter.setOnItemClickListener(new GroupColorClickListener(this));
        yellowAdapter.setOnItemClickListener(new YellowColorClickListener(this));
        yellowCyanAdapter.setOnItemClickListener(new YellowCyanClickListener(this));
        roadAdapter.setOnItemClickListener(new RoadClickListener(this));
        weatherAdapter.setOnItemClickListener(new WeatherClickListener(this));

        seekBar1.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        seekBar2.setOnSeekBarChangeListener(new TemperatureSeekListener(this));


        return v;
    }

    @Override
    public final void onClick(View view) {
    }


    /**
     * The white value comes from the bar, not from the argument. Example: seekBar1 at 30, seekBar2
     * at 60 and a progress of 75 send broadcastLevels(70, 60, 75).
     */
    public final void applyBrightness(int progress) {
        int whiteLevel = 100 - seekBar1.getProgress();

        BleLightManager.getInstance().broadcastLevels(whiteLevel, seekBar2.getProgress(), progress);
    }

    /**
     * The level or flash code chosen in a colour row, or getSelectedNum's default when none is.
     */
    public final int selectedLevel() {
        // White is checked before yellow. Yellow-cyan is reached last and is asked without
        // checking hasSelection.
        if (whiteAdapter.hasSelection) {
            return whiteAdapter.getSelectedNum();
        }
        if (yellowAdapter.hasSelection) {
            return yellowAdapter.getSelectedNum();
        }
        return yellowCyanAdapter.getSelectedNum();
    }

    /**
     * A tap that chose an item in one colour row: the other rows drop their selection and the
     * choice goes out.
     */
    public final void selectColor(ControlColorlFLAdapter row) {
        // The tapped row is matched by identity and keeps its selection, while the other two are
        // cleared. Example: choosing 50 in the yellow row clears white and yellow-cyan, then calls
        // applyBrightness(50).
        for (ControlColorlFLAdapter other : new ControlColorlFLAdapter[]{whiteAdapter, yellowAdapter, yellowCyanAdapter}) {
            if (other != row) {
                other.clearSelection();
            }
        }
        applyBrightness(row.getSelectedNum());
    }
}
