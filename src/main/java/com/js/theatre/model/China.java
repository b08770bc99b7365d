package com.js.theatre.model;

import java.util.ArrayList;

/**
 * 全国地区数据（assets/city_update.json），由 Gson 读入。JSON 形如
 * {"citylist":[{"p":"省","c":[{"n":"市","a":[{"s":"区县"}]}]}]}; the short field names are the
 * JSON keys.
 */
public class China {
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
