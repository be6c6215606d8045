/*
 * Adds the one SigNup group route, for SignUpMapsActivity, to the supplied route map;
 * ARouter$$Root$$module_signup is what links the name SigNup to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.module_signup.activity.SignUpMapsActivity;

import java.util.Map;

public class ARouter$$Group$$SigNup implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/SigNup/SignUpMapsActivity", RouteMeta.build(RouteType.ACTIVITY, SignUpMapsActivity.class, "/signup/signupmapsactivity", "signup", null, -1, -2147483648));
  }
}
