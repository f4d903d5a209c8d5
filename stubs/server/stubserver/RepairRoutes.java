// Stand-in for the operator's SaaS server, for tests and the start command: repair orders
// (data.json "repairOrders", each with its "progress" and, once rated, its "evaluation"), the
// problem types ("repairProblemTypes") and uploaded photos ("repairFiles", served back by address).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public class RepairRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        // Newest first; isComplete true = finished (status 3 rated-to-be, 4 rated), false = open (0-2).
        s.get("bossUser/allOrderForParkGuid", r -> {
            String park = ownPark(r, r.param("parkGuid"));
            String complete = r.param("isComplete");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("repairOrders")) {
                JsonObject o = e.getAsJsonObject();
                int status = o.get("orderStatus").getAsInt();
                if (park.equals(str(o, "parkGuid")) && (complete == null || Boolean.parseBoolean(complete) == status >= 3)) found.add(o);
            }
            found.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            int size = r.intParam("pageSize", 10), from = (Math.max(r.intParam("pageNum", 1), 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(from + size, found.size()); i++) list.add(plain(found.get(i)));
            JsonObject page = new JsonObject();
            page.addProperty("total", found.size());
            page.add("list", list);
            return page;
        });
        s.get("bossUser/getOrderConfigTree/{repairType}", r -> {
            JsonElement tree = s.data().getAsJsonObject("repairProblemTypes").get(r.param("repairType"));
            return tree == null ? new JsonArray() : tree;
        });
        s.get("bossUser/getOrder/{orderId}", r -> plain(order(s, r, r.param("orderId"))));
        s.get("bossUser/orderProcessRecord/{repairOrderId}", r -> {
            JsonArray progress = order(s, r, r.param("repairOrderId")).getAsJsonArray("progress");
            JsonArray newestFirst = new JsonArray();
            for (int i = progress.size() - 1; i >= 0; i--) newestFirst.add(progress.get(i));
            return newestFirst;
        });
        s.get("bossUser/getCompleteOrderAndEvaluation/{orderId}", r -> {
            JsonObject o = order(s, r, r.param("orderId"));
            if (o.get("orderStatus").getAsInt() < 3) throw Fail.refused("工单尚未完成");
            JsonObject out = new JsonObject();
            out.addProperty("createTime", str(o, "createTime"));
            if (o.has("evaluation")) {
                out.add("evaluation", o.get("evaluation"));
                out.add("serviceScore", o.getAsJsonObject("evaluation").get("serviceScore"));
            }
            return out;
        });
        s.post("bossUser/hurryUpOrder", r -> {
            JsonObject o = s.find("repairOrders", "repairNo", r.required("repairNo", "工单编号"));
            if (o == null) throw Fail.refused("工单不存在");
            ownPark(r, str(o, "parkGuid"));
            if (o.get("orderStatus").getAsInt() >= 3) throw Fail.refused("工单已完成，无需催单");
            step(o, r, "催单：请尽快处理");
            return null;
        });
        s.post("bossUser/addEvaluation", r -> {
            JsonObject o = order(s, r, r.required("repairOrderId", "工单"));
            int score = r.intParam("serviceScore", 0);
            if (o.get("orderStatus").getAsInt() != 3) throw Fail.refused("该工单不能评价");
            if (score < 1 || score > 5) throw Fail.refused("请选择评分");
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("createTime", now());
            evaluation.addProperty("serviceScore", score);
            evaluation.addProperty("feedback", r.param("feedback"));
            o.add("evaluation", evaluation);
            o.addProperty("orderStatus", 4);
            step(o, r, "评价：" + score + "星");
            return null;
        });
        s.post("bossUser/insertOrder", r -> {
            String park = ownPark(r, r.param("ParkGuid"));
            String typeName = problemName(s, r.param("problemType"));
            if (typeName == null) throw Fail.refused("请选择问题类型");
            JsonArray orders = s.list("repairOrders");
            long id = 1001;
            for (JsonElement e : orders) id = Math.max(id, e.getAsJsonObject().get("repairOrderId").getAsLong() + 1);
            JsonObject o = new JsonObject();
            o.addProperty("repairOrderId", id);
            o.addProperty("repairNo", "BX" + id);
            o.addProperty("parkGuid", park);
            o.addProperty("parkName", str(s.find("parks", "parkGuid", park), "parkName"));
            o.addProperty("orderStatus", 0);
            o.addProperty("orderFrom", r.intParam("orderFrom", 6));
            o.addProperty("problemType", Integer.parseInt(r.param("problemType")));
            o.addProperty("problemTypeName", typeName);
            o.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
            o.addProperty("createUserName", str(r.user, "nickname"));
            o.addProperty("phone", str(r.user, "mobile"));
            o.addProperty("createTime", now());
            o.addProperty("updateTime", now());
            o.add("problemImageUrls", r.body.has("imageDTOS") ? r.body.get("imageDTOS") : new JsonArray());
            o.add("progress", new JsonArray());
            step(o, r, "提交报修");
            orders.add(o);
            return null;
        });
        s.post("file/oss/upload", r -> {
            byte[] file = part(r, "multipartFile");
            if (file == null || file.length == 0) throw Fail.refused("请选择文件");
            String url = s.baseUrl() + "file/oss/files/" + (s.list("repairFiles").size() + 1) + "-" + System.nanoTime() + ".jpg";
            JsonObject kept = new JsonObject();
            kept.addProperty("url", url);
            kept.addProperty("content", Base64.getEncoder().encodeToString(file));
            s.list("repairFiles").add(kept);
            return url;
        });
        s.delete("file/oss/delete", r -> {
            JsonObject kept = s.find("repairFiles", "url", r.param("fileUrl"));
            if (kept == null) throw Fail.refused("文件不存在");
            s.list("repairFiles").remove(kept);
            return r.param("fileUrl");
        });
        s.openGet("file/oss/files/{name}", r -> {
            JsonObject kept = s.find("repairFiles", "url", s.baseUrl() + r.path);
            if (kept == null) throw new Fail("404", "文件不存在");
            return Base64.getDecoder().decode(str(kept, "content"));
        });
    }

    /** The park, when it is one of the user's. */
    private static String ownPark(Req r, String park) throws Fail {
        if (park == null || park.isEmpty()) throw Fail.refused("请选择停车场");
        if (r.user.has("parks")) for (JsonElement p : r.user.getAsJsonArray("parks")) if (p.getAsString().equals(park)) return park;
        throw Fail.refused("无权访问该停车场");
    }

    private static JsonObject order(StubServer s, Req r, String id) throws Fail {
        JsonObject o = s.find("repairOrders", "repairOrderId", id);
        if (o == null) throw Fail.refused("工单不存在");
        ownPark(r, str(o, "parkGuid"));
        return o;
    }

    /** The order as the app reads it: without its progress and evaluation. */
    private static JsonObject plain(JsonObject o) {
        JsonObject out = o.deepCopy();
        out.remove("progress");
        out.remove("evaluation");
        return out;
    }

    private static void step(JsonObject o, Req r, String remark) {
        JsonObject step = new JsonObject();
        step.addProperty("createTime", now());
        step.addProperty("operatorName", str(r.user, "nickname"));
        step.addProperty("operatorRemark", remark);
        o.getAsJsonArray("progress").add(step);
        o.addProperty("updateTime", now());
    }

    /** A problem type's name: a child of the tree, or a group without children; null if unknown. */
    private static String problemName(StubServer s, String id) {
        if (id == null) return null;
        for (JsonElement g : s.data().getAsJsonObject("repairProblemTypes").getAsJsonArray("problem")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray children = group.has("children") && group.get("children").isJsonArray() ? group.getAsJsonArray("children") : null;
            if (children == null && id.equals(str(group, "id"))) return str(group, "name");
            if (children != null) for (JsonElement c : children) if (id.equals(str(c.getAsJsonObject(), "id"))) return str(c.getAsJsonObject(), "name");
        }
        return null;
    }

    /** The bytes of one part of a multipart/form-data body, or null. */
    private static byte[] part(Req r, String name) {
        if (r.contentType == null || !r.contentType.contains("boundary=")) return null;
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.rawBody, StandardCharsets.ISO_8859_1);
        for (String section : body.split(boundary)) {
            int start = section.indexOf("\r\n\r\n");
            if (start < 0 || !section.substring(0, start).contains("name=\"" + name + "\"")) continue;
            String content = section.substring(start + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
