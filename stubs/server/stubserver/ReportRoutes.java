// Stand-in for the operator's SaaS server, for tests and the start command: daily / monthly income
// of the user's parks (data.json "parkIncome": one row per park and day) and vehicle in/out records
// (data.json "parkingRecords"), filtered by park, plate and in/out, paged.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ReportRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.get("boss/{dateType}/statisticsParkIncome", r -> {
            String[] period = period(r);
            JsonObject total = income(s, r.user, null, period[0], period[1]);
            total.addProperty("parkGuid", "");
            total.addProperty("parkName", "全部车场");
            return total;
        });
        s.get("boss/{dateType}/queryParkIncome", r -> {
            String[] period = period(r);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement park : ParkRoutes.parksOf(s, r.user)) {
                String guid = park.getAsJsonObject().get("parkGuid").getAsString();
                if (!hasRows(s, guid, period[0])) continue;
                JsonObject row = income(s, r.user, guid, period[0], period[1]);
                row.addProperty("parkGuid", guid);
                row.addProperty("parkName", park.getAsJsonObject().get("parkName").getAsString());
                rows.add(row);
            }
            return page(r, rows);
        });
        s.get("boss/parkingRecord/queryCarInOutRecord", r -> {
            String parkGuid = r.param("parkGuid"), carNo = r.param("carNo"), isOut = r.param("isOut");
            List<String> parks = new ArrayList<>();
            for (JsonElement park : ParkRoutes.parksOf(s, r.user)) parks.add(park.getAsJsonObject().get("parkGuid").getAsString());
            if (parkGuid != null && !parkGuid.isEmpty() && !parks.contains(parkGuid)) throw Fail.refused("无权查看该车场");
            String key = carNo == null ? "" : carNo.trim().toUpperCase(Locale.ROOT);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.list("parkingRecords")) {
                JsonObject rec = e.getAsJsonObject();
                String guid = rec.get("parkGuid").getAsString();
                boolean out = rec.get("isOut").getAsInt() != 0;
                String plate = rec.get(out ? "outCarNo" : "inCarNo").getAsString().toUpperCase(Locale.ROOT);
                if ((parkGuid == null || parkGuid.isEmpty() ? parks.contains(guid) : parkGuid.equals(guid))
                        && plate.contains(key) && (isOut == null || isOut.equals(out ? "1" : "0"))) rows.add(rec);
            }
            rows.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("inTime").getAsString()).reversed());
            return page(r, rows);
        });
    }

    /** {period, previous period} as the rows' date prefix: "yyyy-MM-dd" for a day, "yyyy-MM" for a month. */
    private static String[] period(Req r) throws Fail {
        String date = r.required("statisticsDate", "统计日期");
        try {
            switch (r.param("dateType")) {
                case "dayReport":
                    return new String[]{LocalDate.parse(date).toString(), LocalDate.parse(date).minusDays(1).toString()};
                case "monthReport":
                    return new String[]{YearMonth.parse(date).toString(), YearMonth.parse(date).minusMonths(1).toString()};
                default:
                    throw new Fail("404", "接口不存在");
            }
        } catch (DateTimeParseException e) {
            throw Fail.refused("统计日期格式错误");
        }
    }

    private static boolean hasRows(StubServer s, String parkGuid, String period) {
        for (JsonElement e : s.list("parkIncome")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("parkGuid").getAsString().equals(parkGuid) && row.get("date").getAsString().startsWith(period)) return true;
        }
        return false;
    }

    /** Sums of one park (or, parkGuid null, all the user's parks) in the period, with the change in % against the previous one. */
    private static JsonObject income(StubServer s, JsonObject user, String parkGuid, String period, String previous) {
        List<String> parks = new ArrayList<>();
        for (JsonElement park : ParkRoutes.parksOf(s, user)) parks.add(park.getAsJsonObject().get("parkGuid").getAsString());
        BigDecimal sum = BigDecimal.ZERO, before = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : s.list("parkIncome")) {
            JsonObject row = e.getAsJsonObject();
            String guid = row.get("parkGuid").getAsString(), date = row.get("date").getAsString();
            if (parkGuid == null ? !parks.contains(guid) : !parkGuid.equals(guid)) continue;
            if (date.startsWith(period)) {
                sum = sum.add(row.get("incomeSum").getAsBigDecimal());
                count += row.get("carOutCount").getAsInt();
            } else if (date.startsWith(previous)) {
                before = before.add(row.get("incomeSum").getAsBigDecimal());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("incomeSum", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("carOutCount", count);
        o.addProperty("singleIncomeSum", count == 0 ? "0.00" : sum.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("month2month", change(sum, before));
        return o;
    }

    /** The change in % with two decimals; 0 when the previous period had no income. */
    private static double change(BigDecimal now, BigDecimal before) {
        if (before.signum() == 0) return 0;
        return now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP).doubleValue();
    }

    /** {"total": n, "list": [page pageNum (from 1) of pageSize rows]}. */
    private static JsonObject page(Req r, List<JsonElement> rows) {
        int size = Math.max(1, r.intParam("pageSize", 10)), from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) list.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("list", list);
        return o;
    }
}
