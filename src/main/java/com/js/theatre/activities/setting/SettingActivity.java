/*
 * Settings screen for a logged-in user. It shows the avatar, a display name and a masked phone
 * number, and reveals icons for linked third-party accounts. Taps are routed to profile, password,
 * phone binding, feedback, about, version check and logout. Push is toggled through the persisted
 * Hawk flag stop_jpush, the JPush client and a server call. Changing the avatar is a chain of
 * activity results: camera or gallery, then a system crop into tempCutFile, then a background CDN
 * upload and a server update of the avatar URL. onResume, setUpData and initListener all use views
 * and the user that setUpView assigns.
 */
package com.js.theatre.activities.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.LoginDao;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.Dao.VersionDao;
import com.js.theatre.R;
import com.js.theatre.activities.AboutAcitivity;
import com.js.theatre.activities.AdviceBackActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.UserInfoActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.Upgrade;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CDNUtil;
import com.js.theatre.utils.DialogUtil;
import com.js.theatre.utils.PhoneInfoUtils;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.StringUtils;
import ren.ryt.library.view.AlertDialog;

/**
 * Implements the take-image dialog callbacks so that the avatar dialog opened by updateHeadIcon
 * can call back into takephotoBtnClicked and imageboxClicked.
 */
@MustLogin(true)public class SettingActivity extends BaseTheatreActivity implements View.OnClickListener, DialogUtil.TakeImageDialogClickListener {

    private static final String Tag = "SettingActivity";

    private RelativeLayout logout;//注销
    private CheckBox ck_messgaePush;
    private TextView tx_userName,bind_phone;
    private CircleImageView headIcon;
    /**
     * Session user captured once in setUpView; onResume and the phone-binding click read this
     * reference, while the push, upload and account calls fetch the user from Session again.
     */
    private User user;
    private ImageView wechat,qq,weibo;

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setUpView() {
        setTitle("设置");
        showRightBtn("", false);
        qq= $(R.id.qq);
        weibo= $(R.id.weibo);
        wechat= $(R.id.wechat);
        headIcon= $(R.id.setting_head_center_head_icon);
        tx_userName = $(R.id.setting_userName);
        bind_phone = $(R.id.bind_phone);
        user = Session.getInstance().getUser();
        logout = $(R.id.setting_layout_loginOut);
        ck_messgaePush= $(R.id.setting_messge_push_checkBox);
        // The avatar is loaded only when both the user and its member info exist; otherwise
        // headIcon keeps the image from the layout.
        if(user!=null&&user.getMemberInfo()!=null) {
            String pic = user.getMemberInfo().getAvatarPath();
            ImageLoader.getInstance().displayImage(pic,headIcon);
        }
    }

    @Override
    protected void onResume() {
        // Member info is read again on every resume, so the masked number and name follow any
        // change made to this user object while another screen was open.
        bind_phone.setText(bindPhone(user.getMemberInfo().getTel()));
        super.onResume();
        // Display name fallback order: nickname, then login name, then phone, and an empty string
        // when all three are empty.
        if(!TextUtils.isEmpty(user.getMemberInfo().getNickName())) {
            tx_userName.setText(user.getMemberInfo().getNickName());
        }else if(!TextUtils.isEmpty(user.getLoginName())){
            tx_userName.setText(user.getLoginName());
        }else{
            String tel = user.getMemberInfo().getTel();
            tx_userName.setText(TextUtils.isEmpty(tel) ? "" : tel);
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Defaults to true when nothing is stored, so push starts checked; here a stored true
        // means the checkbox is checked.
        if (Hawk.get("stop_jpush", true)){
            ck_messgaePush.setChecked(true);
        }else{
            ck_messgaePush.setChecked(false);
        }
        getBindThridAccount(String.valueOf(Session.getInstance().getUser().getId()));
    }
    private void  getBindThridAccount(String id){
        UserInfoDao.getInstance().getBindThridAccount(this, id, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(final String successObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server returns a comma-separated list such as "QQ,Wechat", and each
                        // known token reveals its icon.
                        if(successObj!=null){
                           String[] account= successObj.split(",");
                            for (String thridAccount:account){
                                Log.d(Tag, "account:"+thridAccount);
                                if(thridAccount.equals("QQ")){
                                    qq.setVisibility(View.VISIBLE);
                                }else if(thridAccount.equals("Wechat")){
                                    wechat.setVisibility(View.VISIBLE);
                                }else if(thridAccount.equals("SinaWeibo")){
                                    weibo.setVisibility(View.VISIBLE);
                                }else{
                                    qq.setVisibility(View.GONE);
                                    wechat.setVisibility(View.GONE);
                                    weibo.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
            @Override public void onFailed(ResultModel failObj) { }
        });
    }
    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.setting_layout_aboutUs).setOnClickListener(this);
        findViewById(R.id.setting_layout_info).setOnClickListener(this);
        findViewById(R.id.setting_layout_changePwd).setOnClickListener(this);
        findViewById(R.id.setting_bind_phone).setOnClickListener(this);
        findViewById(R.id.setting_layout_feedback).setOnClickListener(this);
        findViewById(R.id.setting_layout_aboutUs).setOnClickListener(this);
        findViewById(R.id.setting_layout_versionUpdate).setOnClickListener(this);
        findViewById(R.id.setting_layout_loginOut).setOnClickListener(this);
        headIcon.setOnClickListener(this);
        ck_messgaePush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking resumes the local JPush client and sends the registration ID and OS
                // release to the server; results are only logged.
                if(isChecked){
                    Hawk.put("stop_jpush", true);
                    JPushInterface.resumePush(getApplicationContext());
                    UserInfoDao.getInstance().resumePush(SettingActivity.this, String.valueOf(Session.getInstance().getUser().getId()), JPushInterface.getRegistrationID(SettingActivity.this), PhoneInfoUtils.getSystemVersionRelease(), new HttpAuthCallBack<ResultModel>() {
                        @Override
                        public void onSucceeded(ResultModel successObj) {
                            Log.d(Tag,"恢复推送");
                        }
                        @Override
                        public void onFailed(ResultModel failObj) {
                            Log.d(Tag,"恢复推送_失败");
                        }
                    });
                }else{
                    // Unchecking stops the local client and asks the server to clear the stored
                    // push ID for this user.
                    Hawk.put("stop_jpush", false);
                    JPushInterface.stopPush(getApplicationContext());
                    UserInfoDao.getInstance().emptyPushId(SettingActivity.this, String.valueOf(Session.getInstance().getUser().getId()), new HttpAuthCallBack<ResultModel>() {
                        @Override
                        public void onSucceeded(ResultModel successObj) {
                            Log.d(Tag,"关闭推送");
                        }
                        @Override
                        public void onFailed(ResultModel failObj) {
                            Log.d(Tag,"关闭推送_失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_head_center_head_icon:
                updateHeadIcon();
                break;
            case R.id.setting_layout_info:
                startActivityWithoutExtras(UserInfoActivity.class);
                break;
            case R.id.setting_layout_changePwd:
                startActivityWithoutExtras(PassWordActivity.class);
                break;
            case R.id.setting_bind_phone:
                // An empty phone opens BindNewPhoneActivity with type "5"; an existing phone opens
                // BindPhoneActivity instead.
                if(TextUtils.isEmpty(user.getMemberInfo().getTel())){
                    Bundle bundle = new Bundle();
                    bundle.putString("type","5");
                    startActivityWithExtras(BindNewPhoneActivity.class,bundle);
                }else{
                    startActivityWithoutExtras(BindPhoneActivity.class);
                }
                break;
            case R.id.setting_layout_feedback:
                startActivityWithoutExtras(AdviceBackActivity.class);
                break;
            case R.id.setting_layout_versionUpdate:
                // The upgrade result arrives in callBack, which decides which dialog to show.
                VersionDao.getInstance().upgrade(this, "APK_THEATRE", callBack);
                break;
            case R.id.setting_layout_aboutUs:
                startActivityWithoutExtras(AboutAcitivity.class);
                break;
            case R.id.setting_layout_loginOut:
                new AlertView("提示", "确认是否要注销", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o,int position) {
                        // The only non-cancel button is "确定", so any other position confirms
                        // logout.
                        if (position!= AlertView.CANCELPOSITION){
                            logout();
                        }
                    }
                }).setCancelable(true).show();
                break;
            default:
                break;
        }
    }

    private void logout() {
        // The server logout call uses the name currently shown in tx_userName, which may be the
        // nickname, login name or phone.
        LoginDao.getInstance().doLoginOut(this, tx_userName.getText().toString().trim(), new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(ResultModel successObj) {
                // Local state is cleared only after the server confirms; on failure the session
                // stays and the message is shown in a snackbar.
                Session.getInstance().clear();
                Hawk.delete("isLogin");
                Hawk.delete("password");
                RYTApplication application = RYTApplication.getInstance();
                application.release();
                startActivityWithoutExtras(MainActivity.class);
            }
            @Override
            public void onFailed(ResultModel failObj) {
                showSnackbar(logout,failObj.getMessage());
            }
        });
    }
    /**
     * 启动相机，自定义图片保存路径
     */
    private File tempFile;
    /**
     * Request codes that tell onActivityResult which step of the avatar flow has just returned.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 101;
    private static final int PHOTO_REQUEST_GALLERY = 102;
    private static final int PHOTO_REQUEST_CUT = 103;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // resultCode is not checked; decoding tempFile decides instead, and a null bitmap
                // (no photo written) skips cropping.
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                if(bitmap!=null){
                    startPhotoZoom(Uri.fromFile(tempFile), 237);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // The gallery picker returns the chosen image's URI in data, which is passed
                // straight to the crop step.
                if (data != null)
                    startPhotoZoom(data.getData(), 237);
                break;
            case PHOTO_REQUEST_CUT:
                // The crop writes to tempCutFile, so data is used only as a sign that the crop
                // returned; setPicToView reads the file.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }
    /**
     *
     * 裁剪图片
     *
     */
    private File tempCutFile;
    private void startPhotoZoom(Uri uri, int size) {
        // A fresh timestamped file per crop; its name later becomes the CDN object name for the
        // upload.
        tempCutFile = new File(Environment.getExternalStorageDirectory(), getCutPhotoFileName());
        Log.d("upload_debug", " startPhotoZoom  uri.getPath="+uri.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with outputX and outputY both set to size gives a square, here 237 by 237
        // pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("output", Uri.fromFile(tempCutFile));
        // With return-data false the cropped image is written to the output URI instead of being
        // returned in the result intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     *
     * 生成上传照片的名字
     *
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, giving names like IMG_ followed by date digits, an
        // underscore and time digits; with second resolution, two photos taken in the same second
        // share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     *
     * 生成裁剪照片的名字
     *
     */
    private String getCutPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return "USER_ICON_" + dateFormat.format(date) + ".jpg";
    }

    /**
     *
     * 更新头像
     *
     */
    private void updateHeadIcon() {
        // The dialog answers through takephotoBtnClicked or imageboxClicked on this activity.
        DialogUtil.showDialog(DialogUtil.GetTakeImageDialog(this, this), this);
    }
    @Override
    public void takephotoBtnClicked() {
        // Stored in a field because onActivityResult must read the same file; the camera writes
        // the full photo there through EXTRA_OUTPUT.
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void imageboxClicked() {
        // Picks from external media images; the selected URI comes back under
        // PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 显示裁剪后的图片并上传
     *
     * @param picdata 裁剪返回的数据
     */
    private void setPicToView(Intent picdata) {
        if (tempCutFile != null) {
            // The preview is shown and the upload started only when the cropped file decodes to a
            // bitmap.
            Bitmap photo = BitmapFactory.decodeFile(tempCutFile.getPath());
            if (photo != null) {
                headIcon.setImageBitmap(photo);
                submitUserIconToQN();
            }
        }
    }
    /**
     *
     * 上传图片
     *
     */
    private void submitUserIconToQN() {
        // The CDN upload and URL lookup run on a new thread so that network I/O stays off the UI
        // thread.
        new Thread() {
            public void run() {
                try {
                    if (tempCutFile != null) {
                        CDNUtil.getInstance().upload(tempCutFile.getAbsolutePath(), tempCutFile.getName(), true);
                        // The remote URL is built from the same object name used for the upload.
                        String webPath = CDNUtil.getInstance().getRemoteDownloadURL(tempCutFile.getName(), 6000);
                        Log.e(Tag, webPath);
                        User user = Session.getInstance().getUser();
                        if (user != null) {
                            //提交到服务器
                            submitUserIconToServer(user.getId() + "", webPath);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showSnackbar(headIcon, "上传头像失败！");
                }
            }
        }.start();
    }

    /**
     *
     * 上传icon到服务器
     *
     * @param userid 用户id
     * @param filepath 文件路径
     */
    private void submitUserIconToServer(String userid, final String filepath) {
        UserInfoDao.getInstance().upLoaderIcon(this, userid, filepath, new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(ResultModel successObj) {
                Log.d("upload_debug", " submitUserIconToServer successObj= " + successObj.getMessage());
                // The session avatar path changes only after the server accepts the new URL, so a
                // failed update leaves the old path stored.
                Session.getInstance().getUser().getMemberInfo().setAvatarPath(filepath);
            }

            @Override
            public void
            onFailed(ResultModel failObj) {
                Log.d("upload_debug", " submitUserIconToServer failObj= " + failObj.getMessage());
            }
        });
    }
    //检查版本更新

    private String url = "";

    /**
     * Shared version-check callback; showUpdateAlert builds dialogs, so it is posted to the UI
     * thread.
     */
    HttpAuthCallBack<Upgrade> callBack = new HttpAuthCallBack<Upgrade>() {
        @Override
        public void onSucceeded(final Upgrade successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUpdateAlert(successObj);
                }
            });
        }
        @Override
        public void onFailed(ResultModel failObj) {
        }
    };

    private void showUpdateAlert(final Upgrade upgrade) {
        // Nothing is shown when the server omits the version or the download URL.
        if (upgrade.version != null && upgrade.url != null) {
            // A result of zero or less means the server version is not newer, so only a notice
            // with the installed version name is shown.
            if (StringUtils.compareVersion(upgrade.version,StringUtil.getVersionName(this)) <= 0) {
                new AlertView("提示", "当前为最新版本 V"+StringUtil.getVersionName(this),"取消" , null, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o,int position) {
                    }
                }).setCancelable(true).show();
            } else {
                AlertDialog dialog = new AlertDialog(this);
                // Flag "1" is an optional update with a cancel button; flag "2" has no cancel
                // button and cannot be dismissed; any other flag shows no dialog.
                if("1".equals(upgrade.flag)){
                    dialog.builder().setTitle(getString(R.string.upgrade_title))
                            .setMsg(upgrade.info,3)
                            .setNegativeButton(getString(R.string.upgrade_cancel), null)
                            .setPositiveButton(getString(R.string.upgrade_ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            VersionDao.getInstance().loadNewVersion(upgrade.url, SettingActivity.this);
                                        }
                                    }).show();
                }else if("2".equals(upgrade.flag)){
                    dialog.builder().setTitle(getString(R.string.upgrade_title))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMsg(upgrade.info,3)
                            .setPositiveButton(getString(R.string.upgrade_ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            VersionDao.getInstance().loadNewVersion(upgrade.url, SettingActivity.this);
                                        }
                                    }).show();
                }

            }
        }
    }
    /**
     * Masks the middle of a phone number, keeping the first three and last four characters:
     * "12345678901" has indices 3 to 6 replaced, giving "123****8901". Null, empty or longer than
     * 11 characters gives an empty string, and numbers of 7 or fewer characters come back unmasked
     * because the loop bound is not above 3.
     */
    public String bindPhone(String phone){
        String tel="";
        if(phone==null){
            tel="";
        }else{
            StringBuffer phoneNum = new StringBuffer(phone);
            if(phoneNum.length()<1||phoneNum.length()>11){
                tel="";
            }else{
                for (int i = 3; i < (phoneNum.length()-4); i++) {
                    phoneNum.setCharAt(i, '*');
                }
                tel=phoneNum.toString()+"";
            }
        }

        return tel;
    }
}
