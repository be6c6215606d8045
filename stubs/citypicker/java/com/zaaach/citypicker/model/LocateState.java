// Stand-in for CityPicker (not served here): the states of the located-city row.
package com.zaaach.citypicker.model;

public class LocateState {

    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
