package com.galmera.jiakao.server;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Users of the replacement server for tests: a logged-in app user, and (test code only) a VIP
 * as if a payment had gone through.
 */
public final class TestUsers {

    private TestUsers() {
    }

    /** Logs the phone number in on the server (registering it first) and saves it as the app's user. */
    public static UserData loginAs(String phone) {
        Store store = LocalServer.get().store();
        if (store.findUser(phone) == null) {
            store.addUser(phone, "123456");
        }
        JsonObject json = store.login(phone);
        json.remove("password");
        UserData user = new Gson().fromJson(json, UserData.class);
        BaseApplication.psUtils.save(user, "jk_user");
        return user;
    }

    /** Marks the user of the phone number as holding a VIP until endMillis (the billing stand-in never does). */
    @SuppressWarnings("unchecked")
    public static void grantVip(String phone, String state, long endMillis) {
        Store store = LocalServer.get().store();
        try {
            Field field = Store.class.getDeclaredField("users");
            field.setAccessible(true);
            synchronized (store) {
                for (JsonObject user : (List<JsonObject>) field.get(store)) {
                    if (phone.equals(user.get("phone").getAsString())) {
                        JsonArray vips = user.has("vip") && user.get("vip").isJsonArray() ? user.getAsJsonArray("vip") : new JsonArray();
                        JsonObject vip = new JsonObject();
                        JsonObject end = new JsonObject();
                        end.addProperty("time", endMillis);
                        vip.addProperty("state", state);
                        vip.add("enddate", end);
                        vip.addProperty("enddateString", new SimpleDateFormat("yyyy-MM-dd").format(new Date(endMillis)));
                        vips.add(vip);
                        user.add("vip", vips);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
