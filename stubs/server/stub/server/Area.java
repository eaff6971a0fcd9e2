// Stand-in server (see StubServer): one area of operations, e.g. AccountOps. Each area is named by one
// line of stubs/server/META-INF/services/stub.server.Area.
package stub.server;

public interface Area {

    /** Registers this area's operations and routes with server.on / plain / route. */
    void register(StubServer server);
}
