/*
 * Adds a putaway control to the inherited history detail screen. The title's back icon clears the
 * held room state and closes the screen, and any other title click asks whether to toggle the held
 * room's up status through the inherited presenter.
 */
package com.priroria.libpano.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnelio.libmedia.musicplay.MusicPlayer;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.widget.dialog.TipDialog;
import com.priroria.libpano.R;
import com.priroria.libpano.LiveRoomManager;

public class PutawayHistoryActivity extends BaseHistoryDetailActivity {

    @Override
    protected void initViews() {
        super.initViews();
        moudule_pano_histort_show_putaway_title.setVisibility(View.VISIBLE);
        moudule_pano_histort_show_putaway_title.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clears the held room and stops the music player before finishing, so
                // playback does not outlive the screen.
                if (v.getId() == R.id.moudule_base_title_iv_black) {
                    LiveRoomManager.getInstance().setLiveDetail(null);
                    MusicPlayer.getInstance().stop();
                    finish();
                } else {
                    showPutawayDialog();
                }
            }
        });
    }

    private void showPutawayDialog() {
        final LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        // With no room held there is nothing to toggle, so the title click does nothing.
        if (liveDetail == null) return;

        final TipDialog dialog = new TipDialog(this);
        dialog.show();
        // Each label depends on getUpStatus: 0 selects one set of texts, and any other value
        // selects the other set.
        dialog.showDescDialog(liveDetail.getUpStatus() == 0 ? "是否上架精华" : "是否下架精华",
                liveDetail.getUpStatus() == 0 ? "您是否上架精华" : "您是否下架精华",
                liveDetail.getUpStatus() == 0 ? "上架" : "下架", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.moudule_base_rb_tip_dialog_confirm) {
                            // Sends the opposite status: 0 becomes 1, and any other value becomes
                            // 0.
                            presenter.setHistoryRoomUpStatus2(liveDetail.getRoomId(), liveDetail.getUpStatus() == 0 ? 1 : 0);
                        }
                        dialog.dismiss();
                    }
                });
    }

    public static void start(Activity context, String roomId) {
        context.startActivity(new Intent(context, PutawayHistoryActivity.class)
                .putExtra("EXTRA_ROOM_ID", roomId)
        );
        // Plays the open animation on the new screen and no animation on the screen being covered.
        context.overridePendingTransition(R.anim.moudule_pano_room_open, 0);
    }
}
