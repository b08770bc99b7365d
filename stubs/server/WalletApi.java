/*
 * Part of the backend stand-in (see BackendServer): wallet, points, coupons, orders and recharge (/appperson/*, /appservice/*).
 */
package server;

class WalletApi {

    private final BackendServer s;

    WalletApi(BackendServer server) {
        s = server;
    }
}
