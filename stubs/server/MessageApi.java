/*
 * Part of the backend stand-in (see BackendServer): the message list (/appmessage/*).
 */
package server;

class MessageApi {

    private final BackendServer s;

    MessageApi(BackendServer server) {
        s = server;
    }
}
