// Stand-in for CityPicker (not served here): the picker is CityPickerDialogFragment, a plain list dialog.
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/**
 * Shows the picker in the activity's (or the fragment's child) fragment manager. A new CityPicker
 * of the same activity or fragment reaches the one shown, so locateComplete works on from(...)
 * again.
 */
public class CityPicker {

    private static final String TAG = "CityPicker";

    private final FragmentManager fragmentManager;
    private boolean enableAnim;
    private int animStyle;
    private LocatedCity location;
    private List<HotCity> hotCities;
    private OnPickListener onPickListener;

    private CityPicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.getChildFragmentManager());
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity.getSupportFragmentManager());
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    /** The window animations of the dialog, used when animation is enabled. */
    public CityPicker setAnimationStyle(int style) {
        this.animStyle = style;
        return this;
    }

    /** The city already known; null: the picker asks the listener to locate (onLocate). */
    public CityPicker setLocatedCity(LocatedCity location) {
        this.location = location;
        return this;
    }

    /** null: the default hot cities. */
    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setup(enableAnim ? animStyle : 0, location, hotCities, onPickListener);
        fragment.show(fragmentManager, TAG);
    }

    /** Updates the located-city row of the picker shown, if any (state: LocateState). */
    public void locateComplete(LocatedCity location, int state) {
        CityPickerDialogFragment fragment = (CityPickerDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.locationChanged(location, state);
        }
    }
}
