// Stand-in for the Palmap Nagrand SDK: map data service. Answers from the local map data file
// (see MapData) instead of the server address it is given, through the listener passed, posted on the
// main looper like the SDK's asynchronous answers. Answers pending after drop() are not delivered.
package com.palmaplus.nagrand.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    public enum ResourceState {
        OK, ERROR
    }

    public interface OnRequestDataEventListener<T> {
        void onRequestDataEvent(ResourceState state, T data);
    }

    private final MapData mData;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mDropped;

    public DataSource(String serverUrl) {
        mData = MapData.load();
    }

    /** All maps (buildings). */
    public void requestMaps(OnRequestDataEventListener<DataList<MapModel>> listener) {
        answer(listener, ResourceState.OK, new DataList<MapModel>(new ArrayList<MapModel>(mData.maps)));
    }

    /** The children of a location: for a building, its floors in order. */
    public void requestPOIChildren(long poi, OnRequestDataEventListener<LocationList> listener) {
        List<LocationModel> children = new ArrayList<LocationModel>();
        for (LocationModel floor : mData.floors) {
            Long parent = mData.floorParent.get(LocationModel.id.get(floor));
            if (parent != null && parent == poi) {
                children.add(floor);
            }
        }
        answer(listener, ResourceState.OK, new LocationList(children));
    }

    /** The plan of one floor; ERROR with null when the floor is unknown. */
    public void requestPlanarGraph(long floorId, OnRequestDataEventListener<PlanarGraph> listener) {
        PlanarGraph graph = mData.graphs.get(floorId);
        answer(listener, graph != null ? ResourceState.OK : ResourceState.ERROR, graph);
    }

    /**
     * Searches features whose name contains the keyword (null or empty: all), on the given floors and
     * in the given categories (an empty array means any). Pages count from 1; page 0 is read as 1.
     */
    public void search(String keyword, int page, int pageSize, long[] floorIds, long[] categories,
                       OnRequestDataEventListener<LocationPagingList> listener) {
        List<LocationModel> hits = new ArrayList<LocationModel>();
        for (LocationModel floor : mData.floors) {
            long floorId = LocationModel.id.get(floor);
            if (!contains(floorIds, floorId)) {
                continue;
            }
            for (Feature feature : mData.graphs.get(floorId).getFeatures()) {
                String name = LocationModel.name.get(feature);
                boolean nameMatches = keyword == null || keyword.isEmpty()
                        || (name != null && name.contains(keyword));
                Long category = Feature.category.get(feature);
                if (nameMatches && contains(categories, category == null ? 0 : category)) {
                    hits.add(feature);
                }
            }
        }
        long from = (long) Math.max(0, page - 1) * Math.max(0, pageSize);
        long to = Math.min(hits.size(), from + Math.max(0, pageSize));
        List<LocationModel> result = from >= hits.size()
                ? new ArrayList<LocationModel>()
                : new ArrayList<LocationModel>(hits.subList((int) from, (int) to));
        answer(listener, ResourceState.OK, new LocationPagingList(result));
    }

    /** Stops delivering answers. */
    public void drop() {
        mDropped = true;
    }

    private static boolean contains(long[] filter, long value) {
        if (filter == null || filter.length == 0) {
            return true;
        }
        for (long v : filter) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private <T> void answer(final OnRequestDataEventListener<T> listener, final ResourceState state, final T data) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDropped) {
                    listener.onRequestDataEvent(state, data);
                }
            }
        });
    }
}
