/*
 * Part of the backend stand-in (see BackendServer): child anti-lost, bound beacon macs and beacon config (/appservice/get*ChildLostInfo, /appsetting/uuid, /appsetting/ibeaconGroupPage).
 */
package server;

class MapApi {

    private final BackendServer s;

    MapApi(BackendServer server) {
        s = server;
    }
}
