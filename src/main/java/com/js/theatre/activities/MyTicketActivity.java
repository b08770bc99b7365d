/*
 * Shows the signed-in user's coupons in two swipeable tabs, voucher coupons first and recharge
 * coupons second, with a right-hand title button that opens the coupon history screen. init fills
 * the tab titles through obtainTitleData, and initView later reads those titles to size the pager,
 * so the titles must be in place before setUpView runs. The inner adapter pairs each fragment with
 * the title at the same index.
 */
package com.js.theatre.activities;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.fragment.CouponFragment;
import com.js.theatre.fragment.RechargeTicketFragment;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.annotation.MustLogin;

@MustLogin(true)
public class MyTicketActivity extends BaseTheatreActivity {

    private TabLayout ticketTab;
    private ViewPager ticketViewPager;
    private Button btn_history;
    /**
     * Its entries pair with titleData by index, so the order of adds decides which title each page
     * gets.
     */
    private List<Fragment> fragmentList;
    private MyViewPagerAdapter viewPagerAdapter;
    private RechargeTicketFragment rechargeTicketFragment;
    private CouponFragment couponFragment;
    //viewpager的标题
    private List<String> titleData;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_my_ticket;
    }

    @Override
    protected void init() {
        super.init();

        obtainTitleData();
    }

    @Override
    protected void setUpView() {
        ticketTab = $(R.id.ticket_tabs);
        ticketViewPager = $(R.id.ticket_viewpager);

        initView();

    }

    //卡券历史
    @Override
    protected void onSubmitClick(View v) {
        startActivityWithoutExtras(TicketHistoryActivity.class);
    }

    private void initView() {
        setTitle("我的卡券");
        showRightBtn("历史卡券", true);

        fragmentList=new ArrayList<Fragment>();
        rechargeTicketFragment=RechargeTicketFragment.newInstance();

        couponFragment = CouponFragment.newInstance();

        fragmentList = new ArrayList<Fragment>();
        // Index 0 pairs with "代金券" and index 1 with "充值券", so swapping these adds would mislabel
        // both tabs.
        fragmentList.add(couponFragment);
        fragmentList.add(rechargeTicketFragment);

        viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleData);
        ticketViewPager.setAdapter(viewPagerAdapter);
        // With two titles the limit is 1, so both pages stay alive and switching tabs does not
        // rebuild either fragment.
        ticketViewPager.setOffscreenPageLimit(titleData.size()-1);

        // The tabs take their labels from the adapter's getPageTitle.
        ticketTab.setupWithViewPager(ticketViewPager);
    }

    /**
     * 初始化标题数据
     **/
    private void obtainTitleData() {
        // The list is only created when absent, so a second call would append the two titles again
        // and leave four entries.
        if (titleData == null) {
            titleData = new ArrayList<>();
        }
        titleData.add("代金券");
        titleData.add("充值券");

    }


    class MyViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> titleList;

        public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> list) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the outer titleData, not from the adapter's own lists, so
            // fragmentList must hold at least as many entries or getItem throws
            // IndexOutOfBoundsException.
            return titleData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }


}
