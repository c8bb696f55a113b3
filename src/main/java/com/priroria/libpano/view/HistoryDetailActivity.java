/*
 * A history detail screen that reuses BaseHistoryDetailActivity and, after the base setup, makes
 * the inherited title view visible.
 */
package com.priroria.libpano.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priroria.libpano.R;

public class HistoryDetailActivity extends BaseHistoryDetailActivity {


    /**
     * Passes the room id as EXTRA_ROOM_ID and plays the open animation with no exit animation for
     * the calling screen.
     */
    public static void startHistoryDetail(Activity activity ,String roomId) {
        activity.startActivity(new Intent(activity, HistoryDetailActivity.class).putExtra("EXTRA_ROOM_ID", roomId));
        activity.overridePendingTransition(R.anim.moudule_pano_room_open, 0);

    }





    @Override
    protected void initViews() {
        super.initViews();
        moudule_pano_histort_title.setVisibility(View.VISIBLE);

    }




}
