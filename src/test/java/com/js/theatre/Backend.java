package com.js.theatre;

import com.js.theatre.Dao.LoginDao;
import com.js.theatre.config.Server;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import server.BackendServer;

/**
 * Test helper: a fresh backend stand-in on a free port of 127.0.0.1, with the app's Server setting
 * pointed at it, and a wait that keeps the main looper running while a reply comes back.
 */
public class Backend {

    public static BackendServer start() throws Exception {
        // Port 0 lets the server pick a free port. The caller owns the returned server and must
        // stop it.
        BackendServer server = new BackendServer(0).start();
        Server.getInstance().setServerIp("127.0.0.1");
        Server.getInstance().setServerPort(String.valueOf(server.getPort()));
        return server;
    }

    /** Logs in through LoginDao as the app does and fills the Session; returns the user. */
    public static User login(String name, String password) throws Exception {
        // Holds the User on success or the ResultModel on failure. On failure the cast below
        // throws ClassCastException.
        final AtomicReference<Object> result = new AtomicReference<Object>();
        LoginDao.getInstance().doLogin(RuntimeEnvironment.getApplication(), name, EncryptUtils.md5Str(password),
                "15", "", "", new HttpAuthCallBack<User>() {
                    @Override
                    public void onSucceeded(User user) {
                        result.set(user);
                    }

                    @Override
                    public void onFailed(ResultModel data) {
                        result.set(data);
                    }
                });
        await(() -> result.get() != null);
        User user = (User) result.get();
        Session.getInstance().setUser(user.getToken(), user);
        return user;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. The condition is checked before the deadline, so a
        // condition that is already true never times out.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks queued on the main thread. The sleep gives the network
            // threads time to answer.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more drain runs whatever the last reply posted.
        ShadowLooper.idleMainLooper();
    }
}
