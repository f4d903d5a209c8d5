/*
 * Registers the message group's routes, one fragment and two activities, each keyed by full path.
 * ARouter reaches this table through ARouter$$Root$$fee_func_message, which maps the name
 * "message" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvarel.activity.MainMessageActivity;
import com.cyvarel.activity.ServiceListActivity;
import com.cyvarel.fragment.MsgBannerFragment;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key, the path argument and the "message" group argument must stay consistent with the
    // root entry for lookups to land here.
    atlas.put("/message/bannerfragment", RouteMeta.build(RouteType.FRAGMENT, MsgBannerFragment.class, "/message/bannerfragment", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/msgactivity", RouteMeta.build(RouteType.ACTIVITY, MainMessageActivity.class, "/message/msgactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/servicelistactivity", RouteMeta.build(RouteType.ACTIVITY, ServiceListActivity.class, "/message/servicelistactivity", "message", null, -1, Integer.MIN_VALUE));
  }
}
