/*
 * Part of the backend stand-in (see BackendServer): the home feed, collections, version check and red packets (/appindex/*, /appsetting/update, /appperson/getRedPackage*).
 */
package server;

class HomeApi {

    private final BackendServer s;

    HomeApi(BackendServer server) {
        s = server;
    }
}
