package ui.cdm.com.maplibrary.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys, addresses and floor ids of the theatre's indoor map.
 */
public class Constant {

    /**
     * Indoor map data and route server given to the map SDK (DataSource, NavigateManager); not the
     * app's backend. The map SDK stand-in reads its data from stubs/mapdata and does not call it.
     */
    public static final String SERVER_URL = "http://127.0.0.1:8080/";

    /** Map engine licence and positioning keys: none is issued here; the SDK stand-ins ignore them. */
    public static final String APP_KEY = "";
    public static final String APIKEY = "";
    public static final String API_SECRET_KEY = "";
    public static final long LOCATION_ID = 1160000L;

    /** Floor ids of the theatre, in the order the floor list shows them. */
    public static final long B1 = 1164461L;
    public static final long F1 = 1161159L;
    public static final long F2 = 1162403L;
    public static final long F3 = 1163066L;
    public static final long F4 = 1163617L;
    public static final long F5 = 1163981L;
    public static final long F6 = 1164317L;

    /** Positioning floor number (-1 = B1, 1 = F1, ...) to map floor id. */
    public static final Map<Long, Long> FLOORIDMAP = new HashMap<Long, Long>();

    static {
        FLOORIDMAP.put(-1L, B1);
        FLOORIDMAP.put(1L, F1);
        FLOORIDMAP.put(2L, F2);
        FLOORIDMAP.put(3L, F3);
        FLOORIDMAP.put(4L, F4);
        FLOORIDMAP.put(5L, F5);
        FLOORIDMAP.put(6L, F6);
    }

    /** Field of a floor shown in the floor list. */
    public static final String[] FLOOR_SHOW_FIELD = {"address"};
}
