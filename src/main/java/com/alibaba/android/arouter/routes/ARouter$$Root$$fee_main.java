/*
 * Root table for one module: ARouter calls loadInto with its shared group map, and this adds one
 * name-to-class entry, leaving the group's own routes unloaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$fee_main implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Group "feemain" resolves to this class on the first "/feemain/" lookup.
    routes.put("feemain", ARouter$$Group$$feemain.class);
  }
}
