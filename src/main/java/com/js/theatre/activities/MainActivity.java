/*
 * Hosts the app's main screen: a four-tab FragmentTabHost under a top bar, with a left sliding
 * menu behind it. onCreate builds the top bar and tabs, then the menu, then handles beacon and
 * unauthorized-login extras and starts a version check. Each onResume refreshes the unread-message
 * dot, the member level label and a red-packet offer from server data. Unread state is kept in
 * Hawk flags, and fetched messages are appended to per-category local tables through DBControl.
 * The static CurrentTab is shared between makeFragmentIntent and initView, which applies it when
 * the tabs are built.
 */
package com.js.theatre.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.js.theatre.Dao.MessageDao;
import com.js.theatre.Dao.RedPacketDao;
import com.js.theatre.Dao.VersionDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseMainActivity;
import com.js.theatre.fragment.BuyFragment;
import com.js.theatre.fragment.EventFragment;
import com.js.theatre.fragment.HomeNewFragment;
import com.js.theatre.fragment.ServiceFragment;
import com.js.theatre.fragment.SlidingFragment;
import com.js.theatre.model.IbeaconInfo;
import com.js.theatre.model.MessageActivityItem;
import com.js.theatre.model.MessageCarItem;
import com.js.theatre.model.MessageChildrenItem;
import com.js.theatre.model.MessageCouponsItem;
import com.js.theatre.model.MessageDetailItem;
import com.js.theatre.model.MessageItem;
import com.js.theatre.model.MessageMovieItem;
import com.js.theatre.model.MessageShowItem;
import com.js.theatre.model.MessageTheatreItem;
import com.js.theatre.model.RedPacketItem;
import com.js.theatre.model.Upgrade;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DBControl;
import com.js.theatre.utils.DialogUtil;
import com.js.theatre.utils.PagesUtil;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.widgets.XTTabButton;
import com.orhanobut.hawk.Hawk;
import com.qihoo.linker.logcollector.LogCollector;

import java.util.ArrayList;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.StringUtils;
import ren.ryt.library.view.AlertDialog;

/**
 * Listens for its own tab changes and for clicks on the two top-bar icons.
 */
public class MainActivity extends BaseMainActivity implements TabHost.OnTabChangeListener, View.OnClickListener {

	/**
	 * Extra key under which doDistribute reads a serializable IbeaconInfo.
	 */
	public static final String DISTRIBUTE_INTENT = "distribute_intent";
	/**
	 * KEY_TYPE and KEY_TYPE_MAIN are sent to MessageActivity when the top-bar message icon is
	 * tapped; KEY_TYPE_MAIN equals TAG, the string "MainActivity".
	 */
	public static final String KEY_TYPE = "enter_type";
	public static final String TAG = "MainActivity";
	public static final String KEY_TYPE_MAIN = TAG;

	/**
	 * Builds this package's launch intent with NEW_TASK and RESET_TASK_IF_NEEDED, so a caller
	 * outside an activity opens the app's task at its launcher entry.
	 */
	public static Intent makeIntent(Context context, Class<?> cls) {
		//系统启动的入口，此处这是标记一下，方便以后看代码容易些
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.js.theatre");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}


	/**
	 * Chooses the tab by side effect. It scans mFragmentArray for cls and stores the matching
	 * index in static CurrentTab, which initView passes to setCurrentTab; the returned intent
	 * carries no extras. For BuyFragment.class, CurrentTab becomes 1, and a class not in the array
	 * leaves CurrentTab unchanged.
	 */
	public static Intent makeFragmentIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, MainActivity.class);
		for (int i = 0; i < mFragmentArray.length; i++) {
			if (cls == mFragmentArray[i]) {
				CurrentTab = i;
			}
		}
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		// initView must run first: it creates mSlidingFragment, which initSlidingMenu places in
		// the menu frame, and it reads CurrentTab when adding tabs.
		initView();
		initSlidingMenu(savedInstanceState);
		init();
		// Looks at the launch intent for an UNAUTHORIZED marker.
		pageForword(getIntent());
    }

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("...>>>onResume");
		//用作tabbar上的消息小红点显示
		if (Hawk.contains("message_unread") && Hawk.get("message_unread", false)) {
			// A missing key falls back to false through the Hawk.get default, so the dot stays
			// hidden.
			messageHint.setVisibility(View.VISIBLE);
		} else {
			messageHint.setVisibility(View.GONE);
		}
		//获取所有消息列表
		if (Session.getInstance().getUser() != null) {
			// Runs only for a logged-in user because the request needs the user id; its callback
			// can turn the dot on after this method returns.
			obtainUnReadMessageList();
		}
		//显示用户等级
		User user = Session.getInstance().getUser();
		// The level label is only shown while the sliding menu is closed.
		if (user != null && user.getMemberInfo().getLev() != null && !mSlidingMenu.isMenuShowing()) {
			mTxtUserLevel.setVisibility(View.VISIBLE);
			mTxtUserLevel.setText(Session.getInstance().getUser().getMemberInfo().getLev());
		}
		//显示红包
		if (Session.getInstance().getUser() != null) {
			showRedPacket();
		}
	}

	/**
	 * 获取消息列表，tabbar上的消息会有小红点，表明有未读消息（小红点是根据Hawk这个记录当前是否有消息未读来控制的）
	 */
	private void obtainUnReadMessageList() {
		// Fetches this user's messages. On success, each of seven categories (film, coupons,
		// activities, shows, children, car, theatre) with a non-empty list sets its own Hawk
		// unread flag and appends its messages to that category's table. The total count then
		// decides the tab-bar dot. All stored lists are read before any insert, so each category's
		// ids continue from the count taken at the start.
		MessageDao.getInstance().getMessageList(MainActivity.this, String.valueOf(Session.getInstance().getUser().getId())
				, new HttpAuthCallBack<MessageItem>() {
					@Override
					public void onSucceeded(MessageItem successObj) {
						Log.d(TAG, "MainActivity获取消息列表" + successObj.toString());

						//电影
						ArrayList<MessageMovieItem> storedMovies = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
						//优惠券
						ArrayList<MessageCouponsItem> storedCoupons = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
						//活动
						ArrayList<MessageActivityItem> storedActivities = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
						//演出
						ArrayList<MessageShowItem> storedShows = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
						//儿童
						ArrayList<MessageChildrenItem> storedChildren = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
						//汽车票
						ArrayList<MessageCarItem> storedCars = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
						//剧院
						ArrayList<MessageTheatreItem> storedTheatre = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
						//电影
						if (successObj.getFilmNews() != null && successObj.getFilmNews().size() > 0) {
							// Set whenever the server list for the category is non-empty; nothing
							// in this method sets any flag back to false.
							Hawk.put("message_movie_unread", true);
							// A null result from findAll takes the same path as an empty table.
							if (storedMovies != null && storedMovies.size() > 0) {
								for (int i = 0; i < successObj.getFilmNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getFilmNews().get(i);
									// Each new row's id is the stored row count plus the loop
									// index. With 3 stored rows and 2 new film messages, the ids
									// are 3 and 4. storedMovies is read once, before the loop, so its
									// size stays fixed and the ids come out contiguous.
									DBControl.getInstance().createTable(new MessageMovieItem(storedMovies.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								// Re-read only so the table can be logged after the inserts.
								ArrayList<MessageMovieItem> updatedMovies = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
								Log.d(TAG, "list1:" + updatedMovies);
							} else {
								// With no stored rows, ids start at 0: three new film messages get
								// ids 0, 1 and 2.
								for (int i = 0; i < successObj.getFilmNews().size(); i++) {
									Log.d(TAG, successObj.getFilmNews().get(i).getTime());
									Log.d(TAG, successObj.getFilmNews().get(i).getContent());
									MessageDetailItem messageDetailItem = successObj.getFilmNews().get(i);
									DBControl.getInstance().createTable(new MessageMovieItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageMovieItem> updatedMovies = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
								Log.d(TAG, "list2:" + updatedMovies.toString());
							}
						}
						//优惠券
						if (successObj.getCouponsNews() != null && successObj.getCouponsNews().size() > 0) {
							// Coupons repeat the film steps with their own flag and table: ids
							// continue from storedCoupons.size(), or start at 0 when none are
							// stored.
							Hawk.put("message_coupons_unread", true);
							if (storedCoupons != null && storedCoupons.size() > 0) {
								for (int i = 0; i < successObj.getCouponsNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getCouponsNews().get(i);
									DBControl.getInstance().createTable(new MessageCouponsItem(storedCoupons.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageCouponsItem> updatedCoupons = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
								Log.d(TAG, "list3:" + updatedCoupons);
							} else {
								for (int i = 0; i < successObj.getCouponsNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getCouponsNews().get(i);
									DBControl.getInstance().createTable(new MessageCouponsItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageCouponsItem> updatedCoupons = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
								Log.d(TAG, "list4:" + updatedCoupons);
							}
						}
						//活动
						if (successObj.getActivitiesNews() != null && successObj.getActivitiesNews().size() > 0) {
							Hawk.put("message_activity_unread", true);
							if (storedActivities != null && storedActivities.size() > 0) {
								for (int i = 0; i < successObj.getActivitiesNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getActivitiesNews().get(i);
									DBControl.getInstance().createTable(new MessageActivityItem(storedActivities.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageActivityItem> updatedActivities = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
								Log.d(TAG, "list5:" + updatedActivities);
							} else {
								for (int i = 0; i < successObj.getActivitiesNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getActivitiesNews().get(i);
									DBControl.getInstance().createTable(new MessageActivityItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageActivityItem> updatedActivities = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
								Log.d(TAG, "list6:" + updatedActivities);
							}
						}
						//演出
						if (successObj.getShowNews() != null && successObj.getShowNews().size() > 0) {
							Hawk.put("message_opera_unread", true);
							if (storedShows != null && storedShows.size() > 0) {
								for (int i = 0; i < successObj.getShowNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getShowNews().get(i);
									DBControl.getInstance().createTable(new MessageShowItem(storedShows.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageShowItem> updatedShows = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
								Log.d(TAG, "list7:" + updatedShows);
							} else {
								for (int i = 0; i < successObj.getShowNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getShowNews().get(i);
									DBControl.getInstance().createTable(new MessageShowItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageShowItem> updatedShows = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
								Log.d(TAG, "list8:" + updatedShows);
							}
						}
						//儿童
						if (successObj.getChildrenNews() != null && successObj.getChildrenNews().size() > 0) {
							Hawk.put("message_children_unread", true);
							if (storedChildren != null && storedChildren.size() > 0) {
								for (int i = 0; i < successObj.getChildrenNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getChildrenNews().get(i);
									DBControl.getInstance().createTable(new MessageChildrenItem(storedChildren.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageChildrenItem> updatedChildren = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
								Log.d(TAG, "list9:" + updatedChildren);
							} else {
								for (int i = 0; i < successObj.getChildrenNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getChildrenNews().get(i);
									DBControl.getInstance().createTable(new MessageChildrenItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageChildrenItem> updatedChildren = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
								Log.d(TAG, "list10:" + updatedChildren);
							}
						}
						//汽车票
						if (successObj.getCarNews() != null && successObj.getCarNews().size() > 0) {
							Hawk.put("message_car_unread", true);
							if (storedCars != null && storedCars.size() > 0) {
								for (int i = 0; i < successObj.getCarNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getCarNews().get(i);
									DBControl.getInstance().createTable(new MessageCarItem(storedCars.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageCarItem> updatedCars = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
								Log.d(TAG, "list11:" + updatedCars);
							} else {
								for (int i = 0; i < successObj.getCarNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getCarNews().get(i);
									DBControl.getInstance().createTable(new MessageCarItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageCarItem> updatedCars = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
								Log.d(TAG, "list12:" + updatedCars);
							}
						}
						//剧院
						if (successObj.getTheatreNews() != null && successObj.getTheatreNews().size() > 0) {
							Hawk.put("message_theatre_unread", true);
							if (storedTheatre != null && storedTheatre.size() > 0) {
								for (int i = 0; i < successObj.getTheatreNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getTheatreNews().get(i);
									DBControl.getInstance().createTable(new MessageTheatreItem(storedTheatre.size() + i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageTheatreItem> updatedTheatre = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
								Log.d(TAG, "list13:" + updatedTheatre);
							} else {
								for (int i = 0; i < successObj.getTheatreNews().size(); i++) {
									MessageDetailItem messageDetailItem = successObj.getTheatreNews().get(i);
									DBControl.getInstance().createTable(new MessageTheatreItem(i, messageDetailItem.getTime(), messageDetailItem.getContent(), messageDetailItem.getAppClick(), messageDetailItem.getAppUrl()));
								}
								ArrayList<MessageTheatreItem> updatedTheatre = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
								Log.d(TAG, "list12:" + updatedTheatre);
							}
						}
						// Only a positive total sets the global flag and shows the dot; a null
						// count leaves both unchanged. Integer.valueOf throws
						// NumberFormatException for a count that is not a decimal integer.
						if (successObj.getTotalCount() != null && Integer.valueOf(successObj.getTotalCount()) > 0) {
							Hawk.put("message_unread", true);

							// Posted with runOnUiThread so the view change runs on the UI thread,
							// whichever thread delivers the callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									messageHint.setVisibility(View.VISIBLE);
								}
							});
						}
					}

					@Override
					public void onFailed(ResultModel failObj) {
						// Failures are only logged, and the dot and flags keep their previous
						// state.
						Log.d(TAG, failObj.getMessage());
					}
				});
	}

	private void initView() {
		// Top-bar views are bound first because onTabChanged writes tx_title, and that listener is
		// registered before any tab is added.
		initTopLayout();

		findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ScanTestActivity.class));
			}
		});

		mSlidingFragment = new SlidingFragment();
		layoutInflater = LayoutInflater.from(getContext());
		mTabHost = findViewById(android.R.id.tabhost);
		// setup must come before addTab; each tab's fragment is placed in real_tab_content.
		mTabHost.setup(getContext(), getSupportFragmentManager(), R.id.real_tab_content);

		// Removes the divider lines between tab indicators.
		mTabHost.getTabWidget().setDividerDrawable(null);
		mTabHost.getTabWidget().setShowDividers(0);
		mTabHost.setOnTabChangedListener(this);
		int count = mFragmentArray.length;

		// Tab i uses mTabIds[i] as its tag, getTabItemView(i) as its indicator and
		// mFragmentArray[i] as its fragment class. The parallel arrays must therefore keep the
		// same length and order, or the indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabIds[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
		}
		// Applies the index that makeFragmentIntent left in CurrentTab, or 0 (home) if it was
		// never changed.
		mTabHost.setCurrentTab(CurrentTab);
	}

	private void showRedPacket() {
		// Asks the server whether the user has a red packet, passing "1" to both the query and the
		// dialog. The dialog is shown on the UI thread only when the result is non-null and both
		// its name and subtitle are non-empty.
		RedPacketDao.getInstance().isHaveRedPacket(MainActivity.this, String.valueOf(Session.getInstance().getUser().getId()), "1"
				, new HttpAuthCallBack<RedPacketItem>() {
					@Override
					public void onSucceeded(final RedPacketItem successObj) {

						if (successObj == null) {
							Log.d(TAG, "红包 RedPacketItem: 空");
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (successObj != null) {
										Log.d(TAG, "红包 RedPacketItem: " + successObj.toString());
										String title = successObj.getName();
										String content = successObj.getSubTitle();
										if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
											DialogUtil.getInstence();
											DialogUtil.showDialog(DialogUtil.redPacketDialog(MainActivity.this, title, content, "1"), MainActivity.this);
										}

									}
								}
							});

						}

					}

					@Override
					public void onFailed(ResultModel failObj) {
						Log.d(TAG, "红包" + failObj.getMessage());
					}
				});
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		// Restores the fragment that onSaveInstanceState stored under the same key "mFragment".
		if (savedInstanceState != null) {
			mFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mFragment");
		}
		setBehindContentView(R.layout.sliding_fragment);
		// Places the SlidingFragment created in initView into the menu frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mSlidingFragment).commit();
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(null);
		// The behind offset sets how much of the content stays visible while the menu is open.
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		// TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setOnScrollerListener(new SlidingMenu.OnScrollListener() {
			@Override
			public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// mTemPixel holds the largest offset seen since the menu last rested at zero. The
				// level label is hidden while the offset grows past that maximum, shown again when
				// the offset shrinks, and at zero the maximum resets. Example: 10 then 40 hides it
				// with max 40, 30 shows it, and 0 resets max to 0.
				if (Math.abs(positionOffsetPixels) > mTemPixel) {
					mTemPixel = Math.abs(positionOffsetPixels);
					if (Session.getInstance().getUser() != null && Session.getInstance().getUser().getMemberInfo().getLev() != null) {
						mTxtUserLevel.setVisibility(View.INVISIBLE);
					}
				} else if (Math.abs(positionOffsetPixels) == 0) {
					mTemPixel = Math.abs(positionOffsetPixels);
					if (Session.getInstance().getUser() != null && Session.getInstance().getUser().getMemberInfo().getLev() != null) {
						mTxtUserLevel.setVisibility(View.VISIBLE);
						mTxtUserLevel.setText(Session.getInstance().getUser().getMemberInfo().getLev());
					}
				} else {
					if (Session.getInstance().getUser() != null && Session.getInstance().getUser().getMemberInfo().getLev() != null) {
						mTxtUserLevel.setVisibility(View.VISIBLE);
						mTxtUserLevel.setText(Session.getInstance().getUser().getMemberInfo().getLev());
					}
				}
			}
		});
		mSlidingMenu.setBehindScrollScale(0.6f);
		// The activity starts on its content, with the menu closed.
		mSlidingMenu.showContent();
	}

	/**
	 * Version-check callback passed in by init. Success posts the update dialog to the UI thread,
	 * then calls LogCollector.upload(true); failure does nothing.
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

			 LogCollector.upload(true);
		}

		@Override
		public void onFailed(ResultModel failObj) {
		}
	};

	private void init() {
		// Routes a beacon intent that started the activity; onNewIntent does the same for intents
		// that arrive later.
		doDistribute(getIntent());

		// Starts the version check, with the result going to callBack.
		VersionDao.getInstance().upgrade(MainActivity.this, "APK_THEATRE", callBack);
	}

	/**
	 * tab index
	 */
	static int CurrentTab = 0;

	/**
	 * Tab Fragments
	 */
	private static Class mFragmentArray[] = {
			HomeNewFragment.class,
			BuyFragment.class,
			ServiceFragment.class,
			EventFragment.class
	};

	/**
	 * Tab Images
	 */
	private int mImageViewArray[] = {
			R.drawable.home_btn_selector,
			R.drawable.buy_btn_selector,
			R.drawable.service_btn_selector,
			R.drawable.event_btn_selector
	};

	/**
	 * Tab Text
	 */
	private String mTextViewArray[] = {"首页", "演出", "服务", "活动"};
	/**
	 * Top-bar titles per tab, read by onTabChanged at the same index as mTabIds; only the first
	 * entry differs from its tab label.
	 */
	private String mTextTittleArray[] = {"精选", "演出", "服务", "活动"};


	/**
	 * Tab TabIDs
	 */
	private String mTabIds[] = {"home", "buy", "service", "event"};

	private SlidingMenu mSlidingMenu;
	private ImageView messageHint;

	/**
	 * Tag of the selected tab, updated in onTabChanged.
	 */
	private String mCurrentTabTag;

	private SlidingFragment mSlidingFragment;
	private FragmentTabHost mTabHost;

	private LayoutInflater layoutInflater;

	/**
	 * Written to instance state and read back in initSlidingMenu under the key "mFragment".
	 */
	private Fragment mFragment;

	/**
	 * Tag of a fragment that every tab change detaches if it is attached.
	 */
	private String errorViewTag = "error_view_tag";

	/**
	 * 退出控制
	 */
	private long exitTime = 0;

	/**
	 * 侧滑菜单滑动时记录的最大偏移像素
	 */
	private int mTemPixel = 0;


	private TextView tx_title;
	private ImageView im_left;
	private ImageView im_right;
	private RelativeLayout layout_top;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when set, matching the null-tolerant restore in initSlidingMenu.
		if (mFragment != null) {
			getSupportFragmentManager().putFragment(outState, "mFragment", mFragment);
		}
	}

	/**
	 * 用户级别视图
	 */
	private TextView mTxtUserLevel;


	/**
	 * Builds tab index's indicator from the same position in the label and icon arrays.
	 */
	private View getTabItemView(int index) {
		XTTabButton xtTabButton = new XTTabButton(getContext());
		xtTabButton.setLabelText(mTextViewArray[index]);
		xtTabButton.setTabIconResource(mImageViewArray[index]);
		return xtTabButton;
	}

	/**
	 * Toggles, so it opens a closed menu and closes an open one; the top-left icon calls it.
	 */
	public void hideSlidingFragment() {
		if (mSlidingMenu != null) {
			mSlidingMenu.toggle();
		}
	}

	@Override
	public Context getContext() {
		return MainActivity.this;
	}

	/**
	 * Only ever closes the menu; it does nothing when the menu is closed or not yet created.
	 */
	public void checkSlidingFragment() {
		if (mSlidingMenu != null) {
			if (mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.toggle();
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// The fragment is looked up by tabId, which FragmentTabHost uses as the fragment tag, and
		// is shown again if hidden. The title comes from mTextTittleArray at the index whose
		// mTabIds entry equals tabId, so "buy" sets "演出".
		mCurrentTabTag = tabId;
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentTabTag);
		if (fragment != null) {
			if (fragment.isHidden()) {
				showFragment(fragment);
			}
		}
		for (int i = 0; i < mTabIds.length; i++) {
			if (tabId.equals(mTabIds[i])) {
				tx_title.setText(mTextTittleArray[i]);
			}
		}

		detachOtherFragment();
	}

	private void detachOtherFragment() {
		// Detaches the error-view fragment only when it exists and is still attached.
		Fragment errorViewFragment = getSupportFragmentManager().findFragmentByTag(errorViewTag);
		if (errorViewFragment != null && !errorViewFragment.isDetached()) {
			detachFragment(errorViewFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_left:
				if (mSlidingMenu != null) {
					hideSlidingFragment();
				}
				break;
			case R.id.im_right:
				Bundle bundle = new Bundle();
				bundle.putString(KEY_TYPE, KEY_TYPE_MAIN);
				startActivityWithExtras(MessageActivity.class, bundle);
				break;
		}
	}

	private void initTopLayout() {
		tx_title = findViewById(R.id.tx_title);
		im_left = findViewById(R.id.im_left);
		im_right = findViewById(R.id.im_right);
		messageHint = findViewById(R.id.message_hint);
		im_right.setVisibility(View.VISIBLE);
		layout_top = findViewById(R.id.Top_layout);
		// Starts with the first tab's title, which onTabChanged replaces on each switch.
		tx_title.setText(mTextTittleArray[0]);
		im_right.setImageResource(R.mipmap.common_nav_btn_massage);
		im_left.setImageResource(R.mipmap.common_nav_btn_me_n);
		im_left.setOnClickListener(this);
		im_right.setOnClickListener(this);
		mTxtUserLevel = findViewById(R.id.user_level);
	}

	public void updateSlidingFragment() {
		// mSlidingFragment is created in initView, so this must not be called before onCreate has
		// run.
		mSlidingFragment.updateData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu first; otherwise two presses within 2000 ms exit. Example: a
		// press at 10000 ms with exitTime 0 shows the toast and stores 10000; a press at 11500 is
		// 1500 ms later, so the application is released and the activity finishes. Returning true
		// keeps the default back handling from running.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.toggle();
			} else {
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					RYTApplication application = RYTApplication.getInstance();
					application.release();
					finish();
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void pageForword(Intent intent) {
		// An UNAUTHORIZED action extra opens LoginActivity with the same extra, and this activity
		// stays underneath it.
		String intentAction = intent.getStringExtra("action_msg_type");
		if ("UNAUTHORIZED".equals(intentAction)) {
			Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
			loginIntent.putExtra("action_msg_type", "UNAUTHORIZED");
			startActivity(loginIntent);
		}
	}

	private void showUpdateAlert(final Upgrade upgrade) {
		// Nothing is shown unless both a version and a download url are present.
		if (upgrade.version == null || upgrade.url == null)
			return;

		String localVer = StringUtil.getVersionName(this);
		// A dialog appears only when compareVersion returns a positive value for the server
		// version against the installed version name.
		if (StringUtils.compareVersion(upgrade.version, localVer) > 0) {
			AlertDialog dlg = new AlertDialog(this);
			// Flag "1" gives a dismissible dialog with a cancel button. Flag "2" gives one with no
			// cancel button that back and outside touches cannot dismiss. Any other flag shows
			// nothing.
			if ("1".equals(upgrade.flag)) {
				dlg.builder().setTitle(getString(R.string.upgrade_title))
						.setMsg(upgrade.info, 3)
						.setNegativeButton(getString(R.string.upgrade_cancel), null)
						.setPositiveButton(getString(R.string.upgrade_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VersionDao.getInstance().loadNewVersion(upgrade.url, MainActivity.this);
							}
						}).show();
			} else if ("2".equals(upgrade.flag)) {
				dlg.builder().setTitle(getString(R.string.upgrade_title))
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setMsg(upgrade.info, 3)
						.setPositiveButton(getString(R.string.upgrade_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VersionDao.getInstance().loadNewVersion(upgrade.url, MainActivity.this);
							}
						}).show();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		System.out.println(">>>" + intent.getStringExtra("title"));
		// Routes beacon intents delivered to the existing instance the same way init routes the
		// launch intent.
		doDistribute(intent);
	}

	private void doDistribute(Intent intent) {
		// Reads the beacon payload stored under DISTRIBUTE_INTENT; an intent without it does
		// nothing.
		IbeaconInfo mIbeaconInfo = (IbeaconInfo) intent.getSerializableExtra(DISTRIBUTE_INTENT);
		if (mIbeaconInfo != null) {
			//activity跳转
			Intent to = PagesUtil.buildIntent(RYTApplication.getInstance().getApplicationContext()
					, mIbeaconInfo.getTitle(), mIbeaconInfo.getAppactiontype(), mIbeaconInfo.getPageUrl());

			startActivityAnimation(to);
		}
	}

}
