/*
 * Maps the group name "monitor" to ARouter$$Group$$monitor, so ARouter knows which table to load
 * for "/monitor/" paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$fee_func_monitor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("monitor", ARouter$$Group$$monitor.class);
  }
}
