// Stand-in for the Palmap Nagrand SDK's map server: reads buildings, floors and features from the
// local data file stubs/mapdata/map.json (path relative to the project root, or the system property
// "nagrand.mapdata"); a missing or broken file gives an empty map.
package com.palmaplus.nagrand.data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapData {
    private static final String TAG = "MapData";
    private static final String DEFAULT_FILE = "stubs/mapdata/map.json";

    final List<MapModel> maps = new ArrayList<MapModel>();
    /** Floors in file order, with the building location each belongs to. */
    final List<LocationModel> floors = new ArrayList<LocationModel>();
    final Map<Long, Long> floorParent = new HashMap<Long, Long>();
    final Map<Long, PlanarGraph> graphs = new HashMap<Long, PlanarGraph>();

    public static MapData load() {
        MapData data = new MapData();
        File file = new File(System.getProperty("nagrand.mapdata", DEFAULT_FILE));
        if (!file.isFile()) {
            Log.w(TAG, "no map data at " + file.getAbsolutePath() + ", using an empty map");
            return data;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            data.parse(new JSONObject(text));
        } catch (Exception e) {
            Log.w(TAG, "cannot read map data " + file + ": " + e);
            return new MapData();
        }
        return data;
    }

    private void parse(JSONObject root) throws Exception {
        JSONArray mapArray = root.optJSONArray("maps");
        for (int i = 0; mapArray != null && i < mapArray.length(); i++) {
            JSONObject m = mapArray.getJSONObject(i);
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("id", m.getLong("id"));
            values.put("poi", m.getLong("poi"));
            values.put("name", m.optString("name"));
            maps.add(new MapModel(values));
        }
        JSONArray floorArray = root.optJSONArray("floors");
        for (int i = 0; floorArray != null && i < floorArray.length(); i++) {
            JSONObject f = floorArray.getJSONObject(i);
            long floorId = f.getLong("id");
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("id", floorId);
            values.put("name", f.optString("name"));
            values.put("address", f.optString("address", f.optString("name")));
            floors.add(new LocationModel(values));
            floorParent.put(floorId, f.optLong("parent"));

            JSONArray b = f.getJSONArray("bounds");
            double[] bounds = {b.getDouble(0), b.getDouble(1), b.getDouble(2), b.getDouble(3)};
            List<Feature> features = new ArrayList<Feature>();
            JSONArray featureArray = f.optJSONArray("features");
            for (int j = 0; featureArray != null && j < featureArray.length(); j++) {
                JSONObject o = featureArray.getJSONObject(j);
                Map<String, Object> fv = new HashMap<String, Object>();
                fv.put("id", o.getLong("id"));
                fv.put("name", o.optString("name"));
                fv.put("address", o.optString("address", f.optString("name")));
                fv.put("category", o.optLong("category"));
                fv.put("floor_id", floorId);
                features.add(Feature.area(fv, floorId, o.getDouble("x"), o.getDouble("y"),
                        o.optDouble("w", 4), o.optDouble("h", 4)));
            }
            graphs.put(floorId, new PlanarGraph(floorId, bounds, features));
        }
    }
}
