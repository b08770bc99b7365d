/*
 * Asks the server for a newer app version, then downloads the update package and opens the system
 * installer, showing progress in a notification. upgrade queries /appsetting/update without a
 * session token. loadNewVersion streams the given URL to APP_PATH on an AsyncTask, feeds
 * percentages to updateNotification, and calls installAPK when the result is a plausible file. The
 * eager single instance keeps the notification builder and manager across downloads. The static
 * isLoading flag is set when a download starts and cleared in onPostExecute.
 */
package com.js.theatre.Dao;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.js.theatre.R;
import com.js.theatre.model.Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.utils.ToastUtils;

public class VersionDao {

    /**
     * Fixed target path, computed once when the class loads. Every download overwrites this single
     * file.
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jsjy/theatre_update.apk";
    private static final VersionDao instance = new VersionDao();
    /**
     * Created lazily by updateNotification and reused afterwards, so later calls keep the texts
     * set on first use unless a branch replaces them.
     */
    private Notification.Builder builder;
    NotificationManager notificationManager;
    public static boolean isLoading = false;

    private VersionDao() {

    }

    public static final VersionDao getInstance() {
        return instance;
    }


    public void upgrade(final Context context, final String plugId, final HttpAuthCallBack<Upgrade> callBack) {
        HttpAuthHelper httpHelper = new HttpAuthHelper() {

            @Override
            public void setRequestParams(Map<String, String> param) {
                param.put("plugId",plugId);
            }

            @Override
            public String getRequesetURL() {
                return "/appsetting/update";
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        httpHelper.sendRequest(context);
    }

    public void loadNewVersion(final String updateUrl, final Context context) {
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // A null or empty URL skips the download and reaches the final return of "",
                    // which onPostExecute treats as failure.
                    if (params[0] != null && !TextUtils.isEmpty(params[0])) {
                        URL url = new URL(params[0]);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();

                        // expect HTTP 200 OK, so we don't mistakenly save error report
                        // instead of the file
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            // A non-200 status returns a message instead of a path, so an error
                            // page is never written to APP_PATH.
                            return "Server returned HTTP " + connection.getResponseCode()
                                    + " " + connection.getResponseMessage();
                        }

                        // this will be useful to display download percentage
                        // might be -1: server did not report the length
                        int fileLength = connection.getContentLength();

                        // download the file
                        input = connection.getInputStream();
                        // Removes any package left by an earlier download, then recreates the
                        // parent directories and an empty file before writing.
                        File file = new File(APP_PATH);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        output = new FileOutputStream(APP_PATH);

                        byte data[] = new byte[4096];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // allow canceling
                            if (isCancelled()) {
                                // On cancel this returns null. AsyncTask then calls onCancelled
                                // instead of onPostExecute, so neither the install nor the failure
                                // notice runs.
                                input.close();
                                return null;
                            }
                            // total is a long, so total * 100 cannot overflow an int. With
                            // fileLength 6,000,000 and total 3,000,000, the published value is 50.
                            // When the length is unknown (-1), no progress is published.
                            total += count;
                            // publishing the progress....
                            if (fileLength > 0) // only if total length is known
                                publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }
                        return APP_PATH;
                    }
                } catch (Exception e) {
                    // Any failure is returned as exception text rather than thrown, leaving
                    // onPostExecute's file checks to reject it.
                    return e.toString();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                return "";
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                updateNotification(context, progress[0]);
            }

            @Override
            protected void onPreExecute() {
                isLoading = true;
            }

            @Override
            protected void onPostExecute(String result) {
                isLoading = false;
                // Success requires the result to name an existing file larger than 100 bytes. The
                // empty string, null, error text and a near-empty file all lead to the failure
                // notice and toast.
                if (!TextUtils.isEmpty(result) && new File(result).exists() && new File(result).length() > 100) {
                    installAPK(result, context);
                } else {
                    updateNotification(context, -100);
                    ToastUtils.getInstance().showToast(context.getString(R.string.upgrade_failed));
                }
            }
        }.execute(updateUrl);
    }

    /**
     * A progress of -100 marks failure, 100 or more marks completion, and any other value draws a
     * bar out of 100. All branches post under id 0, so each call replaces the same notification.
     */
    private void updateNotification(Context context, int progress) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (builder == null) {
            builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(context.getString(R.string.upgrade_ticker)).setContentInfo("")
                    .setOngoing(true)
                    .setContentTitle(context.getString(R.string.upgrade_title))
                    .setContentText(context.getString(R.string.upgrade_content));
        }

        if (progress == -100) {
            builder.setContentTitle(context.getString(R.string.upgrade_download_failed))
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            notificationManager.notify(0, builder.build());
        } else if (progress >= 100) {
            builder.setContentTitle(context.getString(R.string.upgrade_download_success))
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            notificationManager.notify(0, builder.build());

            // Cancels right after posting success, so the completed notice is removed at once.
            notificationManager.cancel(0);
        } else {
            builder.setProgress(100, progress, false);
            notificationManager.notify(0, builder.build());
        }
    }

    private void installAPK(String file, Context context) {
        Intent intent = new Intent();
        // Required because the passed Context may not be an Activity, and starting an activity
        // from a non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // This MIME type marks the file as an Android package, so the system's package installer
        // handles the intent.
        intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
