/*
 * Base for describing one HTTP request. Subclasses supply the parameters and the URL, and the
 * method is POST unless getRequestMethod is overridden.
 */
package ren.ryt.library.network.interf;

import java.util.Map;

import ren.ryt.library.network.model.Method;

public abstract class AbstractHttpRequest {

    public abstract void setRequestParams(Map<String, String> requestParams);

    /**
     * 设置请求的URL
     * @return
     */
    public abstract String getRequesetURL();

    /**
     * 设置请求的method
     * @return
     */
    public Method getRequestMethod(){
        return  Method.POST;
    }



}
