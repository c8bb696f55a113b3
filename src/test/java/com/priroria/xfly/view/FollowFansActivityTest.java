/*
 * Robolectric tests of FollowFansActivity against a backend started once for the class. Each test
 * logs users in through Users, sets up follows with HttpAction (acting as the user logged in last)
 * or with follow() (posting as any user), and caches the user's profile in UserInfoManager before
 * opening the activity with EXTRA_USER_ID. The tests then read the pager's titles and, through
 * names() and buttons(), the rows of a FollowFansFragment list. Both helpers go through texts(),
 * which skips rows without the given view, such as the load-more footer.
 */
package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dravivan.sdklib.yueyunsdk.friend.entities.UserInfoBeen;
import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.libpano.LiveRoomManager;
import com.priroria.xfly.R;
import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.ralnelio.libhttp.service.HttpAction;
import com.ralnelio.libhttp.util.UserInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowFansActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void listsFollowsAndSearchesThem() throws Exception {
        String carl = Users.logIn("Carl");
        String cleo = Users.logIn("Cleo");
        String me = Users.logIn("Dana");
        // These two HttpAction calls act as the user logged in last, so this user follows both
        // others.
        Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().followUser(carl, 1, l));
        Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().followUser(cleo, 1, l));
        // The first user also follows back, which makes the follow count 2 and the fan count 1.
        follow(carl, me);
        // the profile screen caches the user before it opens this one
        UserInfoBeen self = Users.profile(me);
        UserInfoManager.getInstance().putUserInfoCache(me, self);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class).putExtra("EXTRA_USER_ID", me);
        FollowFansActivity screen = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        assertEquals("关注 2", screen.moudule_main_vp.getAdapter().getPageTitle(0));
        assertEquals("粉丝 1", screen.moudule_main_vp.getAdapter().getPageTitle(1));
        // Fragment 0 is the follows tab.
        FollowFansFragment follows = (FollowFansFragment) screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = follows.moudule_main_recycleView;
        await(() -> names(list).size() == 2);
        // The first row is the user who follows back, so its button text differs from the second
        // row's.
        assertEquals(Arrays.asList("互相关注", "已关注"), buttons(list));

        follows.moudule_main_et_search.setText("Cle");
        // Setting the text starts the search; the prefix Cle matches one of the two follows.
        await(() -> names(list).equals(Collections.singletonList("Cleo")));
        // a name that no follow has: an empty list
        follows.moudule_main_et_search.setText("Zz");
        await(() -> names(list).isEmpty());
    }

    @Test
    public void aSearchOfFansLoadsItsNextPageWithTheKeyword() throws Exception {
        List<String> fans = new ArrayList<>();
        // The zero-padded format gives names Fan 01 to Fan 11, so the keyword Fan 1 matches only
        // Fan 10 and Fan 11.
        for (int i = 1; i <= 11; i++) fans.add(Users.logIn(String.format("Fan %02d", i)));
        String me = Users.logIn("Hana");
        for (String fan : fans) follow(fan, me);
        UserInfoManager.getInstance().putUserInfoCache(me, Users.profile(me));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class).putExtra("EXTRA_USER_ID", me);
        FollowFansActivity screen = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        // The fans tab is at index 1 in both the pager and the fragment manager.
        screen.moudule_main_vp.setCurrentItem(1);
        FollowFansFragment fansTab = (FollowFansFragment) screen.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = fansTab.moudule_main_recycleView;
        // The unfiltered first page has to arrive before the keyword is typed.
        await(() -> !names(list).isEmpty());
        fansTab.moudule_main_et_search.setText("Fan 1");
        // the footer row asks for page 2, which has no more rows of the keyword
        await(() -> {
            View end = list.getChildAt(list.getChildCount() - 1).findViewById(com.chad.library.R.id.load_more_load_end_view);
            return end != null && end.getVisibility() == View.VISIBLE;
        });
        assertEquals(Arrays.asList("Fan 10", "Fan 11"), names(list));
        // The user follows none of the fans, so each row offers a follow back.
        assertEquals(Arrays.asList("回关", "回关"), buttons(list));

        // offline, the next page fails, and the list is told so that it can ask again
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Loopback.offline(() -> {
            fansTab.onLoadMore();
            await(() -> rows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
    }

    @Test
    public void invitesPickedFollowsToHostTheRoom() {
        String fred = Users.logIn("Fred");
        String me = Users.logIn("Gina");
        Loopback.<UserInfoBeen>http(l -> HttpAction.getHttpAction().followUser(fred, 1, l));
        LiveDetailBean room = new LiveDetailBean();
        room.setRoomName("Gina live");
        room.setChannelType(1);
        // the room screen holds the room the user is in
        LiveRoomManager.getInstance().setLiveDetail(Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().createRoomMsg(room, l)).data);
        UserInfoManager.getInstance().putUserInfoCache(me, Users.profile(me));

        // as the room screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class)
                .putExtra("EXTRA_USER_ID", me).putExtra("EXTRA_INVITE_COMPERE", 2);
        FollowFansActivity screen = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        assertEquals(3, screen.moudule_main_vp.getAdapter().getCount());
        assertEquals("观众 0", screen.moudule_main_vp.getAdapter().getPageTitle(2));
        // The title bar's more button acts as the confirm button for the invite.
        View confirm = screen.findViewById(R.id.moudule_base_title_rl_more);
        // nobody picked yet
        confirm.performClick();
        assertEquals("请选择你需要邀请的人", ShadowToast.getTextOfLatestToast());

        RecyclerView list = ((FollowFansFragment) screen.getSupportFragmentManager().getFragments().get(0)).moudule_main_recycleView;
        await(() -> names(list).equals(Collections.singletonList("Fred")));
        // Tapping the row adds that user's id to UserInfoManager's invite set.
        list.getChildAt(0).findViewById(R.id.moudule_main_item_ll_follows).performClick();
        assertTrue(UserInfoManager.getInstance().getInviteCompere().contains(fred));
        confirm.performClick();
        // After the invite is sent, the activity finishes itself, and a toast follows.
        await(screen::isFinishing);
        assertEquals("已邀请", ShadowToast.getTextOfLatestToast());
        // Clears the current room so other tests start without one.
        LiveRoomManager.getInstance().setLiveDetail(null);
    }

    /** The follow buttons' texts on the list's rows. */
    static List<String> buttons(RecyclerView list) {
        return texts(list, R.id.moudule_main_item_tv_follows);
    }

    /** Another phone's user follows whom, through the backend. */
    static void follow(String who, String whom) throws Exception {
        // The iid header is the acting user, and the JSON userId field is the user being followed.
        HttpURLConnection follow = (HttpURLConnection) new URL("http://app.liveroom.example:9050/tdapp/userInfo/followUser").openConnection();
        follow.setRequestProperty("iid", who);
        follow.setDoOutput(true);
        try (OutputStream out = follow.getOutputStream()) {
            // The command value 1 is the same value the tests pass to followUser.
            out.write(("{\"userId\":\"" + whom + "\",\"command\":1}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before the screen opens.
        assertEquals(200, follow.getResponseCode());
    }

    /** The names on the list's rows (the load-more footer row has none). */
    static List<String> names(RecyclerView list) {
        return texts(list, R.id.moudule_main_item_tv_name);
    }

    /** The texts of the view with that id on the list's rows that hold one. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }
}
