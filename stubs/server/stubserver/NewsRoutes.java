// Stand-in for the operator's SaaS server, for tests and the start command: news (data.json "news":
// published items of a type, newest first, paged; those with a homeImage are the home banners) and
// the cooperation consult form (data.json "coops": submissions kept by device id).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NewsRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.get("boss/news/getHomeList", r -> {
            List<JsonObject> banners = published(s, o -> !o.get("homeImage").getAsString().isEmpty());
            banners.sort(Comparator.comparingInt((JsonObject o) -> o.get("priority").getAsInt()).reversed());
            return toArray(banners);
        });
        s.get("boss/news/query", r -> {
            String type = r.param("newsType") != null ? r.param("newsType") : r.param("goodNewsType");
            List<JsonObject> news = published(s, o -> o.get("newsType").getAsString().equals(type));
            news.sort(Comparator.comparing((JsonObject o) -> o.get("publishTime").getAsString()).reversed());
            int size = Math.max(1, r.intParam("pageSize", 10));
            int from = Math.max(0, (r.intParam("pageNum", 1) - 1) * size);
            JsonObject page = new JsonObject();
            page.addProperty("total", news.size());
            page.add("list", toArray(news.subList(Math.min(from, news.size()), Math.min(from + size, news.size()))));
            return page;
        });
        s.get("boss/cooperation/getByDeviceId", r -> s.find("coops", "deviceId", r.param("deviceId")));
        s.post("boss/cooperation/submit", r -> {
            JsonObject coop = new JsonObject();
            if (r.intParam("cityId", 0) <= 0) throw Fail.refused("请选择所在城市");
            coop.addProperty("cityId", r.intParam("cityId", 0));
            coop.addProperty("cityName", r.required("cityName", "所在城市"));
            coop.addProperty("parkName", r.required("parkName", "停车场名称"));
            if (r.intParam("parkCarCount", 0) <= 0) throw Fail.refused("请输入正确的车位数");
            coop.addProperty("parkCarCount", r.intParam("parkCarCount", 0));
            coop.addProperty("contactName", r.required("contactName", "联系人"));
            String phone = r.required("contactMobile", "联系电话");
            if (!phone.matches("1\\d{10}")) throw Fail.refused("请输入正确的联系电话");
            coop.addProperty("contactMobile", phone);
            coop.addProperty("contactAddress", r.required("contactAddress", "详细地址"));
            coop.addProperty("deviceId", r.param("deviceId"));
            coop.addProperty("username", r.user.get("username").getAsString());
            s.list("coops").add(coop);
            return null;
        });
    }

    private interface Filter {
        boolean keep(JsonObject news);
    }

    private static List<JsonObject> published(StubServer s, Filter filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("news")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("newsStatus").getAsInt() == 1 && filter.keep(o)) out.add(o);
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }
}
