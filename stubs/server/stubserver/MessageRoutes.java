// Stand-in for the operator's SaaS server, for tests and the start command: the message centre.
// data.json "messages": one entry per message and receiving user (msgUserId), with its type
// (1 日报, 2 月报, 3 服务报告, 4 公告, 5 财务, 6 报修, 7 车辆入场) and read state (status 0 unread, 1 read).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MessageRoutes implements Routes {
    /** The summary's per-type keys, by message type. */
    private static final String[][] TYPE_KEYS = {
            {"1", "dayUnReadCount", "dayMsg"}, {"2", "monthUnReadCount", "monthMsg"},
            {"3", "serviceUnReadCount", "serviceMsg"}, {"4", "bannerUnReadCount", "bannerMsg"},
            {"6", "repairUnReadCount", "repairMsg"}, {"7", "carInUnReadCount", "carInMsg"}};

    @Override
    public void register(StubServer s) {
        s.get("boss/msg/query", r -> {
            List<JsonObject> mine = messagesOf(s, r.user, r.intParam("msgType", 0));
            int size = r.intParam("pageSize", 10), from = (Math.max(r.intParam("pageNum", 1), 1) - 1) * size;
            JsonArray list = new JsonArray();
            mine.stream().skip(from).limit(size).forEach(list::add);
            JsonObject o = new JsonObject();
            o.addProperty("total", mine.size());
            o.add("list", list);
            return o;
        });
        s.get("boss/msg/summary", r -> {
            List<JsonObject> mine = messagesOf(s, r.user, r.intParam("type", 0));
            long unread = mine.stream().filter(MessageRoutes::unread).count();
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", mine.size());
            o.addProperty("unReadCount", unread);
            o.addProperty("readCount", mine.size() - unread);
            for (String[] k : TYPE_KEYS) {
                o.addProperty(k[1], messagesOf(s, r.user, Integer.parseInt(k[0])).stream().filter(MessageRoutes::unread).count());
            }
            return o;
        });
        s.get("boss/msg/summaryLastMsg", r -> {
            JsonObject o = new JsonObject();
            for (String[] k : TYPE_KEYS) {
                List<JsonObject> ofType = messagesOf(s, r.user, Integer.parseInt(k[0]));
                o.addProperty(k[2], ofType.isEmpty() ? "" : ofType.get(0).get("msgTitle").getAsString());
            }
            return o;
        });
        s.get("boss/msg/updateTypeReadStatus", r -> {
            messagesOf(s, r.user, Integer.parseInt(r.required("msgType", "消息类型"))).forEach(m -> m.addProperty("status", 1));
            return null;
        });
        s.get("boss/msg/updateReadStatus", r -> {
            String id = r.required("msgUserId", "消息");
            JsonObject m = messagesOf(s, r.user, 0).stream().filter(x -> id.equals(x.get("msgUserId").getAsString()))
                    .findFirst().orElseThrow(() -> Fail.refused("消息不存在"));
            m.addProperty("status", 1);
            return null;
        });
    }

    /** The user's messages of this type (0: all types), newest first. */
    public static List<JsonObject> messagesOf(StubServer s, JsonObject user, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsString().equals(user.get("id").getAsString())
                    && (type == 0 || m.get("msgType").getAsInt() == type)) out.add(m);
        }
        out.sort(Comparator.comparing((JsonObject m) -> m.get("createTime").getAsString()).reversed());
        return out;
    }

    private static boolean unread(JsonObject m) {
        return m.get("status").getAsInt() == 0;
    }
}
