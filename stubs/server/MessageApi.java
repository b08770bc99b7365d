/*
 * Part of the backend stand-in (see BackendServer): the message list (/appmessage/*).
 * Messages are the rows of the "messages" table: {id, userId, category, time, content, appClick,
 * appUrl, fetched}, category being one of MessageItem's lists (filmNews, couponsNews, ...).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MessageApi {

    private static final String[] CATEGORIES = {"filmNews", "activitiesNews", "showNews", "couponsNews",
            "childrenNews", "carNews", "theatreNews"};

    private final BackendServer s;

    MessageApi(BackendServer server) {
        s = server;
        s.route("/appmessage/getMessageList", this::getMessageList);
    }

    /**
     * The signed-in user's messages not fetched before, grouped by category (a MessageItem); they
     * count as fetched from now on, as the app keeps them in its own store.
     */
    private Object getMessageList(BackendServer.Req req) {
        JsonObject user = s.requireUser(req);
        String userId = user.get("id").getAsString();
        JsonObject result = new JsonObject();
        for (String category : CATEGORIES) {
            result.add(category, new JsonArray());
        }
        int count = 0;
        for (JsonObject row : s.findAll("messages", "userId", userId)) {
            if (row.has("fetched") && row.get("fetched").getAsBoolean()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", row.get("id").getAsString());
            item.add("time", row.get("time"));
            item.add("content", row.get("content"));
            item.add("appClick", row.get("appClick"));
            item.add("appUrl", row.get("appUrl"));
            result.getAsJsonArray(row.get("category").getAsString()).add(item);
            row.addProperty("fetched", true);
            count++;
        }
        result.addProperty("id", Integer.parseInt(userId));
        result.addProperty("totalCount", String.valueOf(count));
        return result;
    }
}
