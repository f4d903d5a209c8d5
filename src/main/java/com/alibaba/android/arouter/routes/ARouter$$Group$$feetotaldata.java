/*
 * Fills ARouter's route map for the feetotaldata group: loadInto puts one RouteMeta per path,
 * keyed by the full path, for eight activities and eight fragments. ARouter calls it lazily, after
 * ARouter$$Root$$fee_ui_totaldata has mapped the group name "feetotaldata" to this class and a
 * navigation names a path whose first segment is that group. Every key must be unique, since
 * Map.put replaces an earlier route with the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvalor.fee.parkdata.activity.BillWebActivity;
import com.lanvalor.fee.parkdata.activity.FeeOutInParkRecordActivity;
import com.lanvalor.fee.parkdata.activity.FixDetailActivity;
import com.lanvalor.fee.parkdata.activity.FixPreAddActivity;
import com.lanvalor.fee.parkdata.activity.NewMakeListActivity;
import com.lanvalor.fee.parkdata.activity.ParkDMReportActivity;
import com.lanvalor.fee.parkdata.activity.ParkListActivity;
import com.lanvalor.fee.parkdata.activity.WebActivity;
import com.lanvalor.fee.parkdata.fragment.FeeNewFragment;
import com.lanvalor.fee.parkdata.fragment.FeeTotalHomeFragment;
import com.lanvalor.fee.parkdata.fragment.FixListFragment;
import com.lanvalor.fee.parkdata.fragment.FixListFragment1;
import com.lanvalor.fee.parkdata.fragment.FixListFragment2;
import com.lanvalor.fee.parkdata.fragment.MainWebFragment;
import com.lanvalor.fee.parkdata.fragment.OutInParkRecordFragment;
import com.lanvalor.fee.parkdata.fragment.ServiceListFragment;

import java.util.Map;

/**
 * Holds no state, so each loadInto call puts the same sixteen entries again and repeated loads
 * leave the map unchanged.
 */
public class ARouter$$Group$$feetotaldata implements IRouteGroup {
  /**
   * In each entry the key equals the path argument, and the group argument equals the path's first
   * segment. ARouter finds the group by that segment and then the route by the full path, so
   * changing one value without the others leaves navigation unable to find the destination.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The trailing null, -1 and Integer.MIN_VALUE, repeated on every line, leave the
    // parameter-type map, priority and extra flags at ARouter's defaults, so no parameter types
    // are recorded.
    atlas.put("/feetotaldata/appfragment", RouteMeta.build(RouteType.FRAGMENT, FeeTotalHomeFragment.class, "/feetotaldata/appfragment", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/bannerfragment", RouteMeta.build(RouteType.FRAGMENT, ServiceListFragment.class, "/feetotaldata/bannerfragment", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/billwebactivity", RouteMeta.build(RouteType.ACTIVITY, BillWebActivity.class, "/feetotaldata/billwebactivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/bossmain", RouteMeta.build(RouteType.FRAGMENT, MainWebFragment.class, "/feetotaldata/bossmain", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/commonwebactivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/feetotaldata/commonwebactivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/dailymonthreport", RouteMeta.build(RouteType.ACTIVITY, ParkDMReportActivity.class, "/feetotaldata/dailymonthreport", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/fixdetailactivity", RouteMeta.build(RouteType.ACTIVITY, FixDetailActivity.class, "/feetotaldata/fixdetailactivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    // The part after the group is matched exactly, so underscores such as those in
    // inout_record_fragment belong to the key and callers must spell them the same way.
    atlas.put("/feetotaldata/inout_record_fragment", RouteMeta.build(RouteType.FRAGMENT, OutInParkRecordFragment.class, "/feetotaldata/inout_record_fragment", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/newfragment", RouteMeta.build(RouteType.FRAGMENT, FeeNewFragment.class, "/feetotaldata/newfragment", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/newmakelist", RouteMeta.build(RouteType.ACTIVITY, NewMakeListActivity.class, "/feetotaldata/newmakelist", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/outinparkrecordactivity", RouteMeta.build(RouteType.ACTIVITY, FeeOutInParkRecordActivity.class, "/feetotaldata/outinparkrecordactivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/parklistacitivity", RouteMeta.build(RouteType.ACTIVITY, ParkListActivity.class, "/feetotaldata/parklistacitivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/preaddactivity", RouteMeta.build(RouteType.ACTIVITY, FixPreAddActivity.class, "/feetotaldata/preaddactivity", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/reportfragment", RouteMeta.build(RouteType.FRAGMENT, FixListFragment.class, "/feetotaldata/reportfragment", "feetotaldata", null, -1, Integer.MIN_VALUE));
    // Example: navigating to "/feetotaldata/reportfragment1" selects group feetotaldata and loads
    // this table. The exact key then picks FixListFragment1, not FixListFragment, because map
    // lookup does no prefix matching. As a FRAGMENT route, it yields an instance rather than
    // starting an activity.
    atlas.put("/feetotaldata/reportfragment1", RouteMeta.build(RouteType.FRAGMENT, FixListFragment1.class, "/feetotaldata/reportfragment1", "feetotaldata", null, -1, Integer.MIN_VALUE));
    atlas.put("/feetotaldata/reportfragment2", RouteMeta.build(RouteType.FRAGMENT, FixListFragment2.class, "/feetotaldata/reportfragment2", "feetotaldata", null, -1, Integer.MIN_VALUE));
  }
}
