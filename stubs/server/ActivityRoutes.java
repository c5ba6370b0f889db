/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Reading activities of a group (discussions, maps, writing, reading aloud, challenges), the
 * replies to them, thumbs-up, comments, the wall of works and the resource files.
 */
package server;

final class ActivityRoutes {

    private ActivityRoutes() {
    }

    static void register(StubServer s) {
    }
}
