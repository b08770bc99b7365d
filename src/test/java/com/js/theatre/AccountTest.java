package com.js.theatre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.PwdFindFinishActivity;
import com.js.theatre.activities.PwdFindValidateActivity;
import com.js.theatre.activities.RegisterActivity;
import com.js.theatre.activities.UserInfoActivity;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CDNUtil;
import com.js.theatre.utils.EncryptUtils;
import com.orhanobut.hawk.Hawk;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import server.BackendServer;

/** Login and its errors, third-party login, register with an SMS code, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Session.getInstance().clear();
        ShareSDK.clearTestAccounts();
    }

    @After
    public void tearDown() {
        Session.getInstance().clear();
        server.stop();
    }

    @Test
    public void loginChecksFieldsPasswordAndFrozenThenFillsSession() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_submit_btn).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.user_name_edt)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.user_pwd_edt)).getError());

        type(login, R.id.user_name_edt, "zhangsan");
        type(login, R.id.user_pwd_edt, "654321");
        login.findViewById(R.id.login_submit_btn).performClick();
        Backend.await(() -> shows(login, "用户名或密码错误"));

        type(login, R.id.user_name_edt, "lisi");
        login.findViewById(R.id.login_submit_btn).performClick();
        Backend.await(() -> shows(login, "账号已被冻结"));
        assertNull(Session.getInstance().getUser());

        type(login, R.id.user_name_edt, "zhangsan");
        type(login, R.id.user_pwd_edt, "123456");
        login.findViewById(R.id.login_submit_btn).performClick();
        Backend.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("zhangsan", Session.getInstance().getUser().getLoginName());
        assertEquals("zhangsan", Hawk.get("userName"));
        assertEquals(Session.getInstance().getToken(), server.find("users", "id", "1").get("token").getAsString());
    }

    @Test
    public void thirdPartyLoginBindsPhoneOnceThenLogsInDirectly() throws Exception {
        ShareSDK.setTestAccount(QQ.NAME, "qq-1001", "QQ用户", null, "t");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login_img).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(3, bind.getIntExtra("type", 0));

        PwdFindValidateActivity verify = Robolectric.buildActivity(PwdFindValidateActivity.class, bind).setup().get();
        enterSmsCode(verify, "13800000001", "3");
        Backend.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhangsan", Session.getInstance().getUser().getLoginName());
        assertEquals("1", server.find("bindings", "uid", "qq-1001").get("userId").getAsString());

        Session.getInstance().clear();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.qq_login_img).performClick();
        Backend.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhangsan", Session.getInstance().getUser().getLoginName());

        ShareSDK.clearTestAccounts();
        ShareSDK.setTestAccount(QQ.NAME, "qq-lisi", "李四", null, "t");
        again.findViewById(R.id.qq_login_img).performClick();
        Backend.await(() -> shows(again, "账号已被冻结"));
    }

    @Test
    public void registerWithSmsCodeThenProfileScreen() throws Exception {
        PwdFindValidateActivity verify = Robolectric.buildActivity(PwdFindValidateActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        type(verify, R.id.phone_edit, "13900000009");
        verify.findViewById(R.id.action_request_sms_code).performClick();
        Backend.await(() -> server.find("sms", "tel", "13900000009") != null);
        type(verify, R.id.sms_code_edit, "000000".equals(code("13900000009")) ? "111111" : "000000");
        verify.findViewById(R.id.action_sign_up).performClick();
        Backend.await(() -> shows(verify, "验证码错误"));

        type(verify, R.id.sms_code_edit, code("13900000009"));
        verify.findViewById(R.id.action_sign_up).performClick();
        Backend.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.user_pwd_edt, "abc123");
        type(register, R.id.user_pwd2_edt, "abc124");
        register.findViewById(R.id.action_sign_up).performClick();
        assertEquals("两次密码不一致", ((EditText) register.findViewById(R.id.user_pwd2_edt)).getError().toString());
        type(register, R.id.user_pwd2_edt, "abc123");
        register.findViewById(R.id.action_sign_up).performClick();
        Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent profile = shadowOf(register).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13900000009", Session.getInstance().getUser().getLoginName());
        assertEquals(EncryptUtils.md5Str("abc123"), server.find("users", "loginName", "13900000009").get("password").getAsString());
    }

    @Test
    public void thirdPartySignUpKeepsThePlatformAvatarAndTheSession() throws Exception {
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        assertTrue(CDNUtil.getInstance().upload(picture.getPath(), "qq-avatar.png"));
        JsonObject user = signUpByQq(CDNUtil.getInstance().getRemoteDownloadURL("qq-avatar.png", 600));
        String avatar = user.getAsJsonObject("memberInfo").get("avatarPath").getAsString();
        Response stored = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, stored.body().bytes());
    }

    @Test
    public void thirdPartySignUpWithAnUnreadableIconStaysSignedIn() throws Exception {
        signUpByQq("http://127.0.0.1:" + server.getPort() + "/qq/missing.png");
    }

    /**
     * Signs a new user up through QQ with the given platform icon, waits for the avatar in the session,
     * checks that user info opens and that the session keeps the user's token; returns the user's row.
     */
    private JsonObject signUpByQq(String icon) throws Exception {
        RegisterActivity register = registerThroughQq(icon);
        Backend.await(() -> Session.getInstance().getUser() != null
                && !TextUtils.isEmpty(Session.getInstance().getUser().getMemberInfo().getAvatarPath()));
        assertEquals(UserInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.find("users", "id", server.find("bindings", "uid", "qq-2002").get("userId").getAsString());
        assertEquals(user.get("token").getAsString(), Session.getInstance().getToken());
        return user;
    }

    /** Signs a new user up through QQ with the given platform icon, up to the sign-up button. */
    private RegisterActivity registerThroughQq(String icon) throws Exception {
        ShareSDK.setTestAccount(QQ.NAME, "qq-2002", "新用户", icon, "t");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login_img).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        PwdFindValidateActivity verify = Robolectric.buildActivity(PwdFindValidateActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        enterSmsCode(verify, "13900000009", "3");
        Backend.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        type(register, R.id.user_pwd_edt, "abc123");
        type(register, R.id.user_pwd2_edt, "abc123");
        register.findViewById(R.id.action_sign_up).performClick();
        return register;
    }

    @Test
    public void successWithoutAUserIsShownAsAFailedLogin() throws Exception {
        server.route("/applogin/login", req -> null);
        server.route("/applogin/thirdLogin", req -> null);
        server.route("/applogin/saveUid", req -> null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name_edt, "zhangsan");
        type(login, R.id.user_pwd_edt, "123456");
        login.findViewById(R.id.login_submit_btn).performClick();
        Backend.await(() -> shows(login, "登录失败"));
        assertEquals("登录", ((TextView) login.findViewById(R.id.login_submit_btn)).getText().toString());

        ShareSDK.setTestAccount(QQ.NAME, "qq-1001", "QQ用户", null, "t");
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        third.findViewById(R.id.qq_login_img).performClick();
        Backend.await(() -> shows(third, "登录失败"));

        PwdFindValidateActivity verify = Robolectric.buildActivity(PwdFindValidateActivity.class, new Intent()
                .putExtra("type", 3).putExtra("platform", QQ.NAME).putExtra("uid", "qq-1001")).setup().get();
        enterSmsCode(verify, "13800000001", "3");
        Backend.await(() -> shows(verify, "登录失败"));
        assertNull(shadowOf(third).getNextStartedActivity());
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(Session.getInstance().getUser());
    }

    @Test
    public void thirdPartySignUpWhoseBindingFailsSaysSoAndOpensTheProfile() throws Exception {
        server.route("/applogin/saveUid", req -> {
            throw new BackendServer.Fail("绑定失败");
        });
        RegisterActivity register = registerThroughQq(null);
        Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordThenNewPasswordLogsIn() throws Exception {
        PwdFindValidateActivity verify = Robolectric.buildActivity(PwdFindValidateActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        enterSmsCode(verify, "13800000001", "2");
        Backend.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(PwdFindFinishActivity.class.getName(), next.getComponent().getClassName());

        PwdFindFinishActivity finish = Robolectric.buildActivity(PwdFindFinishActivity.class, next).setup().get();
        type(finish, R.id.password_edit, "new123");
        type(finish, R.id.re_password_edit, "new124");
        finish.findViewById(R.id.action_sign_up).performClick();
        assertEquals("两次密码输入不一致", ((EditText) finish.findViewById(R.id.re_password_edit)).getError().toString());
        type(finish, R.id.re_password_edit, "new123");
        finish.findViewById(R.id.action_sign_up).performClick();
        Backend.await(finish::isFinishing);
        assertEquals("密码更改成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhangsan", Backend.login("zhangsan", "new123").getLoginName());
    }

    /** Types the phone, asks for a code and types the code the backend issued (it logs it instead of sending it). */
    private void enterSmsCode(Activity screen, String phone, String type) throws Exception {
        type(screen, R.id.phone_edit, phone);
        screen.findViewById(R.id.action_request_sms_code).performClick();
        Backend.await(() -> server.find("sms", "tel", phone) != null);
        assertEquals(type, server.find("sms", "tel", phone).get("type").getAsString());
        type(screen, R.id.sms_code_edit, code(phone));
        screen.findViewById(R.id.action_sign_up).performClick();
    }

    private String code(String phone) {
        return server.find("sms", "tel", phone).get("code").getAsString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Whether some visible text of the screen (a snackbar included) equals text. */
    static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** The view showing exactly this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
