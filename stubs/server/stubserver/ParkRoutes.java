// Stand-in for the operator's SaaS server, for tests and the start command: parks and which user
// may see them (data.json "parks", each user's "parks" list of parkGuids).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ParkRoutes implements Routes {
    @Override
    public void register(StubServer s) {
        s.get("parkUser/current/parks", r -> parksOf(s, r.user));
    }

    /** The user's parks in the ParkListEntity shape (parkGuid, parkName, address, operationalType...). */
    static JsonArray parksOf(StubServer s, JsonObject user) {
        JsonArray out = new JsonArray();
        if (user.has("parks")) {
            for (JsonElement guid : user.getAsJsonArray("parks")) {
                JsonObject park = s.find("parks", "parkGuid", guid.getAsString());
                if (park != null) out.add(park);
            }
        }
        return out;
    }
}
