// Stand-in for the operator's SaaS server, for tests and the start command: one area's routes.
// Each area (auth, parks, ...) is one class implementing Routes, listed once in StubServer.AREAS.
package stubserver;

public interface Routes {
    /** Registers this area's handlers with s.get / s.post / s.delete (or s.openGet / s.openPost). */
    void register(StubServer s);

    /** Returns the reply's "data" (JsonElement, Map, List, String, Number... or null to leave it out), or a byte[] served as is. */
    interface Handler {
        Object handle(Req r) throws Fail;
    }
}
