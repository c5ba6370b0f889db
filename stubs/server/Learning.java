/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Reference data and the learning modules: areas, schools, grades and periods; the character
 * wall, words and terms, sentences, poems and rhetoric tests; unit writing.
 */
package server;

final class Learning {

    private Learning() {
    }

    static void register(StubServer s) {
    }
}
