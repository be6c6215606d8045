// Stand-in for CityPicker (not served here): what the picker tells the app.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** A city was tapped; the picker has closed. */
    void onPick(int position, City data);

    /** The picker needs a location: answer with CityPicker.locateComplete. */
    void onLocate();

    /** The picker was closed without a city. */
    void onCancel();
}
