/*
 * Runs the app's upload and request helpers against real HTTP servers under Robolectric, with a
 * BackendServer started before each test and stopped after it. Callbacks from either helper write
 * into the shared result reference, which the tests wait on through Backend.await. The second test
 * instead points the server setting at a bare JDK HttpServer that answers 401 with a plain-text
 * body.
 */
package ren.ryt.library.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.js.theatre.Backend;
import com.js.theatre.config.Server;
import com.sun.net.httpserver.HttpServer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResponseCode;
import ren.ryt.library.network.model.ResultModel;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    private BackendServer server;
    /**
     * Written from the helpers' callbacks and read by the test thread, so AtomicReference makes
     * the write visible across threads. Null means no answer has arrived yet.
     */
    private final AtomicReference<ResultModel> result = new AtomicReference<ResultModel>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FileHelper upload(final File[] files, final String url) {
        // Sends every file under the single key "file". Success and failure both store the model,
        // so tests can tell them apart only by its code.
        return new FileHelper() {
            @Override
            public File[] getUploadFiles() {
                return files;
            }

            @Override
            public String[] getFileKeys() {
                return new String[]{"file"};
            }

            @Override
            public String getRequesetURL() {
                return url;
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return new HttpAuthCallBack<ResultModel>() {
                    @Override
                    public void onSucceeded(ResultModel data) {
                        result.set(data);
                    }

                    @Override
                    public void onFailed(ResultModel data) {
                        result.set(data);
                    }
                };
            }
        };
    }

    @Test
    public void uploadSendsTheFileOrFailsWithoutOne() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        upload(new File[]{file}, "/cdn/upload?key=avatar-1.png").uploadFile();
        Backend.await(() -> result.get() != null);
        assertEquals(0, result.get().getCode());
        // Reads the stored bytes back with a separate synchronous OkHttp call. The upload key
        // avatar-1.png is expected to become the file's path under /cdn.
        byte[] stored = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getPort() + "/cdn/avatar-1.png").build()).execute().body().bytes();
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xff}, stored);

        // Clears the first answer so that the next assertion cannot read a stale success.
        result.set(null);
        // There is no await here: with no files, the failure must be reported before uploadFile
        // returns.
        upload(new File[0], "/cdn/upload?key=none.png").uploadFile();
        assertEquals(ResponseCode.FAILED.getStatus(), result.get().getCode());
    }

    @Test
    public void unauthorizedReplyWithAPlainBodyIsReportedAsUnauthorized() throws Exception {
        // Port 0 lets the OS choose a free port. The handler answers every path with 401 and a
        // body that is not JSON.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            byte[] body = "Unauthorized".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(401, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        plain.start();
        // Points the app's server setting at the bare server's port so the helper's request lands
        // there.
        Server.getInstance().setServerPort(String.valueOf(plain.getAddress().getPort()));
        try {
            new HttpsHelper() {
                @Override
                public void setRequestParams(Map<String, String> params) {
                }

                @Override
                public String getRequesetURL() {
                    return "/appperson/getMyPoint";
                }

                @Override
                public HttpAuthCallBack getResultCallback() {
                    // Borrows the upload helper's callback only so that the answer lands in the
                    // same result reference.
                    return upload(null, null).getResultCallback();
                }
            }.sendRequest(null);
            Backend.await(() -> result.get() != null);
            assertEquals(ResponseCode.UNAUTHORIZED.getStatus(), result.get().getCode());
        } finally {
            // A zero delay stops the server at once, and the finally block releases the port even
            // when the assertion fails.
            plain.stop(0);
        }
    }
}
