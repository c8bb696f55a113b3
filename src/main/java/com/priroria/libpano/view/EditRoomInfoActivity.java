/*
 * Edits the current live room's name and introduction. initData fills both fields from the room
 * detail held by LiveRoomManager. The title bar's confirm button validates the trimmed text and
 * sends it with that room's id, closing the screen once the server accepts it.
 */
package com.priroria.libpano.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libbase.view.BaseActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;

public class EditRoomInfoActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R2.id.moudule_pano_et_edit_live_title)
    EditText moudule_pano_et_edit_live_title;
    @BindView(R2.id.moudule_pano_et_edit_live_desc)
    EditText moudule_pano_et_edit_live_desc;
    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_edit_room_info;
    }

    @Override
    protected void initData() {
        // The fields start with the room's current name and introduction from the shared detail.
        LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();
        moudule_pano_et_edit_live_title.setText(liveDetail.getRoomName());
        moudule_pano_et_edit_live_desc.setText(liveDetail.getIntroduction());

    }

    @Override
    protected void initViews() {
        baseTitleView.setOnBaseTitleClick(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moudule_base_title_iv_black) {
            finish();
        } else if (v.getId() == R.id.moudule_base_title_rl_more) {
            // Both values are trimmed, so whitespace-only input counts as empty and is rejected.
            // The title is checked first, so if both are blank only the title prompt shows.
            String title = moudule_pano_et_edit_live_title.getText().toString().trim();
            String desc = moudule_pano_et_edit_live_desc.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_live_title));
                return;
            }
            if (TextUtils.isEmpty(desc)) {
                ToastUtils.show(getString(R.string.moudule_pano_string_please_wirter_live_desc));

                return;
            }
            // The detail is read again at save time only for the room id; the edited text is what
            // gets sent.
            LiveDetailBean liveDetail = LiveRoomManager.getInstance().getLiveDetail();

            HttpAction.getHttpAction().updateRoom(liveDetail.getRoomId(), title, desc,
                    new OnHttpRequestListener<LiveDetailBean>() {
                        @Override
                        public void onSuccess(LiveDetailBean bean) {
                            // Only a successful update closes the screen. On failure the message
                            // is shown and the edits stay in the fields.
                            finish();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            ToastUtils.show(errMsg);
                        }
                    });
        }

    }
}
