/*
 * Maps the group name "publogin" to ARouter$$Group$$publogin, so a "/publogin/" navigation
 * triggers loading of that group's three routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pub_ui_login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("publogin", ARouter$$Group$$publogin.class);
  }
}
