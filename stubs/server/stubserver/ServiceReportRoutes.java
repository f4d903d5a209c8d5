// Stand-in for the operator's SaaS server, for tests and the start command: monthly service reports
// of the parks (data.json "serviceReports": detailId, parkGuid, serviceReportDate, counts), seen only
// for the user's own parks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ServiceReportRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        // A park's reports, newest first, paged: {"list": [...]}.
        s.get("boss/serviceReport/queryServiceReportDetail", r -> {
            JsonObject park = ownPark(s, r.user, r.param("parkGuid"));
            List<JsonObject> reports = new ArrayList<>();
            for (JsonElement e : s.list("serviceReports")) {
                JsonObject report = e.getAsJsonObject();
                if (park != null && park.get("parkGuid").equals(report.get("parkGuid"))) {
                    JsonObject row = report.deepCopy();
                    row.add("parkName", park.get("parkName"));
                    reports.add(row);
                }
            }
            reports.sort(Comparator.comparing((JsonObject o) -> o.get("serviceReportDate").getAsString()).reversed());
            int size = Math.max(1, r.intParam("pageSize", 10)), from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(reports.size(), from + size); i++) page.add(reports.get(i));
            JsonObject data = new JsonObject();
            data.add("list", page);
            return data;
        });
        // The user's parks that have a report for the month ("yyyy-MM"), with that month as serviceReportDate.
        s.get("boss/serviceReport/findHasServiceReportParkList", r -> {
            String month = r.required("serviceReportDate", "报告月份");
            JsonArray out = new JsonArray();
            for (JsonElement p : ParkRoutes.parksOf(s, r.user)) {
                for (JsonElement e : s.list("serviceReports")) {
                    JsonObject report = e.getAsJsonObject();
                    if (report.get("parkGuid").equals(p.getAsJsonObject().get("parkGuid"))
                            && report.get("serviceReportDate").getAsString().startsWith(month)) {
                        JsonObject park = p.getAsJsonObject().deepCopy();
                        park.addProperty("serviceReportDate", month);
                        out.add(park);
                        break;
                    }
                }
            }
            return out;
        });
    }

    /** The park if it is one of the user's, else null (its reports are then not shown). */
    private static JsonObject ownPark(StubServer s, JsonObject user, String parkGuid) {
        for (JsonElement p : ParkRoutes.parksOf(s, user)) {
            if (p.getAsJsonObject().get("parkGuid").getAsString().equals(parkGuid)) return p.getAsJsonObject();
        }
        return null;
    }
}
