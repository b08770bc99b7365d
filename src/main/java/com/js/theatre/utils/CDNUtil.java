package com.js.theatre.utils;

import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import ren.ryt.library.RYTApplication;

/**
 * File store (avatars and the like). Files go to the file store of the configured server: a
 * blocking multipart POST of "key", "overwrite" and "file" to {server}/cdn/upload, and a file is
 * read back from {server}/cdn/{key}. Upload calls block, so run them off the UI thread.
 */
public class CDNUtil {
    private static final String TAG = "CDNUtil";
    private static CDNUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    private CDNUtil() {
        // These timeouts apply to both the download of a web source and the upload.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static synchronized CDNUtil getInstance() {
        if (instance == null) {
            instance = new CDNUtil();
        }
        return instance;
    }

    /**
     * Uploads without replacing an existing file of the same key; a failure is only logged.
     *
     * @return true when the server accepted the file
     */
    public boolean upload(String filePath, String key) {
        // Only IOException is caught, so a null filePath still throws out of this method.
        try {
            return upload(filePath, key, false);
        } catch (IOException e) {
            Log.e(TAG, "upload failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Uploads the local file, or the file read from a web address (http/https), under the given key.
     *
     * @param overwrite whether a file already stored under the key is replaced
     * @return true when the server answered with a 2xx status
     */
    public boolean upload(String filePath, String key, boolean overwrite) throws IOException {
        MediaType type = MediaType.parse("application/octet-stream");
        RequestBody content;
        // A web address is read fully into memory before the upload starts. A local path is
        // streamed from the file.
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            Response source = client.newCall(new Request.Builder().url(filePath).build()).execute();
            if (!source.isSuccessful()) {
                // Closing the body frees the connection before the exception is thrown.
                source.body().close();
                throw new IOException("cannot read " + filePath + ": " + source.code());
            }
            content = RequestBody.create(type, source.body().bytes());
        } else {
            File file = new File(filePath);
            // isFile is false for a directory as well as for a missing path, so neither reaches
            // the upload.
            if (!file.isFile()) {
                throw new IOException("no such file: " + filePath);
            }
            content = RequestBody.create(type, file);
        }
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("overwrite", String.valueOf(overwrite))
                .addFormDataPart("file", key, content)
                .build();
        Request request = new Request.Builder().url(getServer() + "/cdn/upload").post(body).build();
        Response response = client.newCall(request).execute();
        // The answer body is not read; only the status counts. Closing the body frees the
        // connection.
        response.body().close();
        Log.d(TAG, "upload " + key + " -> " + response.code());
        return response.isSuccessful();
    }

    /**
     * The address a stored file is read from; the link carries its expiry time (now plus
     * expiresSeconds, in Unix seconds) as the "e" parameter.
     */
    public String getRemoteDownloadURL(String key, long expiresSeconds) {
        // Example: now 1000000000 s and expiresSeconds 3600 give e=1000003600.
        long deadline = System.currentTimeMillis() / 1000 + expiresSeconds;
        try {
            // Encoding keeps the key inside one path segment: "a b/c" becomes "a+b%2Fc".
            key = URLEncoder.encode(key, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is always present
        }
        return getServer() + "/cdn/" + key + "?e=" + deadline;
    }

    private String getServer() {
        // Read on every call, so a change of server takes effect on the next upload or link.
        return RYTApplication.mServerConfig.getHttpServer();
    }
}
