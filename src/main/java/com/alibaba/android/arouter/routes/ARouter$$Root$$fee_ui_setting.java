/*
 * Registers a single group key in ARouter's root map; that key, not this class's module-style
 * name, is what a route path's first segment must match.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$fee_ui_setting implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Group "feeuisetting" resolves to this class on the first "/feeuisetting/" lookup.
    routes.put("feeuisetting", ARouter$$Group$$feeuisetting.class);
  }
}
