/*
 * Runs a keyword search as the user types and shows the results as tabs, one page per result
 * category that reports data. Each text change hides the tabs, and non-empty text also sends a
 * request. A reply is shown only if the field still holds the text it was sent for. showResults
 * refills the shared titles and fragments lists that SearchPagerAdapter reads, stores the keyword
 * in LiveRoomManager for the result pages, and then attaches the adapter again. onDestroy resets
 * that stored value.
 */
package com.priroria.xfly.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ralnelio.libhttp.been.HaveLiveTypeBean;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.dravivan.sdklib.yueyunsdk.utils.HandlerUtil;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.view.BaseRoomListFragment;
import com.priroria.xfly.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches run on every text change, and the result tabs are rebuilt from scratch each time a
 * response for the current text arrives.
 */
public class SearchActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.moudule_main_vp_search)
    QMUIViewPager moudule_main_vp_search;
    @BindView(R.id.moudule_main_xtablayout)
    XTabLayout moudule_main_xtablayout;
    @BindView(R.id.moudule_main_et_search)
    EditText moudule_main_et_search;
    @BindView(R.id.moudule_main_iv_close)
    ImageView moudule_main_iv_close;
    /**
     * Filled in step by showResults, one title per fragment at the same index; the adapter reads
     * both lists.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private SearchPagerAdapter pagerAdapter;


    @Override
    protected void initViews() {
        // Created once; showResults attaches this same adapter again after each result.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // Registers this activity as the watcher, so onTextChanged runs on every edit, including
        // setText from the close icon.
        moudule_main_et_search.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        HandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moudule_main_et_search.requestFocus();
                showKeyboard(moudule_main_et_search);
            }
        }, 300L);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the UMShareAPI instance as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the value that showResults stored in LiveRoomManager when this screen closes.
        LiveRoomManager.getInstance().setPassword("");
    }


    @OnClick({R.id.moudule_main_iv_black, R.id.moudule_main_iv_close})
    public void onSearchClick(View view) {
        int i = view.getId();
        if (i == R.id.moudule_main_iv_black) {
            finish();
        } else if (i == R.id.moudule_main_iv_close) {
            // Clearing the text fires onTextChanged with empty text, which hides the tabs and the
            // close icon and sends no request.
            moudule_main_et_search.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tabs hide on every edit, including one that empties the field, and stay hidden until a
        // matching response arrives.
        moudule_main_vp_search.setVisibility(View.GONE);
        moudule_main_xtablayout.setVisibility(View.GONE);
        String name = s.toString();
        if (!TextUtils.isEmpty(name)) {
            moudule_main_iv_close.setVisibility(View.VISIBLE);
            // Every keystroke sends a request. Responses may come back out of order, so only a
            // response for the current text rebuilds the tabs.
            searchKeywords(name);
        } else {
            moudule_main_iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * Failures are ignored, so after a failed search the tabs stay hidden.
     */
    private void searchKeywords(final String keyword) {
        HttpAction.getHttpAction().getKeywordsResult(keyword, new OnHttpRequestListener<List<HaveLiveTypeBean>>() {
            @Override
            public void onSuccess(List<HaveLiveTypeBean> data) {
                // For example, typing "a" and then "ab" sends two requests. If the reply for "a"
                // arrives last, the field holds "ab" and that reply is dropped.
                if (keyword.equals(moudule_main_et_search.getText().toString())) {
                    showResults(data, keyword);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void showResults(List<HaveLiveTypeBean> list, String keyword) {
        // Set to true if any entry reports a value; entries without a value add no tab.
        boolean hasValue = false;
        titles.clear();
        fragments.clear();
        // The result fragments read the keyword back from here
        LiveRoomManager.getInstance().setPassword(keyword);
        // Tab order follows the response order. Channel types 1 to 3 each get a room list fragment
        // for that type, and type 4 gets a user search fragment. Any other type adds no tab even
        // when it has a value.
        for (int i = 0; i < list.size(); i++) {
            HaveLiveTypeBean haveLiveTypeBean = list.get(i);
            if (haveLiveTypeBean.isHasValue()) {
                hasValue = true;

                if (haveLiveTypeBean.getChannelType() == 1) {
                    titles.add(getString(R.string.moudule_pano_string_live));   //直播
                    BaseRoomListFragment fragment = BaseRoomListFragment.newInstance(true, 1);
                    fragments.add(fragment);
                } else if (haveLiveTypeBean.getChannelType() == 2) {
                    titles.add(getString(R.string.moudule_pano_string_foreshow));     // 预告
                    BaseRoomListFragment fragment = BaseRoomListFragment.newInstance(true, 2);
                    fragments.add(fragment);
                } else if (haveLiveTypeBean.getChannelType() == 3) {
                    titles.add(getString(R.string.moudule_pano_string_history));   //历史
                    BaseRoomListFragment fragment = BaseRoomListFragment.newInstance(true, 3);
                    fragments.add(fragment);
                } else if (haveLiveTypeBean.getChannelType() == 4) {
                    titles.add(getString(R.string.moudule_pano_string_user));   //用户
                    SearchUserFragment fragment = SearchUserFragment.newInstance();
                    fragments.add(fragment);
                }
            }
        }
        if (hasValue) {
            moudule_main_vp_search.setVisibility(View.VISIBLE);
            moudule_main_xtablayout.setVisibility(View.VISIBLE);
        } else {
            moudule_main_vp_search.setVisibility(View.GONE);
            moudule_main_xtablayout.setVisibility(View.GONE);
        }
        // Setting the adapter again and then notifying makes the pager and the tab layout read the
        // refilled lists.
        moudule_main_vp_search.setAdapter(pagerAdapter);
        moudule_main_xtablayout.setupWithViewPager(moudule_main_vp_search);
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * An inner class, so it reads the activity's titles and fragments lists directly.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {

        private final FragmentManager fragmentManager;

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            // The count comes from titles; it matches fragments because showResults adds to both
            // lists together.
            return titles.size();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Each fragment's hash serves as its item id, so FragmentPagerAdapter treats fragments
         * from a new result as new items. It does not reuse the ones it cached under the same
         * position.
         */
        @Override
        public long getItemId(int position) {
            if (fragments.size() > 0) {
                return fragments.get(position).hashCode();
            }
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside titles; with three titles, position 4 reads index
            // 1. The title is shown in upper case.
            return titles.get(position % titles.size()).toUpperCase();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
