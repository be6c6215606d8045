// Stand-in for CityPicker (not served here): the picker dialog, without the library's full city index and search.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list: the located city first (locating, the city, or a failure to tap for another try), then
 * the hot cities. Tapping a city closes the picker and reports it; 取消 or back reports onCancel.
 * Without a located city the picker asks the listener to locate as soon as it opens.
 */
public class CityPickerDialogFragment extends DialogFragment {

    private static final List<HotCity> DEFAULT_HOT_CITIES = Arrays.asList(
            new HotCity("北京", "北京", "101010100"),
            new HotCity("上海", "上海", "101020100"),
            new HotCity("广州", "广东", "101280101"),
            new HotCity("深圳", "广东", "101280601"),
            new HotCity("天津", "天津", "101030100"),
            new HotCity("杭州", "浙江", "101210101"),
            new HotCity("南京", "江苏", "101190101"),
            new HotCity("成都", "四川", "101270101"),
            new HotCity("武汉", "湖北", "101200101"));

    private int animStyle;
    private LocatedCity location;
    private int locateState;
    private List<HotCity> hotCities = DEFAULT_HOT_CITIES;
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;

    void setup(int animStyle, LocatedCity location, List<HotCity> hotCities, OnPickListener listener) {
        this.animStyle = animStyle;
        this.location = location;
        this.locateState = location == null ? LocateState.LOCATING : LocateState.SUCCESS;
        if (hotCities != null) {
            this.hotCities = hotCities;
        }
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        fillRows();
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position > 0) {
                pick(position, hotCities.get(position - 1));
            } else if (locateState == LocateState.SUCCESS) {
                pick(position, location);
            } else if (locateState == LocateState.FAILURE) {
                locate();
            }
        });
        if (savedInstanceState == null && locateState == LocateState.LOCATING) {
            locate();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择城市")
                .setView(list)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A zero style means no window animation in this stub, while the library, with animation
        // enabled, falls back to its own default picker animation.
        if (animStyle != 0) {
            getDialog().getWindow().setWindowAnimations(animStyle);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    void locationChanged(LocatedCity location, int state) {
        this.location = location;
        this.locateState = state;
        if (adapter != null) {
            fillRows();
        }
    }

    private void locate() {
        locateState = LocateState.LOCATING;
        fillRows();
        if (listener != null) {
            listener.onLocate();
        }
    }

    private void pick(int position, City city) {
        dismiss();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }

    private void fillRows() {
        adapter.clear();
        if (locateState == LocateState.SUCCESS) {
            adapter.add("当前定位：" + location.getName());
        } else if (locateState == LocateState.FAILURE) {
            adapter.add("定位失败，点击重新定位");
        } else {
            adapter.add("正在定位…");
        }
        for (HotCity city : hotCities) {
            adapter.add(city.getName());
        }
    }
}
