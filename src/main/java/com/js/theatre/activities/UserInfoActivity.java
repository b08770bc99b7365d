/*
 * Shows and edits the signed-in member's profile: nickname, sex, birth date, region and interests.
 * onResume copies the session's MemberInfo into the content* string fields, where "-1" marks a
 * field with no value. Sex, birth date and region are chosen through pickers built in setUpView;
 * the region picker is fed by three nested lists that initData builds from a bundled JSON asset.
 * Interests are chosen in a dialog whose options getInterestList downloads. The save button joins
 * all five fields with colons into one update request, and only its success callback copies the
 * values back into the session's MemberInfo.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.China;
import com.js.theatre.model.MemberInfo;
import com.js.theatre.model.ProvinceBean;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DateUtil;
import com.js.theatre.utils.DialogUtil;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.view.PickerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class UserInfoActivity extends BaseTheatreActivity implements View.OnClickListener {

    private static final String TAG = "UserInfoActivity";
    /**
     * Marks a field with no value: formatToNull turns empty strings into it before sending, and
     * formatString turns it back into an empty string before it is stored in MemberInfo.
     */
    private static final String DEFAULT = "-1";

    private ArrayList<String> mListSex = new ArrayList<>();
    private TextView mTxtSex;
    private TextView mTxtBirth;
    private TextView mTxtRegion;
    private TextView mTxtInterest;
    private RelativeLayout mRelayoutSex;
    private RelativeLayout mRelayoutRegion;
    private RelativeLayout mRelayoutBirth;
    private RelativeLayout mRelayoutInterest;
    private ImageButton mImgBtnBirthNext;
    private ImageButton mImgBtnSexNext;
    private ImageButton mImgBtnRegionNext;
    private ImageButton mImgBtnInterestNext;
    private TimePickerView mTimePickerView;
    private OptionsPickerView mOptionsPickerView;
    private OptionsPickerView mOptionsRegionPickerView;
    /**
     * Interest options as rows of names, one row per ";"-separated group from the server; stays
     * null until getInterestList succeeds.
     */
    private String[][] mStrInterestType;
    /**
     * Interests currently selected, split on commas; passed to the interest dialog so it can show
     * the current choice.
     */
    private String[] mStrCurentInterest;
    private EditText mEditText;
    private String mStrIntentContent;

    /**
     * Parallel lists for the region picker: options2Items.get(p) holds the cities of province p,
     * and options3Items.get(p).get(c) holds the districts of city c in that province.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String type;
    private String content = "";
    /**
     * Per-field values sent on save; each stays "-1" until it is loaded from the session or
     * picked.
     */
    private String contentNickName = DEFAULT;
    private String contentSex = DEFAULT;
    private String contentBirth = DEFAULT;
    private String contentAddress = DEFAULT;
    private String contentHobby = DEFAULT;

    @Override
    protected void onResume() {
        super.onResume();

        // With no user or member info yet, the fields keep their previous values, which are "-1"
        // on the first run.
        User user = Session.getInstance().getUser();
        if (user == null) return;

        MemberInfo memberInfo = user.getMemberInfo();
        if (memberInfo == null) return;

        if (memberInfo.getNickName() != null) {
            contentNickName = "" + memberInfo.getNickName();
            mEditText.setText(contentNickName);
        }
        if (memberInfo.getBirth() != null) {
            contentBirth = "" + memberInfo.getBirth();
            mTxtBirth.setText(contentBirth);
        }
        if (memberInfo.getSex() != null) {
            // contentSex keeps the stored code as text, while the label shows the name that
            // UserInfoDao maps it to.
            contentSex = "" + memberInfo.getSex();
            mTxtSex.setText("" + UserInfoDao.getSexName(memberInfo.getSex().intValue()));
        }
        if (memberInfo.getAddress() != null) {
            contentAddress = "" + memberInfo.getAddress();
            mTxtRegion.setText(contentAddress);
        }
        String hobby = memberInfo.getHobby();
        if (hobby != null) {
            contentHobby = "" + hobby;
            // The selection is seeded only once, so a choice made in the interest dialog is not
            // replaced by the session value when the screen resumes.
            if (mStrCurentInterest == null) {
                mStrCurentInterest = StringUtil.splitString(hobby, ",");
            }
            mTxtInterest.setText(contentHobby);
        }
    }

    @Override
    protected void onBackClick(View view) {
        super.onBackClick(view);
        // After the base handling, a screen opened from registration also starts MainActivity and
        // finishes itself.
        if (mStrIntentContent != null && mStrIntentContent.equals("RegisterActivity")) {
            startActivityWithoutExtras(MainActivity.class);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStrIntentContent = null;
    }

    @Override
    protected void setUpView() {
        setTitle("个人资料");
        showRightBtn("保存", true);
        setSubmitBtnColor(getResources().getColor(R.color.color_3583db));

        mRelayoutSex = findViewById(R.id.user_sex_layout);
        mRelayoutRegion = findViewById(R.id.user_region_layout);
        mRelayoutBirth = findViewById(R.id.user_birth_layout);
        mRelayoutInterest = findViewById(R.id.user_interest_layout);
        mTxtSex = findViewById(R.id.user_sex_txt);
        mTxtBirth = findViewById(R.id.user_birth_txt);
        mTxtRegion = findViewById(R.id.user_region_txt);
        mTxtInterest = findViewById(R.id.user_interest_txt);
        mImgBtnBirthNext = $(R.id.user_birth_next);
        mImgBtnSexNext = $(R.id.user_sex_next);
        mImgBtnRegionNext = $(R.id.user_region_next);
        mImgBtnInterestNext = $(R.id.user_interest_next);
        mEditText = $(R.id.user_nicheng_txt);

        // The user and member info are dereferenced here without null checks, so the session must
        // already hold both. For member type "01", the four picker rows are disabled and their
        // arrows hidden, which leaves only the nickname editable.
        if (Session.getInstance().getUser().getMemberInfo().getMemberType() != null
                && "01".equals(Session.getInstance().getUser().getMemberInfo().getMemberType())) {
            mImgBtnInterestNext.setVisibility(View.INVISIBLE);
            mImgBtnRegionNext.setVisibility(View.INVISIBLE);
            mImgBtnSexNext.setVisibility(View.INVISIBLE);
            mImgBtnBirthNext.setVisibility(View.INVISIBLE);
            mRelayoutBirth.setEnabled(false);
            mRelayoutRegion.setEnabled(false);
            mRelayoutSex.setEnabled(false);
            mRelayoutInterest.setEnabled(false);
        }

        // Stores the date formatted by DateUtil both in the label and in contentBirth, so a later
        // save sends it.
        mTimePickerView = PickerHelper.initDatePicker(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                type = "birth";
                content = DateUtil.getFormatDate(date);
                contentBirth = content;
                mTxtBirth.setText(content);
                submitUserResult();
            }

            @Override
            public void onTimeSelect(String date) {

            }
        });

        // The picker returns an index into this list, and getSexIndex turns the chosen label into
        // the code kept in contentSex.
        mListSex.add("保密");
        mListSex.add("男");
        mListSex.add("女");

        // Must run before initRegionPicker below, so the three region lists are already filled
        // when they are handed over.
        initData();

        mOptionsPickerView = PickerHelper.initPicker(this, mListSex, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mTxtSex.setText(mListSex.get(options1));
                type = "sex";
                content = UserInfoDao.getSexIndex(mListSex.get(options1));
                contentSex = content;
                submitUserResult();
            }
        });

        mOptionsRegionPickerView = PickerHelper.initRegionPicker(this, options1Items, options2Items, options3Items, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                type = "address";
                String province = "";
                String city = "";
                String district = "";

                // Each level is bounds-checked, and a missing level leaves its part empty.
                // Example: options1=2, option2=0, options3=1 gives province 2, then its first
                // city, then that city's second district, joined with no separator.
                if (options1Items != null) {
                    if (options1 < options1Items.size()) {
                        province = options1Items.get(options1).getPickerViewText();

                        if (options2Items.get(options1) != null) {
                            if (option2 < options2Items.get(options1).size()) {
                                city = options2Items.get(options1).get(option2);
                                if (options3Items.get(options1).get(option2) != null) {
                                    if (options3 < options3Items.get(options1).get(option2).size()) {
                                        district = options3Items.get(options1).get(option2).get(options3);
                                    }
                                }
                            }
                        }
                    }
                }

                mTxtRegion.setText(province + city + district);
                content = province + city + district;
                contentAddress = content;
                submitUserResult();
            }
        });

    }

    @Override
    protected void setUpData() {
        super.setUpData();

        Intent intent = getIntent();
        // The extra "RegisterActivity" carrying that same value marks arrival from registration;
        // it triggers the tip dialog here and changes the back handling.
        mStrIntentContent = intent.getStringExtra("RegisterActivity");
        if (intent != null && mStrIntentContent != null
                && mStrIntentContent.equals("RegisterActivity")) {
            DialogUtil.showDialog(DialogUtil.getInstence().userRegisterTipDialog(this, new DialogUtil.ConfirmBtnListener() {
                @Override
                public void confirm() {

                }
            }), this);
        }

        // The request is asynchronous, so mStrInterestType can still be null if the interest
        // dialog is opened right away.
        getInterestList();

        // The nickname field is filled here as well as in onResume.
        if (getMemberInfo() != null && getMemberInfo().getNickName() != null) {
            mEditText.setText(getMemberInfo().getNickName());
        }
    }

    private MemberInfo getMemberInfo() {
        User user = Session.getInstance().getUser();
        if (user != null) {
            return user.getMemberInfo();
        }
        return null;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.userinfo_activity;
    }

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);

        // The nickname is read from the edit box only at save time; edits to it are not tracked.
        contentNickName = mEditText.getText().toString().trim();
        // Example: nickname "Ann", sex "1", birth unset, address "X", hobby unset gives
        // "Ann:1:-1:X:-1". An empty field also becomes "-1".
        String strAll = formatToNull(contentNickName) + ":" + formatToNull(contentSex)
                + ":" + formatToNull(contentBirth) + ":" + formatToNull(contentAddress)
                + ":" + formatToNull(contentHobby);

        submitUserAllResult(strAll);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRelayoutSex.setOnClickListener(this);
        mRelayoutRegion.setOnClickListener(this);
        mRelayoutBirth.setOnClickListener(this);
        mRelayoutInterest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_sex_layout: {
                mOptionsPickerView.show();
                break;
            }
            case R.id.user_birth_layout: {
                mTimePickerView.show();
                break;
            }
            case R.id.user_region_layout: {
                mOptionsRegionPickerView.show();
                break;
            }
            case R.id.user_interest_layout: {
                DialogUtil.showDialog(DialogUtil.getInstence().userInterestDialog(this, new DialogUtil.UserInterestDialogListener() {
                    @Override
                    public void confirm(String result) {
                        content = result;
                        Log.d(TAG, "confirm --- content=" + content);
                        type = "hobby";

                        // The last character of the dialog result is dropped, e.g. "a,b," becomes
                        // "a,b". An empty or null result clears the label and marks hobby unset
                        // without submitting.
                        if (content != null && content.length() >= 1) {
                            content = content.substring(0, content.length() - 1);
                            mTxtInterest.setText(content);
                            contentHobby = content;
                            mStrCurentInterest = StringUtil.splitString(content, ",");
                            submitUserResult();
                        } else {
                            mTxtInterest.setText("");
                            contentHobby = DEFAULT;
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }, mStrInterestType, mStrCurentInterest), UserInfoActivity.this);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the registration path the back key opens MainActivity and finishes, then still falls
        // through to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mStrIntentContent != null && mStrIntentContent.equals("RegisterActivity")) {
                startActivityWithoutExtras(MainActivity.class);
                finish();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only after a successful save. It writes the saved values into the session's MemberInfo,
     * turning "-1" back into an empty string and mapping sex through getSexIndexFrom.
     */
    private void updateUser() {
        if (getMemberInfo() != null) {
            getMemberInfo().setNickName(formatString(contentNickName));
            getMemberInfo().setSex(UserInfoDao.getSexIndexFrom(contentSex));
            getMemberInfo().setBirth(formatString(contentBirth));
            getMemberInfo().setAddress(formatString(contentAddress));
            getMemberInfo().setHobby(formatString(contentHobby));
        }
    }

    /**
     * Only exactly "-1" is changed; null is returned as is.
     */
    private String formatString(String str) {
        if (str != null && str.equals(DEFAULT)) {
            return "";
        }
        return str;
    }

    /**
     * Only an empty string becomes "-1"; null is returned as is and would concatenate as "null".
     */
    private String formatToNull(String str) {
        if (str != null && str.length() < 1) {
            return DEFAULT;
        }
        return str;
    }

    private void submitUserResult() {
    }

    private void submitUserAllResult(String contentAll) {
        // The request is skipped with no message when there is no user, the user id is 0, or the
        // content is null. Either outcome shows the server message in a snackbar anchored to the
        // edit box.
        if (Session.getInstance().getUser() != null && Session.getInstance().getUser().getId() != 0 && contentAll != null) {
            Log.d(TAG, " submitUserResult userid= " + Session.getInstance().getUser().getId() + " , contentAll =" + contentAll);
            UserInfoDao.getInstance().doUpdateUserAllInfo(this, Session.getInstance().getUser().getId(), contentAll, new HttpAuthCallBack<ResultModel>() {
                @Override
                public void onSucceeded(ResultModel successObj) {
                    Log.d(TAG, " submitUserAllResult - successObj=" + successObj.getMessage());
                    showSnackbar(mEditText, successObj.getMessage() + "");
                    updateUser();
                }

                @Override
                public void onFailed(ResultModel failObj) {
                    Log.d(TAG, " submitUserAllResult - failObj=" + failObj.getMessage());
                    showSnackbar(mEditText, failObj.getMessage() + "");
                }
            });
        }
    }

    /**
     * The response holds groups separated by ";", each a comma-separated list, e.g. "a,b;c"
     * becomes [[a,b],[c]]. The array is allocated on the first pass with one row per group, and
     * each row is then replaced by its split result, so the initial width of 5 does not limit a
     * group's size.
     */
    private void getInterestList() {
        UserInfoDao.getInstance().doGetInterest(this, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(String successObj) {
                Log.i(TAG, " getInterestList --- successObj=" + successObj);
                mStrInterestType = null;
                String[] interestGroups = StringUtil.splitString(successObj, ";");
                for (int i = 0; i < interestGroups.length; i++) {
                    if (mStrInterestType == null) {
                        mStrInterestType = new String[interestGroups.length][5];
                    }
                    mStrInterestType[i] = StringUtil.splitString(interestGroups[i], ",");
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {
                Log.e(TAG, " getInterestList --- onFailed=" + failObj.getMessage());
            }
        });
    }

    /**
     * Reads city_update.json from assets, decodes it as GBK and parses it with Gson into China,
     * then builds the three picker levels. A province with no cities gets one empty city, and a
     * city with no streets gets one empty district. An IOException is only printed, which can
     * leave the lists partly filled.
     */
    private void initData() {
        try {
            InputStream inputStream = getResources().getAssets().open("city_update.json");
            // available() is taken as the whole file size, and the buffer is filled by a single
            // read call.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String cityJson = new String(buffer, "GBK");
            System.out.println(cityJson);
            Gson gson = new Gson();
            China china = gson.fromJson(cityJson, China.class);

            for (China.Province province : china.citylist) {
                String provinceName = province.p;
                ArrayList<China.Province.Area> areas = province.c;
                //遍历省的list，取出一个省，组成第一级列表的一项。
                options1Items.add(new ProvinceBean(0, provinceName, "", ""));


                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();//创建第2级所有市的创建第3级所有Area的集合
                ArrayList<String> options2Items_01 = new ArrayList<>();
                if (areas != null) {
                    for (China.Province.Area area : areas) {
                        options2Items_01.add(area.n);
                        ArrayList<China.Province.Area.Street> streets = area.a;
                        ArrayList<String> options3Items_01_01 = new ArrayList<>();
                        if (streets != null) {
                            for (China.Province.Area.Street street : streets) {
                                options3Items_01_01.add(street.s);
                            }
                            options3Items_01.add(options3Items_01_01);
                        } else {
                            options3Items_01_01.add("");
                            options3Items_01.add(options3Items_01_01);
                        }
                    }
                    options2Items.add(options2Items_01);
                } else {
                    options2Items_01.add("");
                    options2Items.add(options2Items_01);
                }
                // After one district list per city, one more list holding a single empty string is
                // appended. The third level therefore has one entry more than the city level.
                options3Items.add(options3Items_01);
                ArrayList<String> options3Items_01_01 = new ArrayList<>();
                options3Items_01_01.add("");
                options3Items_01.add(options3Items_01_01);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
