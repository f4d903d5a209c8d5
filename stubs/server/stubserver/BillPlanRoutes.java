// Stand-in for the operator's SaaS server, for tests and the start command: receivables plans
// (bills) per park and their stages (data.json "receivablesPlans", each with its "stages").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BillPlanRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        // The park's plans: parkGuid, or with none given, the park of plan planId.
        s.get("boss/receivablesPlan/listReceivablesPlan", r -> {
            String park = r.param("parkGuid");
            if (park == null || park.isEmpty()) {
                JsonObject plan = s.find("receivablesPlans", "planId", r.param("planId"));
                park = plan == null ? null : plan.get("parkGuid").getAsString();
            }
            checkPark(r.user, park);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("receivablesPlans")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("parkGuid").getAsString().equals(park)) {
                    out.add(bill(plan, null));
                }
            }
            return out;
        });
        s.get("boss/receivablesPlan/listReceivablesPlanStage", r -> {
            JsonObject plan = s.find("receivablesPlans", "planId", r.param("planId"));
            if (plan == null) throw Fail.refused("收款计划不存在");
            checkPark(r.user, plan.get("parkGuid").getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement stage : plan.getAsJsonArray("stages")) out.add(bill(plan, stage.getAsJsonObject()));
            return out;
        });
    }

    /** A user sees only the plans of their own parks. */
    private static void checkPark(JsonObject user, String park) throws Fail {
        if (user.has("parks")) {
            for (JsonElement own : user.getAsJsonArray("parks")) {
                if (own.getAsString().equals(park)) return;
            }
        }
        throw Fail.refused("无权查看该车场的账单");
    }

    /** BillPlanListEntity.BillBean: planId, planName, planStageId and periodsNum (of the stage, or the plan's stage count). */
    private static JsonObject bill(JsonObject plan, JsonObject stage) {
        JsonObject o = new JsonObject();
        o.add("planId", plan.get("planId"));
        o.add("planName", plan.get("planName"));
        if (stage == null) {
            o.addProperty("periodsNum", plan.getAsJsonArray("stages").size());
        } else {
            o.add("planStageId", stage.get("planStageId"));
            o.add("periodsNum", stage.get("periodsNum"));
        }
        return o;
    }
}
