/*
 * Registers the three routes of the feeuisetting group, two activities and one fragment, into the
 * map ARouter passes to loadInto when a path under "/feeuisetting/" is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvalor.fee.setting.activity.FeeCooActivity;
import com.lanvalor.fee.setting.activity.PwdAndPhoneActivity;
import com.lanvalor.fee.setting.fragment.FeeSettingFragment;

import java.util.Map;

public class ARouter$$Group$$feeuisetting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feeuisetting/coopactivity", RouteMeta.build(RouteType.ACTIVITY, FeeCooActivity.class, "/feeuisetting/coopactivity", "feeuisetting", null, -1, Integer.MIN_VALUE));
    // The FRAGMENT type makes ARouter's navigation return a FeeSettingFragment instance for the
    // caller to attach, rather than launching it as an activity.
    atlas.put("/feeuisetting/feesettingfragment", RouteMeta.build(RouteType.FRAGMENT, FeeSettingFragment.class, "/feeuisetting/feesettingfragment", "feeuisetting", null, -1, Integer.MIN_VALUE));
    atlas.put("/feeuisetting/pwdandphoneactivity", RouteMeta.build(RouteType.ACTIVITY, PwdAndPhoneActivity.class, "/feeuisetting/pwdandphoneactivity", "feeuisetting", null, -1, Integer.MIN_VALUE));
  }
}
