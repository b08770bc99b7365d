package ren.ryt.library.view.webview.model;

/**
 *  native call javascript's function (wd(keys,methord) ---------> native)
 */
public class JSCallBack {

    public String keys;
    public String methord;

    public JSCallBack(String key, String method){
        keys = key;
        methord = method;
    }
}
