/*
 * Full-screen photo viewer that pages through a list of file ids, with one PhotoDisplayFragment
 * per page. startPreview puts the start index and the id list into the intent. initViews reads
 * them before bindViews sizes the adapter and the page label. The label shows the 1-based page
 * over the total and follows page changes. Back, by button or key, finishes with RESULT_OK,
 * carrying the id list, and plays a zoom-out exit animation.
 */
package com.priroria.libbase.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priroria.libbase.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoDisplayActivity extends BaseActivity {


    public final static int REQUEST_CODE = 100;

    public final static String EXTRA_KEY_FILE_ID = "EXTRA_FILE_ID";

    public final static String EXTRA_KEY_INDEX = "EXTRA_INDEX";

    public final static String EXTRA_KEY_FILES = "EXTRA_FILES";

    private TextView pageIndexView;
    private ImageButton backButton;

    private ArrayList<String> files = new ArrayList<>();

    private int index = 0;

    private ViewPager pager = null;

    private PhotoPagerAdapter adapter = null;


    private void readIntentExtras() {
        index = getIntent().getIntExtra(EXTRA_KEY_INDEX, 0);
        // The files extra is required: the list is replaced by it and then used without a null
        // check.
        files = getIntent().getStringArrayListExtra(EXTRA_KEY_FILES);
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        pageIndexView = (TextView) findViewById(R.id.tv_index);
        pager = (ViewPager) findViewById(R.id.pager_picture);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                updateIndexText(position + 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 0 is the pager's default item, so only a later start page needs setCurrentItem; the
        // listener then updates index.
        if (index > 0) {
            pager.setCurrentItem(index);
        }
        // With index 2 and 5 files, the label shows 3/5.
        updateIndexText(index + 1);
    }

    /**
     * Takes a 1-based page number, not the pager position.
     */
    private void updateIndexText(int index) {
        pageIndexView.setText(index + "/" + files.size());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.moudule_base_activity_picture_preview;
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        bindViews();
    }

    @Override
    protected void initData() {

    }

    protected void finishWithResult() {
        final Intent targetIntent = new Intent();
        targetIntent.putStringArrayListExtra(EXTRA_KEY_FILES, files);
        setResult(Activity.RESULT_OK, targetIntent);
        finish();
        // Called after finish, so the exit uses the zoom-out animation and no enter animation.
        overridePendingTransition(0, R.anim.moudule_base_pic_zoom_out);
    }

    @Override
    protected void onDestroy() {
        files.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that the result is set before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
         return super.onKeyDown(keyCode, event);
    }


    class PhotoPagerAdapter extends FragmentStatePagerAdapter {


        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can return a restored fragment without calling getItem, so
            // its file id is reset from the current list.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof PhotoDisplayFragment){
                ((PhotoDisplayFragment) obj).setFileId(files.get(position));
            }
            return obj;
        }

        @Override
        public PhotoDisplayFragment getItem(int position) {
            return PhotoDisplayFragment.newInstance(files.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * The ids are copied into an ArrayList because putStringArrayListExtra requires one.
     */
    public static void startPreview(Context context, int index, List<String> files) {
        context.startActivity(new Intent(context, PhotoDisplayActivity.class)
                .putExtra(EXTRA_KEY_INDEX, index)
                .putStringArrayListExtra(EXTRA_KEY_FILES, new ArrayList<>(files)));
    }


}
