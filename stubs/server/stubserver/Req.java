// Stand-in for the operator's SaaS server, for tests and the start command: one incoming request
// as a handler sees it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Req {
    public final String method;
    /** Path below /saas/, e.g. "app/boss/login". */
    public final String path;
    public final Map<String, String> query;
    /** Values of {name} segments in the route's path. */
    public final Map<String, String> pathParams;
    /** The JSON body, or an empty object when there is none (or it is not JSON). */
    public final JsonObject body;
    public final byte[] rawBody;
    public final String contentType;
    /** The raw Authorization header (the access token), or null. */
    public final String authorization;
    /** The user owning the access token (from data.json "users"), or null on an open route. */
    public final JsonObject user;

    Req(String method, String path, Map<String, String> query, Map<String, String> pathParams, JsonObject body,
        byte[] rawBody, String contentType, String authorization, JsonObject user) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.pathParams = pathParams;
        this.body = body;
        this.rawBody = rawBody;
        this.contentType = contentType;
        this.authorization = authorization;
        this.user = user;
    }

    /** A parameter from the query, else the path, else the body; null when absent. */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (pathParams.containsKey(name)) return pathParams.get(name);
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A parameter that must be present and not blank; otherwise the request is refused. */
    public String required(String name, String label) throws Fail {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw Fail.refused("请输入" + label);
        return v.trim();
    }
}
