/*
 * Registers eight activity routes for the User group into the route map the ARouter library passes
 * to loadInto. Every entry is built the same way and differs only in its key, its activity class
 * and its lowercase path string, so adding a screen means adding one more put line of the same
 * shape.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.module_user.activity.AddressAddActivity;
import com.example.module_user.activity.CoachDetailsActivity;
import com.example.module_user.activity.DrivingSchoolApplicationActivity;
import com.example.module_user.activity.DrivingSchoolDetailsActivity;
import com.example.module_user.activity.NoticeActivity;
import com.example.module_user.activity.PartnerActivity;
import com.example.module_user.activity.UpdateActivity;
import com.example.module_user.activity.UserActivity;

import java.util.Map;

public class ARouter$$Group$$User implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // String map keys are compared exactly, case included, so /User/AddressAddActivity and
    // /user/addressaddactivity are different keys; only the capitalized form is stored as a key
    // here.
    atlas.put("/User/AddressAddActivity", RouteMeta.build(RouteType.ACTIVITY, AddressAddActivity.class, "/user/addressaddactivity", "user", null, -1, -2147483648));
    atlas.put("/User/CoachDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, CoachDetailsActivity.class, "/user/coachdetailsactivity", "user", null, -1, -2147483648));
    atlas.put("/User/DrivingSchoolApplicationActivity", RouteMeta.build(RouteType.ACTIVITY, DrivingSchoolApplicationActivity.class, "/user/drivingschoolapplicationactivity", "user", null, -1, -2147483648));
    atlas.put("/User/DrivingSchoolDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, DrivingSchoolDetailsActivity.class, "/user/drivingschooldetailsactivity", "user", null, -1, -2147483648));
    atlas.put("/User/NoticeActivity", RouteMeta.build(RouteType.ACTIVITY, NoticeActivity.class, "/user/noticeactivity", "user", null, -1, -2147483648));
    atlas.put("/User/PartnerActivity", RouteMeta.build(RouteType.ACTIVITY, PartnerActivity.class, "/user/partneractivity", "user", null, -1, -2147483648));
    atlas.put("/User/UpdateActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateActivity.class, "/user/updateactivity", "user", null, -1, -2147483648));
    // The arguments after the group name are null, -1 and Integer.MIN_VALUE for every route here,
    // as in the other groups; a repeated key would silently overwrite the earlier entry.
    atlas.put("/User/UserActivity", RouteMeta.build(RouteType.ACTIVITY, UserActivity.class, "/user/useractivity", "user", null, -1, -2147483648));
  }
}
