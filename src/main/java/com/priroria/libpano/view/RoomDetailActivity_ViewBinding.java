/*
 * Binds the views of a room detail screen into fields of RoomDetailActivity and routes clicks on
 * eighteen of those views to its single onAudioRoomClick handler. The constructor looks up each
 * view by id under a root view, casts it to the field's declared type and stores it on the
 * activity. Clickable views also get a debouncing listener and are kept in this object's own
 * fields. unbind reverses this: it nulls every activity field, then detaches each stored listener.
 * It must therefore run once, after the constructor, and never again.
 */
package com.priroria.libpano.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroria.libbase.widget.ShadowLayoutNew;
import com.priroria.libpano.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Holds the activity until unbind, so a second call can be detected. The eighteen View fields
 * below exist so unbind can remove the listeners it attached, because eight of those views have no
 * field on the activity.
 */
public class RoomDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value here marks the binding as
     * already released.
     */
    private RoomDetailActivity target;

    /**
     * Each of these holds a view that got a click listener, whether or not the activity also keeps
     * it in a field. unbind reads them without a null check, so the constructor must set every
     * one.
     */
    private View lookAudienceView;
    private View roomShareView;
    private View roomEditInfoView;
    private View deleteSpokesmanView;
    private View addPhotoView;
    private View backCurrentPhotoView;
    private View editPhotoView;
    private View handsupView;
    private View allMuteView;
    private View leaveView;
    private View pullDownTvView;
    private View pullDownIvView;
    private View notifyView;
    private View moreView;
    private View questionView;
    private View compereMicView;
    private View sendView;
    private View addHeadviewView;

    /**
     * Uses the window's decor view as the search root, so every id below is looked up across the
     * whole activity window. The activity's content view must already be set, or the required
     * lookups fail.
     */
    @UiThread
    public RoomDetailActivity_ViewBinding(RoomDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view, in layout order. The first missing id or wrong view type stops
     * binding with an exception, and fields already assigned on the activity keep their values.
     */
    @UiThread
    public RoomDetailActivity_ViewBinding(final RoomDetailActivity target, View source) {
        this.target = target;

        // Reused as a scratch slot for each view that needs both a field and a listener, so one
        // lookup serves the cast, the store and the wiring.
        View view;
        // The description string names both the field and the handler. findRequiredView puts it in
        // the exception message when the id is absent from source, which is how a missing view is
        // reported.
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_tv_look_audience, "field 'moudule_pano_live_tv_look_audience' and method 'onAudioRoomClick'");
        // castView checks the found view against TextView, so a mismatched layout type fails here
        // rather than later at first use.
        target.moudule_pano_live_tv_look_audience = Utils.castView(view, R.id.moudule_pano_live_tv_look_audience, "field 'moudule_pano_live_tv_look_audience'", TextView.class);
        lookAudienceView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled in the same main-thread pass. Its guard is shared by all such listeners,
        // so rapid taps across different bound views also collapse to one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the final target parameter, so the activity
                // stays reachable from the view until unbind sets the listener to null.
                // onAudioRoomClick receives the clicked view and must tell the cases apart by its
                // id.
                target.onAudioRoomClick(p0);
            }
        });
        // Display-only views are looked up and cast in one call and get no listener, so they need
        // no entry among this object's fields.
        target.moudule_pano_live_tv_roomId = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_roomId, "field 'moudule_pano_live_tv_roomId'", TextView.class);
        target.moudule_pano_live_tv_roomName = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_roomName, "field 'moudule_pano_live_tv_roomName'", TextView.class);
        target.moudule_pano_tv_live_detail_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_live_detail_desc, "field 'moudule_pano_tv_live_detail_desc'", TextView.class);
        // Views of library widget types such as QMUIRoundButton are cast the same way; the
        // declared class must match what the layout inflates for that id.
        target.moudule_pano_live_tv_playback = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_playback, "field 'moudule_pano_live_tv_playback'", QMUIRoundButton.class);
        target.moudule_pano_live_tv_living = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_living, "field 'moudule_pano_live_tv_living'", QMUIRoundButton.class);
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_room_share, "field 'moudule_pano_live_rl_room_share' and method 'onAudioRoomClick'");
        target.moudule_pano_live_rl_room_share = Utils.castView(view, R.id.moudule_pano_live_rl_room_share, "field 'moudule_pano_live_rl_room_share'", RelativeLayout.class);
        roomShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_room_edit_info, "field 'moudule_pano_live_rl_room_edit_info' and method 'onAudioRoomClick'");
        target.moudule_pano_live_rl_room_edit_info = Utils.castView(view, R.id.moudule_pano_live_rl_room_edit_info, "field 'moudule_pano_live_rl_room_edit_info'", RelativeLayout.class);
        roomEditInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        target.moudule_pano_live_iv_room_edit_info = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_room_edit_info, "field 'moudule_pano_live_iv_room_edit_info'", ImageView.class);
        target.moudule_pano_live_iv_spokesman_headview = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_spokesman_headview, "field 'moudule_pano_live_iv_spokesman_headview'", QMUIRadiusImageView.class);
        target.moudule_pano_live_iv_spokesman_name = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_spokesman_name, "field 'moudule_pano_live_iv_spokesman_name'", TextView.class);
        target.moudule_pano_live_tv_spokesman_tip = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_spokesman_tip, "field 'moudule_pano_live_tv_spokesman_tip'", TextView.class);
        target.moudule_pano_live_iv_spokesman_mic_status = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_spokesman_mic_status, "field 'moudule_pano_live_iv_spokesman_mic_status'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_iv_delete_spokesman, "field 'moudule_pano_live_iv_delete_spokesman' and method 'onAudioRoomClick'");
        target.moudule_pano_live_iv_delete_spokesman = Utils.castView(view, R.id.moudule_pano_live_iv_delete_spokesman, "field 'moudule_pano_live_iv_delete_spokesman'", ImageView.class);
        deleteSpokesmanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        // ViewPager and RecyclerView fields are only assigned here; setting adapters and pages is
        // left to the activity.
        target.moudule_pano_live_vp_photo = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_vp_photo, "field 'moudule_pano_live_vp_photo'", ViewPager.class);
        target.moudule_pano_live_ll_courseware_parent = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_ll_courseware_parent, "field 'moudule_pano_live_ll_courseware_parent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_ll_add_photo, "field 'moudule_pano_live_ll_add_photo' and method 'onAudioRoomClick'");
        target.moudule_pano_live_ll_add_photo = Utils.castView(view, R.id.moudule_pano_live_ll_add_photo, "field 'moudule_pano_live_ll_add_photo'", LinearLayout.class);
        addPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        target.moudule_pano_live_tv_photo_count = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_photo_count, "field 'moudule_pano_live_tv_photo_count'", TextView.class);
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_tv_back_current_photo, "field 'moudule_pano_live_tv_back_current_photo' and method 'onAudioRoomClick'");
        target.moudule_pano_live_tv_back_current_photo = Utils.castView(view, R.id.moudule_pano_live_tv_back_current_photo, "field 'moudule_pano_live_tv_back_current_photo'", TextView.class);
        backCurrentPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_tv_edit_photo, "field 'moudule_pano_live_tv_edit_photo' and method 'onAudioRoomClick'");
        target.moudule_pano_live_tv_edit_photo = Utils.castView(view, R.id.moudule_pano_live_tv_edit_photo, "field 'moudule_pano_live_tv_edit_photo'", TextView.class);
        editPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        target.moudule_pano_live_rl_courseware_desc = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_rl_courseware_desc, "field 'moudule_pano_live_rl_courseware_desc'", RelativeLayout.class);
        target.moudule_pano_live_rlv_compere = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_rlv_compere, "field 'moudule_pano_live_rlv_compere'", RecyclerView.class);
        target.moudule_pano_live_rcv_handup_list = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_rcv_handup_list, "field 'moudule_pano_live_rcv_handup_list'", RecyclerView.class);
        target.moudule_pano_live_rcv_chat = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_rcv_chat, "field 'moudule_pano_live_rcv_chat'", RecyclerView.class);
        target.moudule_pano_live_ll_compere = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_ll_compere, "field 'moudule_pano_live_ll_compere'", LinearLayout.class);
        target.moudule_pano_live_ll_audience = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_ll_audience, "field 'moudule_pano_live_ll_audience'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_ll_handsup, "field 'moudule_pano_live_ll_handsup' and method 'onAudioRoomClick'");
        target.moudule_pano_live_ll_handsup = Utils.castView(view, R.id.moudule_pano_live_ll_handsup, "field 'moudule_pano_live_ll_handsup'", LinearLayout.class);
        handsupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        target.moudule_pano_live_iv_handsup = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_handsup, "field 'moudule_pano_live_iv_handsup'", ImageView.class);
        target.moudule_pano_live_tv_handsup = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_handsup, "field 'moudule_pano_live_tv_handsup'", TextView.class);
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_all_mute, "field 'moudule_pano_live_rl_all_mute' and method 'onAudioRoomClick'");
        target.moudule_pano_live_rl_all_mute = Utils.castView(view, R.id.moudule_pano_live_rl_all_mute, "field 'moudule_pano_live_rl_all_mute'", RelativeLayout.class);
        allMuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        target.moudule_pano_live_iv_all_mute = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_all_mute, "field 'moudule_pano_live_iv_all_mute'", ImageView.class);
        target.moudule_pano_live_iv_compere_mic = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_iv_compere_mic, "field 'moudule_pano_live_iv_compere_mic'", ImageView.class);
        // The leave view goes through the same onAudioRoomClick entry as every other control here,
        // so what leaving does depends entirely on that method's handling of this id.
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_tv_leave, "field 'moudule_pano_live_tv_leave' and method 'onAudioRoomClick'");
        target.moudule_pano_live_tv_leave = Utils.castView(view, R.id.moudule_pano_live_tv_leave, "field 'moudule_pano_live_tv_leave'", TextView.class);
        leaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        target.moudule_pano_live_tv_keep_time = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_tv_keep_time, "field 'moudule_pano_live_tv_keep_time'", TextView.class);
        // Bound as EditText, so the layout must use EditText or a subclass of it for this id.
        target.moudule_pano_live_et_messageContent = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_et_messageContent, "field 'moudule_pano_live_et_messageContent'", EditText.class);
        target.moudule_pano_tv_mic_status = Utils.findRequiredViewAsType(source, R.id.moudule_pano_tv_mic_status, "field 'moudule_pano_tv_mic_status'", TextView.class);
        // ShadowLayoutNew comes from the shared widget module; the cast still has to match the
        // layout's class or a subclass of it.
        target.moudule_pano_live_sd_handsup = Utils.findRequiredViewAsType(source, R.id.moudule_pano_live_sd_handsup, "field 'moudule_pano_live_sd_handsup'", ShadowLayoutNew.class);
        target.moudule_pano_ll_compere_spokesman = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_compere_spokesman, "field 'moudule_pano_ll_compere_spokesman'", LinearLayout.class);
        target.moudule_pano_ll_bottom_compere_audience = Utils.findRequiredViewAsType(source, R.id.moudule_pano_ll_bottom_compere_audience, "field 'moudule_pano_ll_bottom_compere_audience'", RelativeLayout.class);
        target.moudule_pano_room_rb_red = Utils.findRequiredViewAsType(source, R.id.moudule_pano_room_rb_red, "field 'moudule_pano_room_rb_red'", QMUIRoundButton.class);
        // From here on each view is wired for clicks only. The description names just the method,
        // nothing is stored on the activity, and the local field is the sole reference used later
        // to detach the listener.
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_tv_pull_down, "method 'onAudioRoomClick'");
        pullDownTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        // The pull-down text and image have separate ids and separate listeners, but both call the
        // same handler, which then sees whichever view was tapped.
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_iv_pull_down, "method 'onAudioRoomClick'");
        pullDownIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_notify, "method 'onAudioRoomClick'");
        notifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_iv_more, "method 'onAudioRoomClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_ll_question, "method 'onAudioRoomClick'");
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_compere_mic, "method 'onAudioRoomClick'");
        compereMicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        // The send control is bound only as a plain View, so its concrete type is never checked
        // here.
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rb_send, "method 'onAudioRoomClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moudule_pano_live_rl_add_headview, "method 'onAudioRoomClick'");
        addHeadviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAudioRoomClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomDetailActivity target = this.target;
        // A second unbind finds target already null and throws, so a double release shows up as an
        // error instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the field loop means a failure partway through still
        // leaves the binding marked as released.
        this.target = null;

        // Nulling the activity's fields lets the views be collected even if the activity instance
        // lives on. Code that touches these fields after unbind gets null.
        target.moudule_pano_live_tv_look_audience = null;
        target.moudule_pano_live_tv_roomId = null;
        target.moudule_pano_live_tv_roomName = null;
        target.moudule_pano_tv_live_detail_desc = null;
        target.moudule_pano_live_tv_playback = null;
        target.moudule_pano_live_tv_living = null;
        target.moudule_pano_live_rl_room_share = null;
        target.moudule_pano_live_rl_room_edit_info = null;
        target.moudule_pano_live_iv_room_edit_info = null;
        target.moudule_pano_live_iv_spokesman_headview = null;
        target.moudule_pano_live_iv_spokesman_name = null;
        target.moudule_pano_live_tv_spokesman_tip = null;
        target.moudule_pano_live_iv_spokesman_mic_status = null;
        target.moudule_pano_live_iv_delete_spokesman = null;
        target.moudule_pano_live_vp_photo = null;
        target.moudule_pano_live_ll_courseware_parent = null;
        target.moudule_pano_live_ll_add_photo = null;
        target.moudule_pano_live_tv_photo_count = null;
        target.moudule_pano_live_tv_back_current_photo = null;
        target.moudule_pano_live_tv_edit_photo = null;
        target.moudule_pano_live_rl_courseware_desc = null;
        target.moudule_pano_live_rlv_compere = null;
        target.moudule_pano_live_rcv_handup_list = null;
        target.moudule_pano_live_rcv_chat = null;
        target.moudule_pano_live_ll_compere = null;
        target.moudule_pano_live_ll_audience = null;
        target.moudule_pano_live_ll_handsup = null;
        target.moudule_pano_live_iv_handsup = null;
        target.moudule_pano_live_tv_handsup = null;
        target.moudule_pano_live_rl_all_mute = null;
        target.moudule_pano_live_iv_all_mute = null;
        target.moudule_pano_live_iv_compere_mic = null;
        target.moudule_pano_live_tv_leave = null;
        target.moudule_pano_live_tv_keep_time = null;
        target.moudule_pano_live_et_messageContent = null;
        target.moudule_pano_tv_mic_status = null;
        target.moudule_pano_live_sd_handsup = null;
        target.moudule_pano_ll_compere_spokesman = null;
        target.moudule_pano_ll_bottom_compere_audience = null;
        target.moudule_pano_room_rb_red = null;

        // Removing each listener breaks the link from the view to the anonymous listener that
        // captured the activity. The fields are then nulled, so this object keeps no views either.
        lookAudienceView.setOnClickListener(null);
        lookAudienceView = null;
        roomShareView.setOnClickListener(null);
        roomShareView = null;
        roomEditInfoView.setOnClickListener(null);
        roomEditInfoView = null;
        deleteSpokesmanView.setOnClickListener(null);
        deleteSpokesmanView = null;
        addPhotoView.setOnClickListener(null);
        addPhotoView = null;
        backCurrentPhotoView.setOnClickListener(null);
        backCurrentPhotoView = null;
        editPhotoView.setOnClickListener(null);
        editPhotoView = null;
        handsupView.setOnClickListener(null);
        handsupView = null;
        allMuteView.setOnClickListener(null);
        allMuteView = null;
        leaveView.setOnClickListener(null);
        leaveView = null;
        pullDownTvView.setOnClickListener(null);
        pullDownTvView = null;
        pullDownIvView.setOnClickListener(null);
        pullDownIvView = null;
        notifyView.setOnClickListener(null);
        notifyView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        questionView.setOnClickListener(null);
        questionView = null;
        compereMicView.setOnClickListener(null);
        compereMicView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        // This is the last of the eighteen wired views. A view given a listener in the constructor
        // needs a matching pair of lines here, or its listener keeps the activity reachable.
        addHeadviewView.setOnClickListener(null);
        addHeadviewView = null;
    }
}
