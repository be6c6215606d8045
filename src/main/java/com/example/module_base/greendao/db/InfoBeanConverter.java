/*
 * Lets greenDAO keep a List<DataBean> in one TEXT column by turning it into JSON with Gson on
 * write and parsing it back on read.
 */
package com.example.module_base.greendao.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class InfoBeanConverter implements PropertyConverter<List<DataBean>, String> {

    private final Gson mGson = new Gson();
    @Override
    public List<DataBean> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken subclass keeps the ArrayList<DataBean> element type at runtime,
        // so Gson builds DataBean objects rather than generic maps.
        Type type = new TypeToken<ArrayList<DataBean>>() {
        }.getType();
        return mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<DataBean> entityProperty) {
        return mGson.toJson(entityProperty);
    }


}
