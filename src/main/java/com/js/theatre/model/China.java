package com.js.theatre.model;

import java.util.ArrayList;

/**
 * The country's regions (assets/city_update.json), read by Gson. The JSON looks like
 * {"citylist":[{"p":"省","c":[{"n":"市","a":[{"s":"区县"}]}]}]}; the short field names are the
 * JSON keys.
 */
public class China {
    /**
     * Field names must equal the JSON keys (citylist, p, c, n, a, s), because Gson matches by
     * name. Renaming any of them empties that level.
     */
    public ArrayList<Province> citylist;

    /**
     * 省：p 名称，c 下属的市
     */
    public static class Province {
        public String p;
        public ArrayList<Area> c;

        /**
         * 市：n 名称，a 下属的区县
         */
        public static class Area {
            public String n;
            public ArrayList<Street> a;

            /**
             * 区县：s 名称
             */
            public static class Street {
                public String s;
            }
        }
    }
}
