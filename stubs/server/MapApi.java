/*
 * Part of the backend stand-in (see BackendServer): child anti-lost, bound beacon macs and beacon config (/appservice/get*ChildLostInfo, /appsetting/uuid, /appsetting/ibeaconGroupPage).
 *
 * Tables (seed/maps.json):
 *   childMacs      - userId, mac: the child wristbands a user has bound.
 *   childPositions - mac, floor_id, x, y (map coordinates), scene_id, timestamp (ms), expires_in, status:
 *                    the last position each wristband reported.
 *   beaconUuids    - uuid: the theatre's iBeacon proximity UUIDs.
 *   beaconGroups   - id (the beacons' major), title, appactiontype, pageUrl: the page each beacon group opens.
 *   beaconConfig   - one row: version of the beacon groups, raised whenever they change.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MapApi {

    private final BackendServer s;

    MapApi(BackendServer server) {
        s = server;
        s.route("/appservice/getChildLostInfo", this::childLostInfo);
        s.route("/appservice/getSingleChildLostInfo", this::singleChildLostInfo);
        s.route("/appparking/findLostChildMac", this::childMacs);
        s.route("/appsetting/uuid", this::uuids);
        s.route("/appsetting/ibeaconGroupPage", this::beaconGroups);
    }

    /** The positions of the given wristbands (macs joined with ","), as a GeoJSON FeatureCollection. */
    private Object childLostInfo(BackendServer.Req req) {
        req.require("mac");
        s.requireUser(req);
        JsonArray features = new JsonArray();
        for (String mac : req.get("mac").split(",")) {
            JsonObject feature = feature(mac.trim());
            if (feature != null) {
                features.add(feature);
            }
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return collection;
    }

    /** The position of one wristband as a GeoJSON Feature; empty content when it has none. */
    private Object singleChildLostInfo(BackendServer.Req req) {
        req.require("mac");
        s.requireUser(req);
        JsonObject feature = feature(req.get("mac").trim());
        return feature == null ? "" : feature;
    }

    private JsonObject feature(String mac) {
        JsonObject row = s.find("childPositions", "mac", mac);
        if (row == null) {
            return null;
        }
        JsonArray coordinates = new JsonArray();
        coordinates.add(row.get("x").getAsDouble());
        coordinates.add(row.get("y").getAsDouble());
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.add("coordinates", coordinates);
        JsonObject properties = new JsonObject();
        properties.addProperty("id_data", mac);
        properties.addProperty("id_type", "MAC");
        properties.addProperty("scene_id", row.get("scene_id").getAsString());
        properties.addProperty("floor_id", row.get("floor_id").getAsString());
        properties.addProperty("timestamp", row.get("timestamp").getAsString());
        properties.addProperty("expires_in", row.get("expires_in").getAsString());
        properties.addProperty("status", row.get("status").getAsString());
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("geometry", geometry);
        feature.add("properties", properties);
        return feature;
    }

    /** The wristband macs the user has bound. */
    private Object childMacs(BackendServer.Req req) {
        req.require("userId");
        s.requireUser(req);
        List<String> macs = new ArrayList<String>();
        for (JsonObject row : s.findAll("childMacs", "userId", req.get("userId"))) {
            macs.add(row.get("mac").getAsString());
        }
        return macs;
    }

    private Object uuids(BackendServer.Req req) {
        List<String> uuids = new ArrayList<String>();
        synchronized (s.table("beaconUuids")) {
            for (JsonObject row : s.table("beaconUuids")) {
                uuids.add(row.get("uuid").getAsString());
            }
        }
        return uuids;
    }

    /** The current version and, unless the app already holds that version, the beacon groups. */
    private Object beaconGroups(BackendServer.Req req) {
        int version = s.table("beaconConfig").get(0).get("version").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("version", version);
        result.add("data", req.getInt("version", -1) == version
                ? new JsonArray() : s.toArray(new ArrayList<JsonObject>(s.table("beaconGroups"))));
        return result;
    }
}
