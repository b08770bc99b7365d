package com.js.theatre.Dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.js.theatre.Backend;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ren.ryt.library.network.HttpsHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDaoTest {

    private BackendServer server;
    private final AtomicReference<Object> result = new AtomicReference<Object>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpAuthCallBack<User> userCallBack() {
        return new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User data) {
                result.set(data);
            }

            @Override
            public void onFailed(ResultModel data) {
                result.set(data);
            }
        };
    }

    @Test
    public void loginGivesTheUserOrTheServersMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginDao.getInstance().doLogin(context, "zhangsan", EncryptUtils.md5Str("123456"), "15", "", "", userCallBack());
        Backend.await(() -> result.get() != null);
        User user = (User) result.get();
        assertEquals("zhangsan", user.getLoginName());
        assertEquals("张三", user.getMemberInfo().getNickName());
        assertTrue(user.getToken().length() > 0);

        result.set(null);
        LoginDao.getInstance().doLogin(context, "zhangsan", EncryptUtils.md5Str("wrong"), "15", "", "", userCallBack());
        Backend.await(() -> result.get() != null);
        assertEquals("用户名或密码错误", ((ResultModel) result.get()).getMessage());
    }

    @Test
    public void unauthorizedReplySendsTheBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final AtomicReference<Intent> received = new AtomicReference<Intent>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.set(intent);
            }
        }, new IntentFilter(HttpsHelper.ACTION_UNAUTHORIZED), Context.RECEIVER_NOT_EXPORTED);
        Session.getInstance().setUser("stale-token", new User());
        LoginDao.getInstance().doLoginOut(context, "zhangsan", new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(ResultModel data) {
                result.set(data);
            }

            @Override
            public void onFailed(ResultModel data) {
                result.set(data);
            }
        });
        Backend.await(() -> received.get() != null && result.get() != null);
        assertEquals(401, ((ResultModel) result.get()).getCode());
        assertNotNull(received.get());
        Session.getInstance().clear();
        assertNull(Session.getInstance().getUser());
    }
}
