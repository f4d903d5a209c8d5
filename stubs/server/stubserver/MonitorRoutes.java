// Stand-in for the operator's SaaS server, for tests and the start command: the monitor tab's
// cameras per park (data.json "monitorCameras"), the parks' entrance/exit gates and their open
// state (data.json "monitorGates", lane 0 exit, 1 entrance), and the camera cloud's token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public class MonitorRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.get("boss/monitor/hkToken", r -> "at." + UUID.randomUUID().toString().replace("-", ""));
        s.get("boss/monitor/list", r -> {
            String park = parkOf(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("monitorCameras")) {
                if (park.equals(e.getAsJsonObject().get("parkGuid").getAsString())) out.add(e);
            }
            return out;
        });
        s.get("boss/monitor/gate", r -> state(gate(s, parkOf(s, r), r.intParam("gateType", -1))));
        s.post("boss/monitor/openOrCloseGate", r -> {
            String park = parkOf(s, r);
            int gateType = r.intParam("gateType", -1);
            JsonObject gate = gate(s, park, gateType);
            JsonObject camera = s.find("monitorCameras", "channelId", r.param("channelId"));
            if (camera == null || !park.equals(camera.get("parkGuid").getAsString())) throw Fail.refused("通道不存在");
            // 0/1 open the gate; 2/3 open it when closed and close it when open
            gate.addProperty("open", gateType < 2 || !gate.get("open").getAsBoolean());
            return null;
        });
    }

    /** The request's park, when it is one of the user's. */
    private static String parkOf(StubServer s, Req r) throws Fail {
        String park = r.required("parkGuid", "停车场");
        for (JsonElement p : ParkRoutes.parksOf(s, r.user)) {
            if (park.equals(p.getAsJsonObject().get("parkGuid").getAsString())) return park;
        }
        throw Fail.refused("无权查看该停车场");
    }

    private static JsonObject gate(StubServer s, String park, int gateType) throws Fail {
        if (gateType < 0 || gateType > 3) throw Fail.refused("道闸类型错误");
        for (JsonElement e : s.list("monitorGates")) {
            JsonObject g = e.getAsJsonObject();
            if (park.equals(g.get("parkGuid").getAsString()) && g.get("lane").getAsInt() == gateType % 2) return g;
        }
        throw Fail.refused("该停车场没有此道闸");
    }

    private static String state(JsonObject gate) {
        return gate.get("open").getAsBoolean() ? "道闸已开启" : "道闸已关闭";
    }
}
