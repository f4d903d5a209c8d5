/*
 * Links the group name "feetotaldata" to ARouter$$Group$$feetotaldata, which ARouter instantiates
 * to load that group's sixteen routes on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$fee_ui_totaldata implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("feetotaldata", ARouter$$Group$$feetotaldata.class);
  }
}
