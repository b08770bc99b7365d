/*
 * Part of the backend stand-in (see BackendServer): parking and parking payments (/appparking/*, /apppayservice/*).
 */
package server;

class ParkApi {

    private final BackendServer s;

    ParkApi(BackendServer server) {
        s = server;
    }
}
