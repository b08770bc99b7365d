/*
 * Builds the side menu that shows the signed-in user's avatar, name, level and five counters, and
 * routes taps on its rows and buttons to other activities. onCreateView inflates and binds every
 * view, then registers listeners. Each onResume re-reads the session user and either fills the
 * views through updateUserInfo and updateData or resets them with clearData. Changing the avatar
 * runs as a chain: dialog choice, camera or gallery, crop, display, CDN upload on a worker thread,
 * then the server call; tempFile and tempCutFile carry the image between these steps. Holding the
 * settings button longer than four seconds opens the server-settings screen instead of the normal
 * settings.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.activities.CollectActivity;
import com.js.theatre.activities.IntegralActivity;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.MyOrderActivity;
import com.js.theatre.activities.MyTicketActivity;
import com.js.theatre.activities.ProfitActivity;
import com.js.theatre.activities.ScanTestActivity;
import com.js.theatre.activities.UserInfoActivity;
import com.js.theatre.activities.WallectActivity;
import com.js.theatre.activities.setting.SettingActivity;
import com.js.theatre.activities.setting.SettingServer;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CDNUtil;
import com.js.theatre.utils.DialogUtil;
import com.js.theatre.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class SlidingFragment extends BaseFragment implements View.OnClickListener, DialogUtil
        .TakeImageDialogClickListener {
    /**
     * onActivityResult tells the three results apart by these codes, so they must stay distinct
     * from each other and from any other request this fragment starts.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 101;
    private static final int PHOTO_REQUEST_GALLERY = 102;
    private static final int PHOTO_REQUEST_CUT = 103;
    private LinearLayout mLinearLayout;
    private Button mBtnLogin, mBtnOrder, mBtnSet;
    private RelativeLayout mRelayoutUserInfo;
    private TextView mTxtUserName, mTxtUserGrade;
    private CircleImageView mImgUpdateHeadIcon;
    private User mUser;
    private ImageButton mImgBtnScan;
    /**
     * Set in takephotoBtnClicked and read in onActivityResult, because the camera is told to write
     * into this file rather than return the picture in the result intent.
     */
    private File tempFile;
    /**
     * Timestamp of the last ACTION_DOWN on the settings button, compared on ACTION_UP to detect
     * the long press.
     */
    private long pressStartTime = 0;
    private boolean longClicked = false;
    private RelativeLayout mReCollectLayout, mReWalletLayout, mReCardLayout,
            mReIntegralLayout, mReOrderLayout;
    /**
     * Every row layout contains children with the same two ids, so these views are always looked
     * up inside their own row rather than from the root.
     */
    private TextView mTxtCollect, mTxtWallext, mTxtCard, mTxtIntegral, mTxtOrder;//左边
    private TextView mTxtCollectNum, mTxtWallextNum, mTxtCardNum, mTxtIntegralNum, mTxtOrderNum;//右边
    /**
     * Crop output target, created in startPhotoZoom, read by setPicToView and the upload thread,
     * and deleted only after the server accepts the new avatar URL.
     */
    private File tempCutFile;
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the XML root are not
        // applied to the returned view.
        mLinearLayout = (LinearLayout) inflater.inflate(R.layout.sliding_fragment_layout, null);
        mBtnLogin = mLinearLayout.findViewById(R.id.sliding_head_center_login);
        mImgUpdateHeadIcon = mLinearLayout.findViewById(R.id
                .sliding_head_center_head_icon);
        mImgBtnScan = mLinearLayout.findViewById(R.id.sliding_scan_btn);
        mRelayoutUserInfo = mLinearLayout.findViewById(R.id
                .sliding_head_center_user_layout);
        mTxtUserName = mRelayoutUserInfo.findViewById(R.id.sliding_head_center_username);
        mTxtUserGrade = mRelayoutUserInfo.findViewById(R.id
                .sliding_head_center_usergrade);
        //钱包
        mReWalletLayout = mLinearLayout.findViewById(R.id
                .sliding_head_below_wallet);
        // Searching mLinearLayout for this id would return the first matching row's child, which
        // is why the row layout is searched instead.
        mTxtWallext = mReWalletLayout.findViewById(R.id.sliding_head_below_left_text);
        mTxtWallextNum = mReWalletLayout.findViewById(R.id
                .sliding_head_below_right_text);
        //卡
        mReCardLayout = mLinearLayout.findViewById(R.id.sliding_head_below_card);
        mTxtCard = mReCardLayout.findViewById(R.id.sliding_head_below_left_text);
        mTxtCardNum = mReCardLayout.findViewById(R.id.sliding_head_below_right_text);
        // Defaults shown before any user data arrives; the wallet row's texts are not set here and
        // keep whatever the layout supplies.
        mTxtCard.setText("我的卡券");
        mTxtCardNum.setText("0");

        //积分
        mReIntegralLayout = mLinearLayout.findViewById(R.id
                .sliding_head_below_integral);
        mTxtIntegral = mReIntegralLayout.findViewById(R.id.sliding_head_below_left_text);
        mTxtIntegralNum = mReIntegralLayout.findViewById(R.id
                .sliding_head_below_right_text);
        mTxtIntegral.setText("我的积分");
        mTxtIntegralNum.setText("0");

        //收藏
        mReCollectLayout = mLinearLayout.findViewById(R.id
                .sliding_head_below_collect);
        mTxtCollect = mReCollectLayout.findViewById(R.id.sliding_head_below_left_text);
        mTxtCollectNum = mReCollectLayout.findViewById(R.id
                .sliding_head_below_right_text);
        mTxtCollect.setText("我的收藏");
        mTxtCollectNum.setText("0");

        //订单
        mReOrderLayout = mLinearLayout.findViewById(R.id
                .sliding_head_below_Order);
        mTxtOrder = mReOrderLayout.findViewById(R.id.sliding_head_below_left_text);
        mTxtOrderNum = mReOrderLayout.findViewById(R.id.sliding_head_below_right_text);
        mTxtOrder.setText("我的订单");
        mTxtOrderNum.setText("0");
        //底部
        mBtnOrder = mLinearLayout.findViewById(R.id.sliding_bottom_left);
        mBtnSet = mLinearLayout.findViewById(R.id.sliding_bottom_right);

        // Shared image options from the session, reused when loading the avatar in updateUserInfo.
        options = Session.getInstance().getOptions();//加载图片配置

        // Must run after all the views above are bound, since it attaches listeners to each of
        // them.
        registerOnClickMethod();
        return mLinearLayout;
    }

    //清空数据
    private void clearData() {
        // Called on a logged-out resume so counters from a previous user are not left on screen;
        // name and avatar are not cleared, only hidden by onResume.
        mTxtWallextNum.setText("￥0.00");
        mTxtCardNum.setText("0");
        mTxtIntegralNum.setText("0");
        mTxtCollectNum.setText("0");
        mTxtOrderNum.setText("0");
    }

    //更新数据
    public void updateData() {
        // Balance is written only when member info exists; otherwise the previous text stays.
        // Numbers are concatenated with "" because setText(int) would treat the value as a
        // resource id.
        if (mUser.getMemberInfo() != null) {
            mTxtWallextNum.setText("￥" + mUser.getMemberInfo().getBalance());
        }
        mTxtCardNum.setText(mUser.getCouponCount() + "");
        // A total of zero leaves the existing text untouched, so with a total of 0 the field keeps
        // "0" from onCreateView or clearData, or whatever value was shown before.
        if (mUser.getMemberInfo() != null && mUser.getMemberInfo().getTotalPoint() != 0) {
            mTxtIntegralNum.setText(mUser.getMemberInfo().getTotalPoint() + "");
        }
        mTxtCollectNum.setText(mUser.getCollectArticleCount() + "");
        mTxtOrderNum.setText(mUser.getOrderCount() + "");
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * 点击事件注册
     */
    private void registerOnClickMethod() {
        mBtnLogin.setOnClickListener(this);
        mImgUpdateHeadIcon.setOnClickListener(this);
        mImgBtnScan.setOnClickListener(this);
        mRelayoutUserInfo.setOnClickListener(this);
        mReCollectLayout.setOnClickListener(this);
        mReWalletLayout.setOnClickListener(this);
        mReIntegralLayout.setOnClickListener(this);
        mReCardLayout.setOnClickListener(this);
        mReOrderLayout.setOnClickListener(this);
        mBtnOrder.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);
        // The touch listener runs before the click listener. Returning false lets the click
        // through, so a short press opens SettingActivity; returning true on ACTION_UP consumes
        // the release so the click does not fire.
        mBtnSet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // pressStartTime is read again on ACTION_UP. It is only written here, so each
                    // new press resets it.
                    pressStartTime = System.currentTimeMillis();
                } else if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    // Example: down at t and up at t+4500 gives 4500 > 4000, so the server screen
                    // opens; up at exactly t+4000 is not greater, so the normal settings click
                    // runs.
                    if ((System.currentTimeMillis() - pressStartTime) > 4000) {
                        //测试服务器信息
                        startActivityWithIntent(SettingServer.class, new Intent());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login or logout done in another activity shows as soon as
        // this fragment returns.
        mUser = Session.getInstance().getUser();
        if (mUser != null) {
            mBtnLogin.setVisibility(View.GONE);
            mRelayoutUserInfo.setVisibility(View.VISIBLE);
            mImgUpdateHeadIcon.setVisibility(View.VISIBLE);
            updateUserInfo();
        } else {
            mBtnLogin.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the user block's space in the layout, while the avatar is removed
            // with GONE.
            mRelayoutUserInfo.setVisibility(View.INVISIBLE);
            mImgUpdateHeadIcon.setVisibility(View.GONE);
            clearData();
        }

    }

    private void updateUserInfo() {
        // Without member info this returns before updateData, so the counters are not refreshed
        // either.
        if (mUser == null || mUser.getMemberInfo() == null) {
            return;
        }
        //头像

        String pic = mUser.getMemberInfo().getAvatarPath();
        // The path may be the CDN URL stored by submitUserIconToServer after an avatar upload.
        ImageLoader.getInstance().displayImage(pic, mImgUpdateHeadIcon, options);
        Log.d("SlidingFragment", "MemberInfo" + mUser.getMemberInfo().toString());
        //用户名
        if (!TextUtils.isEmpty(mUser.getMemberInfo().getNickName())) {
            mTxtUserName.setText(mUser.getMemberInfo().getNickName());
        } else if (!TextUtils.isEmpty(mUser.getLoginName())) {
            mTxtUserName.setText(mUser.getLoginName());
        } else {
            String tel = mUser.getMemberInfo().getTel();
            mTxtUserName.setText((TextUtils.isEmpty(tel) ? "" : tel));
        }
        //级别
        if (mUser.getMemberInfo() != null && mUser.getMemberInfo().getLev() != null) {
            //如果有级别 则显示
            mTxtUserGrade.setText(mUser.getMemberInfo().getLev());
            mTxtUserGrade.setVisibility(View.VISIBLE);
        } else {
            mTxtUserGrade.setVisibility(View.GONE);
        }
        updateData();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; ids without a case are ignored. The settings button also has
        // the long-press path in registerOnClickMethod.
        switch (v.getId()) {
            case R.id.sliding_scan_btn:
                scanQRCode();
                break;
            case R.id.sliding_head_center_login:
                loging();
                break;
            case R.id.sliding_head_center_head_icon:
                //修改头像
                updateHeadIcon();
                break;
            case R.id.sliding_head_center_user_layout:
                setUserInfoCenter();
                break;
            case R.id.sliding_head_below_wallet:
                //钱包
                startActivityWithIntent(WallectActivity.class, new Intent());
                break;
            case R.id.sliding_head_below_card:
                startActivityWithIntent(MyTicketActivity.class, new Intent());
                break;
            case R.id.sliding_head_below_integral:
                startActivityWithIntent(IntegralActivity.class, new Intent());
                break;
            case R.id.sliding_head_below_collect:
                startActivityWithIntent(CollectActivity.class, new Intent());
                break;
            case R.id.sliding_head_below_Order:
                //订单
                orderInfo();
                break;
            case R.id.sliding_bottom_left:
                startActivityWithIntent(ProfitActivity.class, new Intent());
                break;
            case R.id.sliding_bottom_right:
                setUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not consulted; each branch instead checks that its own output exists
        // before moving on.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                if (tempFile != null) {
                    // decodeFile returns null when the file is missing or not an image, so
                    // cropping starts only if the camera actually wrote a readable picture.
                    if (BitmapFactory.decodeFile(tempFile.getPath()) != null) {
                        // Requests a square crop 237 pixels on each side.
                        startPhotoZoom(Uri.fromFile(tempFile), 237);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                if (data != null)
                    startPhotoZoom(data.getData(), 237);
                break;
            case PHOTO_REQUEST_CUT:// 返回的结果
                // setPicToView reads the crop from tempCutFile, not from this intent.
                if (data != null)
                    setPicToView(data);
                break;
        }
    }

    /**
     * 登录
     */
    private void loging() {
        startActivityWithIntent(LoginActivity.class, new Intent());
    }

    /**
     * 更新头像
     */
    private void updateHeadIcon() {
        // Passes this fragment as the listener, so the dialog's choices call takephotoBtnClicked
        // or imageboxClicked.
        DialogUtil.showDialog(DialogUtil.GetTakeImageDialog(getActivity(), this), getActivity());
    }

    /**
     * 扫码
     */
    private void scanQRCode() {
        startActivityWithIntent(ScanTestActivity.class, new Intent());
    }

    private void setUserInfoCenter() {
        startActivityWithIntent(UserInfoActivity.class, new Intent());
    }

    /**
     * 设置
     */
    private void setUserInfo() {
        startActivityWithIntent(SettingActivity.class, new Intent());
    }

    /**
     * 订单
     */
    private void orderInfo() {
        startActivityWithIntent(MyOrderActivity.class, new Intent());
    }

    @Override
    public void takephotoBtnClicked() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Name is "IMG_" plus date and time to the second, so two captures within the same second
        // reuse one file.
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        // Applies the slide animation to the transition into the camera screen.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void imageboxClicked() {
        // ACTION_PICK limited to the external images collection and an image MIME type, so the
        // result's data is the chosen image's URI.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // 将进行剪裁后的图片显示到UI界面上
    private void setPicToView(Intent picdata) {
        // Shows and uploads only when the crop produced a decodable image, so a cancelled crop
        // leaves the current avatar and starts no upload.
        if (tempCutFile != null && BitmapFactory.decodeFile(tempCutFile.getPath()) != null) {
            mImgUpdateHeadIcon.setImageBitmap(BitmapFactory.decodeFile(tempCutFile.getPath()));
            submitUserIconToQN();//上传头像到七牛
        }
    }

    // 通过Intent传递给系统一些参数
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system crop screen for a 1:1 aspect and a fixed output size, writing a JPEG
        // into tempCutFile; return-data false means the picture comes back through the file, not
        // as a bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // A new target file is created for each crop, replacing the previous reference.
        tempCutFile = new File(Environment.getExternalStorageDirectory(), getCutPhotoFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempCutFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // 使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private String getCutPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        // The "USER_ICON_" prefix keeps the crop apart from the camera photo taken in the same
        // second; this name is also the key used for the CDN upload.
        return "USER_ICON_" + dateFormat.format(date) + ".jpg";
    }


    /**
     * 七牛云上传头像
     */
    private void submitUserIconToQN() {

        // Upload and URL lookup are network calls, so they run on a separate thread; anything
        // touching views or Toast must be posted back to the UI thread.
        new Thread() {
            public void run() {
                try {
                    if (tempCutFile != null) {
                        CDNUtil.getInstance().upload(tempCutFile.getAbsolutePath(), tempCutFile
                                .getName(), true);
                        String webPath = CDNUtil.getInstance().getRemoteDownloadURL(tempCutFile
                                .getName(), 6000);
                        // The session user is read again here because the user may have logged out
                        // while the upload ran; with no user the avatar is not sent to the server.
                        User user = Session.getInstance().getUser();
                        Log.d("SlidingFragment", webPath);
                        if (user != null) {
                            submitUserIconToServer(user.getId() + "", webPath);
                        } else {
                            // Toast 只能在主线程显示
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传头像失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // Upload failures are only printed; the user gets no message and the old
                    // avatar URL stays in the session.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 上传头像到服务器
     *
     * @param userid   用户id
     * @param filepath 文件路径
     */
    private void submitUserIconToServer(String userid, final String filepath) {
        // Sends the CDN URL, not the local file, as the new avatar path for this user id.
        UserInfoDao.getInstance().upLoaderIcon(getActivity(), userid, filepath, new
                HttpAuthCallBack<ResultModel>() {
                    @Override
                    public void onSucceeded(ResultModel successObj) {
                        Log.i("SlidingFragment", " submitUserIconToServer successObj= " +
                                successObj.getMessage() + " ,filepath=" + filepath);
                        // Updating the cached session user lets the next onResume show the new
                        // avatar without reloading the user.
                        Session.getInstance().getUser().getMemberInfo().setAvatarPath(filepath);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(filepath,
                                        mImgUpdateHeadIcon, Session.getInstance().getOptions());
                                //删除文件
                                if (tempCutFile != null && tempCutFile.exists()) {
                                    tempCutFile.delete();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        Toast.makeText(getActivity(), failObj.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Login state means only that the session holds a user object.
     */
    public Boolean isLogin() {
        return Session.getInstance().getUser() != null;
    }

    public void showLoginDialog() {
        // The cast requires the host to be MainActivity, otherwise it throws ClassCastException;
        // the sliding panel is hidden before the dialog appears.
        MainActivity activity = (MainActivity) getActivity();
        activity.hideSlidingFragment();
        new AlertView("提示", "您未登录 是否登录", "取消", new String[]{"确定"}, null, getActivity(),
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only the single confirm button leads to login; cancelling or dismissing the
                // dialog does nothing.
                if (position != AlertView.CANCELPOSITION) {
                    startActivityWithIntent(LoginActivity.class, new Intent());
                }
            }
        }).setCancelable(true).show();
    }
}
