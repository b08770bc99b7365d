/*
 * Caches the programme list as a lazily created process-wide singleton. setList stores the
 * caller's list reference rather than a copy. getListShow returns null before the first setList
 * and after clearList.
 */
package com.js.theatre.session;

import com.js.theatre.model.ShowDev;

import java.util.ArrayList;

/**
 * 节目单缓存
 *
 */
public class ProgramSession {

        private static ProgramSession instance;
        private ArrayList<ShowDev> mListShow;

        public static ProgramSession getInstance() {
            if (instance == null) {
                instance = new ProgramSession();
            }
            return instance;
        }
    private ProgramSession(){}
        public void setList(ArrayList<ShowDev> list){
            mListShow = list;
        }
        public ArrayList<ShowDev> getListShow(){
            return mListShow;
        }
        /**
         * Empties the list in place before dropping it, so any other holder of the same reference
         * also sees an empty list.
         */
        public void clearList(){
            if(mListShow!=null){
                mListShow.clear();
                mListShow=null;
            }
        }

}
