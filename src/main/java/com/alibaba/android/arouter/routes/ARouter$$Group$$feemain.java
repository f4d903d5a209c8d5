/*
 * Registers the single ARouter route of the feemain group, mapping the path
 * "/feemain/mainactivity" to FeeMainActivity as an activity destination when ARouter loads this
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvalor.fee.main.activity.FeeMainActivity;

import java.util.Map;

public class ARouter$$Group$$feemain implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feemain/mainactivity", RouteMeta.build(RouteType.ACTIVITY, FeeMainActivity.class, "/feemain/mainactivity", "feemain", null, -1, Integer.MIN_VALUE));
  }
}
