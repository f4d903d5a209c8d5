/*
 * Registers the three activity routes of the publogin group, keyed by full path. ARouter loads
 * them once ARouter$$Root$$pub_ui_login has mapped "publogin" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obsavik.pub.login.acitivity.InviteCodeActivity;
import com.obsavik.pub.login.acitivity.LoginActivity;
import com.obsavik.pub.login.acitivity.TryUseActivity;

import java.util.Map;

public class ARouter$$Group$$publogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/publogin/invitecodeacitivity", RouteMeta.build(RouteType.ACTIVITY, InviteCodeActivity.class, "/publogin/invitecodeacitivity", "publogin", null, -1, Integer.MIN_VALUE));
    // Lookup needs the exact string, character for character, as in "/publogin/loginacitivity", so
    // callers must copy the path from here.
    atlas.put("/publogin/loginacitivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/publogin/loginacitivity", "publogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/publogin/tryuseacitivity", RouteMeta.build(RouteType.ACTIVITY, TryUseActivity.class, "/publogin/tryuseacitivity", "publogin", null, -1, Integer.MIN_VALUE));
  }
}
