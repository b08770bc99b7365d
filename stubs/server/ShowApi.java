/*
 * Part of the backend stand-in (see BackendServer): shows, show types and search words (/appshow/*).
 */
package server;

class ShowApi {

    private final BackendServer s;

    ShowApi(BackendServer server) {
        s = server;
    }
}
