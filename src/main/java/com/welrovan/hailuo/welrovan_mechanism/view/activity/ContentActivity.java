/*
 * Runs the main screen: a bottom CommonTabLayout and a ViewPager of four fragments that follow
 * each other, with the toolbar title set per page. onCreate binds views, builds tab entities from
 * three parallel arrays, reads the office name from SharedPreferences and then wires tabs, pager
 * and adapter in initUI. The activity is registered on the default EventBus between onCreate and
 * onDestroy, and each Event sets or hides the badge on the message tab. If the client reports no
 * login, LoginActivity is opened and this activity finishes.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.TabEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Event;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.fragment.IndexFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.fragment.MessageFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.fragment.MyFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.fragment.UserFragment;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 内容框架
 */
public class ContentActivity extends BaseActivity {
    /**
     * Titles, selected icons and unselected icons are parallel arrays indexed by tab position. The
     * loop in onCreate reads all three at each index of mTitles, so they must keep the same
     * length. mTitles.length also sets the pager's page count.
     */
    private String[] mTitles = {"首页", "用户", "消息", "设置"};
    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    private IndexFragment indexFragment;
    private UserFragment userFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    private int[] mIconUnselectIds = {
            R.mipmap.tab_home_unselect, R.mipmap.tab_hospital_unselect,
            R.mipmap.tab_message_unselect, R.mipmap.tab_personal_unselect};
    private int[] mIconSelectIds = {
            R.mipmap.tab_home_select, R.mipmap.tab_hospital_select,
            R.mipmap.tab_message_select, R.mipmap.tab_personal_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int msg;
    private String officeName;
    private LLMToolbar toolbar;

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, ContentActivity.class);
        // Starts the screen with no extras; everything it shows comes from SharedPreferences and
        // the client.
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        findById();
        // Registered after findById because onEvent uses mTabLayout; onDestroy removes this
        // registration.
        EventBus.getDefault().register(this);
        //加载图标
        for (int i = 0; i < mTitles.length; i++) {
            // Index 2, for example, pairs "消息" with tab_message_select and tab_message_unselect.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        //获取机构名称
        officeName = getSharedPreferences("test", Context.MODE_PRIVATE).getString("officeName", "");
        toolbar.setTitle(officeName);

        initUI();

        // The login check runs after the UI is built, so a logged-out user briefly gets the full
        // layout before LoginActivity starts and this activity finishes.
        if (!LLMClient.getInstance().isLoggedIn()) {
            LoginActivity.startActivity(ContentActivity.this);
            finish();
        }
    }

    /**
     * Delivered on the main thread, so the tab badge can be changed directly. Index 2 is the "消息"
     * tab; a count of 0 hides its badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        msg = event.getMsg();
        Log.i("TAG", "msg:" + msg);
        if (msg != 0) {
            mTabLayout.showMsg(2, msg);
        } else {
            mTabLayout.hideMsg(2);
        }
    }

    private void initUI() {
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager, and the page listener below moves the tab in
                // step, so each control keeps the other in sync.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Keeps up to two pages on each side of the current one. With four pages, page 0 is
        // released only while page 3 is shown, and page 3 only while page 0 is shown; a released
        // page is built again through getItem.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                // Tab taps reach this point too, through setCurrentItem whenever the position
                // changes, so after onCreate the title changes only here.
                initToolbar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                //位置从0开始
                List<Fragment> fragments = new ArrayList<Fragment>();
                // Each call builds all four fragments anew and returns the one at position, so 2
                // gives the MessageFragment. The four fields then hold only the instances from the
                // latest call.
                indexFragment = new IndexFragment();
                userFragment = new UserFragment();
                messageFragment = new MessageFragment();
                myFragment = new MyFragment();
                fragments.add(indexFragment);
                fragments.add(userFragment);
                fragments.add(messageFragment);
                fragments.add(myFragment);
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }
        });
    }

    /**
     * Page 0 shows the office name read in onCreate, and pages 1 to 3 show their tab title. Any
     * other position leaves the title unchanged.
     */
    void initToolbar(int position) {
        switch (position) {
            case 0:
                toolbar.setTitle(officeName);
                break;
            case 1:
                toolbar.setTitle(mTitles[position]);
                break;
            case 2:
                toolbar.setTitle(mTitles[position]);
                break;
            case 3:
                toolbar.setTitle(mTitles[position]);
                break;
        }
    }

    private void findById() {
        toolbar = findViewById(R.id.main_toolbar);
        mTabLayout = findViewById(R.id.content_bottomTabLayout);
        mViewPager = findViewById(R.id.content_viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
