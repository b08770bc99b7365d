/*
 * Covers profile editing, avatar upload, the settings screen, login and pay passwords, server
 * address choice and binding a new phone, against a fresh backend with user 1 logged in. Each test
 * drives real screens by clicks and typed text using helpers shared from AccountTest, waits for
 * asynchronous replies with Backend.await, and then checks the backend row of user 1 together with
 * the Session user. Dialogs are reached through ShadowDialog.getLatestDialog; tap clicks a text
 * inside one and then idles the main looper so the posted click work runs before the next
 * assertion.
 */
package com.js.theatre;

import static com.js.theatre.AccountTest.find;
import static com.js.theatre.AccountTest.shows;
import static com.js.theatre.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.js.theatre.activities.AboutAcitivity;
import com.js.theatre.activities.AdviceBackActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.SettingPwdActivity;
import com.js.theatre.activities.UserInfoActivity;
import com.js.theatre.activities.setting.BindNewPhoneActivity;
import com.js.theatre.activities.setting.BindPhoneActivity;
import com.js.theatre.activities.setting.PassWordActivity;
import com.js.theatre.activities.setting.ReSetLoginPwdActivity;
import com.js.theatre.activities.setting.ReSetPayPwdActivity;
import com.js.theatre.activities.setting.SettingActivity;
import com.js.theatre.activities.setting.SettingServer;
import com.js.theatre.config.Server;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.js.theatre.view.UserInterestVLayoutView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import server.BackendServer;

/** Profile and avatar, the settings screen, login and pay passwords, binding a new phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer server;
    /**
     * The backend row of user 1, not a copy: later assertions read backend writes through it, for
     * example the token removed at logout.
     */
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Clearing before logging in keeps a session left by another test class from affecting
        // this one.
        Session.getInstance().clear();
        Backend.login("zhangsan", "123456");
        // Fetched after login so it holds whatever login wrote to the row.
        me = server.find("users", "id", "1");
    }

    @After
    public void tearDown() {
        Session.getInstance().clear();
        server.stop();
    }

    @Test
    public void profileSavesNicknameRegionAndInterests() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The stored sex code 1 shows as this text; saving keeps the code at 1, as checked after
        // the save.
        assertEquals("男", ((TextView) info.findViewById(R.id.user_sex_txt)).getText().toString());
        type(info, R.id.user_nicheng_txt, "小张");
        info.findViewById(R.id.user_region_layout).performClick();
        // Confirming the region dialog without moving its wheels produces the region text below.
        tap(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("北京北京市东城区", ((TextView) info.findViewById(R.id.user_region_txt)).getText().toString());
        // Each attempt opens a fresh dialog and dismisses it again; once a dialog lists ten items,
        // the latest dialog is a complete one.
        Backend.await(() -> {   // the interests arrive from the backend; until then the dialog has none
            info.findViewById(R.id.user_interest_layout).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.dismiss();
            return dialog.getListView().getCount() == 10;
        });
        AlertDialog interests = (AlertDialog) ShadowDialog.getLatestDialog();
        // Shown again because the waiting loop dismissed it.
        interests.show();
        interests.getListView().performItemClick(null, 0, 0);
        // Items 0 and 4 are ticked; the positive button joins them with a comma, giving the text
        // checked below.
        interests.getListView().performItemClick(null, 4, 4);
        interests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted, which writes the chosen interests into the text
        // view.
        ShadowLooper.idleMainLooper();
        assertEquals("话剧,交响乐", ((TextView) info.findViewById(R.id.user_interest_txt)).getText().toString());

        find(info.getWindow().getDecorView(), "保存").performClick();
        Backend.await(() -> shows(info, "保存成功"));
        JsonObject member = me.getAsJsonObject("memberInfo");
        assertEquals("小张", member.get("nickName").getAsString());
        assertEquals("北京北京市东城区", member.get("address").getAsString());
        assertEquals("话剧,交响乐", member.get("hobby").getAsString());
        assertEquals(1, member.get("sex").getAsInt());
        assertEquals("小张", Session.getInstance().getUser().getMemberInfo().getNickName());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        settings.findViewById(R.id.setting_head_center_head_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // 从相册选择
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a content Uri makes the screen start a crop for result, with the file to write
        // given in the output extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No cropper runs under Robolectric, so the test writes a 237x237 PNG at the requested
        // path itself; mkdirs because the folder may not exist yet.
        File cut = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cut.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cut)) {
            Bitmap.createBitmap(237, 237, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // A successful crop result makes the screen upload the file; the backend stores the new
        // path once the upload finishes.
        Backend.await(() -> !me.getAsJsonObject("memberInfo").get("avatarPath").getAsString().isEmpty());
        String avatar = me.getAsJsonObject("memberInfo").get("avatarPath").getAsString();
        assertTrue(avatar.contains("/cdn/" + cut.getName()));
        Backend.await(() -> avatar.equals(Session.getInstance().getUser().getMemberInfo().getAvatarPath()));
        // Fetches the avatar over HTTP and compares bytes, proving the backend serves exactly the
        // uploaded file.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(cut.toPath()), served);
    }

    @Test
    public void settingsPushAccountsVersionAboutFeedbackAndLogout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only a Wechat binding exists, so the Wechat entry shows and the QQ entry stays hidden.
        JsonObject wechat = new JsonObject();
        wechat.addProperty("userId", 1);
        wechat.addProperty("platform", "Wechat");
        wechat.addProperty("uid", "wx-1");
        server.table("bindings").add(wechat);
        // A non-empty push id lets the test see it cleared when push is switched off.
        me.addProperty("pushid", "old-device");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Backend.await(() -> settings.findViewById(R.id.wechat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.qq).getVisibility());
        // The phone number is masked, keeping its first three and last four digits.
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.bind_phone)).getText().toString());

        CheckBox push = settings.findViewById(R.id.setting_messge_push_checkBox);
        assertTrue(push.isChecked());
        push.performClick();
        // Switching push off stops JPush and blanks the stored push id.
        Backend.await(() -> me.get("pushid").getAsString().isEmpty());
        assertTrue(JPushInterface.isPushStopped(app));
        push.performClick();
        // Switching it back on resumes JPush and stores the device's current JPush registration
        // id.
        Backend.await(() -> JPushInterface.getRegistrationID(app).equals(me.get("pushid").getAsString()));
        assertFalse(JPushInterface.isPushStopped(app));

        settings.findViewById(R.id.setting_layout_versionUpdate).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本") != null);
        // Dismissed so later getLatestDialog calls do not return the update dialog.
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.setting_layout_aboutUs).performClick();
        AboutAcitivity about = Robolectric.buildActivity(AboutAcitivity.class, next(settings, AboutAcitivity.class)).setup().get();
        assertTrue(shows(about, "V1.0.0"));

        settings.findViewById(R.id.setting_layout_feedback).performClick();
        AdviceBackActivity advice = Robolectric.buildActivity(AdviceBackActivity.class, next(settings, AdviceBackActivity.class)).setup().get();
        find(advice.getWindow().getDecorView(), "提交").performClick();
        // Submitting empty feedback sets an error on the field and does not leave the screen.
        assertNotNull(((EditText) advice.findViewById(R.id.advice_content_edt)).getError());
        type(advice, R.id.advice_content_edt, "停车场指示牌不够清楚");
        find(advice.getWindow().getDecorView(), "提交").performClick();
        Backend.await(advice::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("停车场指示牌不够清楚", server.find("feedback", "userId", "1").get("content").getAsString());

        settings.findViewById(R.id.setting_layout_loginOut).performClick();
        tap(ShadowDialog.getLatestDialog(), "确定");
        Backend.await(() -> Session.getInstance().getUser() == null);
        // Logout removes the token from the backend row as well as clearing the session.
        assertFalse(me.has("token"));
        // peekNextStartedActivity waits without consuming the Intent, which is then read and
        // consumed below.
        Backend.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedUpgradeDownloadIsShownInTheNotification() throws Exception {
        // Pointing the package URL at a path the backend does not serve makes the download fail.
        server.find("versions", "pluginId", "APK_THEATRE").addProperty("url", "/missing/theatre.apk");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_layout_versionUpdate).performClick();
        tap(awaitDialog("发现新版本"), "立即更新");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE));
        Backend.await(() -> notifications.size() == 1);
        // The failure is reported as a single notification whose title carries the failure text.
        assertEquals("新版本下载失败", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void serverSettingSavesTheCheckedPresetOrTheTypedAddress() throws Exception {
        SettingServer setting = Robolectric.buildActivity(SettingServer.class).setup().get();
        ((RadioButton) setting.findViewById(R.id.text_server_122)).setChecked(true);
        setting.findViewById(R.id.btn_ip_setting).performClick();
        assertEquals("127.0.0.122", Server.getInstance().getServerIp());   // only saved; nothing is sent there
        ((RadioButton) setting.findViewById(R.id.text_server_cancel)).setChecked(true);
        setting.findViewById(R.id.btn_ip_setting).performClick();
        assertEquals("127.0.0.1", Server.getInstance().getServerIp());     // the typed boxes
    }

    @Test
    public void interestRowShowsFiveItemsOfALongerList() {
        String[] texts = {"类型", "话剧", "歌剧", "舞剧", "音乐剧", "交响乐", "戏曲"};
        UserInterestVLayoutView row = new UserInterestVLayoutView(RuntimeEnvironment.getApplication(), texts, new String[]{"话剧", "戏曲"});
        // Of the seven texts the first is a header; only the next five become items, so "戏曲"
        // (sixth after the header) is dropped and just "话剧" is reported, each selection followed
        // by a comma.
        assertEquals("话剧,", row.getAllSelectInterest());
    }

    @Test
    public void loginPasswordNeedsMatchingNewOnesAndTheOldOne() throws Exception {
        ReSetLoginPwdActivity reset = Robolectric.buildActivity(ReSetLoginPwdActivity.class).setup().get();
        type(reset, R.id.user_old_edt, "654321");
        type(reset, R.id.user_new_edt, "abc123");
        type(reset, R.id.user_sure_edt, "abc124");
        find(reset.getWindow().getDecorView(), "保存").performClick();
        // The first save has both a wrong old password and mismatched new ones, yet only the
        // mismatch dialog appears, so that check runs before the old password is sent.
        tap(awaitDialog("两次密码不一致"), "确定");
        type(reset, R.id.user_sure_edt, "abc123");
        find(reset.getWindow().getDecorView(), "保存").performClick();
        tap(awaitDialog("原密码错误"), "确定");
        type(reset, R.id.user_old_edt, "123456");
        type(reset, R.id.user_new_edt, "abc123");
        type(reset, R.id.user_sure_edt, "abc123");
        find(reset.getWindow().getDecorView(), "保存").performClick();
        tap(awaitDialog("登录密码修改成功"), "确定");
        // Success finishes the screen, and a fresh login with the new password below proves the
        // backend changed it.
        assertTrue(reset.isFinishing());
        assertEquals("zhangsan", Backend.login("zhangsan", "abc123").getLoginName());
    }

    @Test
    public void payPasswordIsCheckedThenChangedOrSetAnew() throws Exception {
        PassWordActivity passwords = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        passwords.findViewById(R.id.pwd_layout_changePayPwd).performClick();
        ReSetPayPwdActivity reset = Robolectric.buildActivity(ReSetPayPwdActivity.class, next(passwords, ReSetPayPwdActivity.class)).setup().get();
        EditText grid = reset.findViewById(R.id.reset_paypwd_grid);
        // Filling all six cells checks the password without any button; a wrong one is refused.
        grid.setText("000000");
        tap(awaitDialog("支付密码错误"), "确定");
        grid.setText("112233");
        // 112233 passes the check, so it is the seeded pay password of user 1.
        tap(awaitDialog("密码核对成功!"), "确定");
        grid.setText("445566");
        // A new six-digit entry asks for the same password again before saving.
        tap(awaitDialog("请确认新密码"), "确定");
        grid.setText("445566");
        find(reset.getWindow().getDecorView(), "保存").performClick();
        tap(awaitDialog("密码重新设置成功!"), "确定");
        assertEquals(EncryptUtils.md5Str("445566"), me.get("payPwd").getAsString());
        // The pay password is stored as an MD5 hash, in the backend's payPwd and in the session
        // member's pwd.
        assertEquals(EncryptUtils.md5Str("445566"), Session.getInstance().getUser().getMemberInfo().getPwd());

        SettingPwdActivity set = Robolectric.buildActivity(SettingPwdActivity.class).setup().get();
        EditText twice = set.findViewById(R.id.gpv_normail_twice);
        twice.setText("778899");
        // The first full entry only asks for a second one; a differing second entry is refused and
        // the matching one is saved.
        tap(awaitDialog("请再次输入支付密码"), "确定");
        twice.setText("778800");
        tap(awaitDialog("密码错误请重新输入"), "确定");
        twice.setText("778899");
        tap(awaitDialog("密码设置成功!"), "确定");
        assertEquals(EncryptUtils.md5Str("778899"), me.get("payPwd").getAsString());
    }

    @Test
    public void bindNewPhoneAfterLoginPasswordAndSmsCode() throws Exception {
        BindPhoneActivity check = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        EditText pwd = check.findViewById(R.id.user_pwd_edt);
        type(check, R.id.user_pwd_edt, "000000");
        check.findViewById(R.id.btn_next).performClick();
        // A wrong login password sets an error on the field and does not move on.
        Backend.await(() -> pwd.getError() != null);
        type(check, R.id.user_pwd_edt, "123456");
        check.findViewById(R.id.btn_next).performClick();
        Intent next = awaitNext(check, BindNewPhoneActivity.class);
        // The check screen passes type "4" to the binding screen.
        assertEquals("4", next.getStringExtra("type"));

        BindNewPhoneActivity bind = Robolectric.buildActivity(BindNewPhoneActivity.class, next).setup().get();
        type(bind, R.id.phone_edit, "13800000001");
        bind.findViewById(R.id.action_request_sms_code).performClick();
        // 13800000001 is the number already bound (shown masked as 138****0001), so asking for a
        // code is refused with a field error.
        assertEquals("请输入新的手机号码", ((EditText) bind.findViewById(R.id.phone_edit)).getError().toString());
        type(bind, R.id.phone_edit, "13900000123");
        bind.findViewById(R.id.action_request_sms_code).performClick();
        // The sent code is read from the backend's sms table.
        Backend.await(() -> server.find("sms", "tel", "13900000123") != null);
        String code = server.find("sms", "tel", "13900000123").get("code").getAsString();
        // Picks a code sure to differ from the real one, so the first sign-up fails.
        type(bind, R.id.sms_code_edit, code.equals("123456") ? "654321" : "123456");
        bind.findViewById(R.id.action_sign_up).performClick();
        Backend.await(() -> shows(bind, "验证码错误"));
        type(bind, R.id.sms_code_edit, code);
        bind.findViewById(R.id.action_sign_up).performClick();
        tap(awaitDialog("绑定成功"), "确定");
        assertEquals("13900000123", me.getAsJsonObject("memberInfo").get("tel").getAsString());
        // Binding updates the phone in the backend row and in the session.
        assertEquals("13900000123", Session.getInstance().getUser().getMemberInfo().getTel());
    }

    /**
     * Consumes the next started Intent and fails the test unless it targets the given screen.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls with peek, which leaves the Intent in place, so next can then consume and check it.
     */
    private static Intent awaitNext(Activity from, Class<?> screen) throws Exception {
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** Waits until the latest dialog is showing with this text, and returns it. */
    private static Dialog awaitDialog(String text) throws Exception {
        // isShowing is required because the latest dialog may be an earlier one that has already
        // been dismissed.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper runs the work posted by the click, so the next assertion sees its
     * effect.
     */
    private static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }
}
