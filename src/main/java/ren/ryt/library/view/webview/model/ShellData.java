/*
 * Turns the JSON string a page sends into a shell action. type, title and link are read only when
 * present; otherwise type stays 0 and the strings stay null. Malformed JSON is caught and its
 * stack trace printed, so construction never throws JSONException.
 */
package ren.ryt.library.view.webview.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellData {
    public int type = 0;
    public String title;
    public String link;
    public int index;

    public ShellData(String data) {
        if (data != null) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(data);

                // If type is present but not a number, getInt throws, and the catch leaves title
                // and link unread.
                if (jsonObj.has("type"))
                    type = jsonObj.getInt("type");

                if (jsonObj.has("title"))
                    title = jsonObj.getString("title");

                if (jsonObj.has("link"))
                    link = jsonObj.getString("link");

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    public ShellData(String data, boolean isFromSafeClick) {

        if (data != null && data.indexOf("/") != -1) {

        } else {

            ShellData shell = new ShellData(data);
        }

    }

}
