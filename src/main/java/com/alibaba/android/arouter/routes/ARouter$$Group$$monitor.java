/*
 * Registers the monitor group's four routes, two activities and two fragments, each stored under
 * its full path. ARouter$$Root$$fee_func_monitor supplies the group-to-class link that makes
 * ARouter load this table on the first navigation to a "/monitor/" path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvalor.fee.monitor.activity.AutoShowActivity;
import com.lanvalor.fee.monitor.activity.HkShowActivity;
import com.lanvalor.fee.monitor.fragment.ScanOutInParkFragment;
import com.lanvalor.fee.monitor.fragment.TryScanOutInParkFragment;

import java.util.Map;

public class ARouter$$Group$$monitor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/monitor/autogateactivity", RouteMeta.build(RouteType.ACTIVITY, AutoShowActivity.class, "/monitor/autogateactivity", "monitor", null, -1, Integer.MIN_VALUE));
    atlas.put("/monitor/opengateactivity", RouteMeta.build(RouteType.ACTIVITY, HkShowActivity.class, "/monitor/opengateactivity", "monitor", null, -1, Integer.MIN_VALUE));
    // "/monitor/opengateafragment" and "/monitor/opengateactivity" share a prefix, but lookup uses
    // the whole key, so each path reaches its own class and type.
    atlas.put("/monitor/opengateafragment", RouteMeta.build(RouteType.FRAGMENT, ScanOutInParkFragment.class, "/monitor/opengateafragment", "monitor", null, -1, Integer.MIN_VALUE));
    atlas.put("/monitor/tryopengateafragment", RouteMeta.build(RouteType.FRAGMENT, TryScanOutInParkFragment.class, "/monitor/tryopengateafragment", "monitor", null, -1, Integer.MIN_VALUE));
  }
}
