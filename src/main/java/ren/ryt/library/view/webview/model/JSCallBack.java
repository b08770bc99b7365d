package ren.ryt.library.view.webview.model;

/**
 *  native call javascript's function (wd(keys,methord) ---------> native)
 */
public class JSCallBack {

    public String keys;
    public String methord;

    /**
     * The second argument is stored in methord, not in a field named data.
     */
    public JSCallBack(String key, String data){
        keys = key;
        methord = data;
    }
}
