/*
 * Base for the request helpers. It shares one OkHttpClient among all subclasses and holds static
 * HTTPS certificate settings, and it builds multipart form POSTs that upload files together with
 * text fields.
 */
package ren.ryt.library.network;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

/**
 * 网络请求共用部分：一个共享的 OkHttpClient 与 HTTPS 证书设置
 */
public abstract class HttpUtils {

    /**
     * Static, so interceptors and settings added by any subclass apply to every request made
     * through it.
     */
    protected static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * HTTPS 证书内容，为空时使用系统默认的信任
     */
    protected static String CER;

    /**
     * 证书适用的主机白名单
     */
    protected static String[] whiteListIP;

    /**
     * 组装文件上传的 multipart 请求
     */
    protected Request buildMultipartFormRequest(String url, File[] files, String[] fileKeys, Map<String, String> params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                // Text fields are added with a null media type and only a Content-Disposition
                // header.
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
        // fileKeys is read by the same index as files, so it must have at least as many entries. A
        // null files array throws here.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // When the type cannot be guessed from the file name, the part is sent as generic
            // binary.
            RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
            builder.addPart(Headers.of("Content-Disposition",
                    "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + file.getName() + "\""), fileBody);
        }
        // Always sent as POST, with the text fields first and the files after them.
        return new Request.Builder().url(url).post(builder.build()).build();
    }
}
