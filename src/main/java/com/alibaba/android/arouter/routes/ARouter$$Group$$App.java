/*
 * Registers the two App group activity routes, MainActivity and ShowActivity, into the
 * path-to-metadata map the ARouter library passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galmera.jiakao.activity.MainActivity;
import com.galmera.jiakao.activity.ShowActivity;

import java.util.Map;

public class ARouter$$Group$$App implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier value for an equal key, so each path key must stay unique
    // within the map.
    atlas.put("/App/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    atlas.put("/App/ShowActivity", RouteMeta.build(RouteType.ACTIVITY, ShowActivity.class, "/app/showactivity", "app", null, -1, -2147483648));
  }
}
