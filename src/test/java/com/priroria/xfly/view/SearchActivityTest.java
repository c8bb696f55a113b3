/*
 * Checks SearchActivity end to end against StandInServer: one keyword finds both a live room and
 * users, the user results let the searcher follow someone, and clearing the keyword hides
 * everything. All seeded names share the word Numbat, so a single keyword matches the room and
 * both users. Seeker logs in last, so it is Seeker who creates the room, searches and follows.
 */
package com.priroria.xfly.view;

import static com.dravivan.sdklib.yueyunsdk.Loopback.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.sdklib.yueyunsdk.voice.entities.LiveDetailBean;
import com.priroria.xfly.R;
import com.dravivan.sdklib.yueyunsdk.Loopback;
import com.ralnelio.libhttp.service.HttpAction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void servers() {
        // up before the app starts, as on a phone: the SDK connects when the Application starts
        StandInServer.start();
    }

    @Test
    public void findsRoomsAndUsersAndFollowsFromTheResults() {
        String quinn = Users.logIn("Numbat Quinn");
        Users.logIn("Numbat Quade");
        // Seeker, logged in last, is the account that creates the room below and does the
        // searching.
        Users.logIn("Seeker");
        LiveDetailBean room = new LiveDetailBean();
        room.setRoomName("Numbat hour");
        room.setChannelType(1);
        Loopback.<LiveDetailBean>http(l -> HttpAction.getHttpAction().createRoomMsg(room, l));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.moudule_main_et_search.setText("Numbat");
        // Typing sets off the search on its own, without a button; the pager turns visible once
        // results arrive.
        await(() -> search.moudule_main_vp_search.getVisibility() == View.VISIBLE);
        assertEquals(2, search.moudule_main_vp_search.getAdapter().getCount());
        assertEquals("直播", search.moudule_main_vp_search.getAdapter().getPageTitle(0));
        assertEquals("用户", search.moudule_main_vp_search.getAdapter().getPageTitle(1));

        // The user tab is selected first so that its fragment exists and can be found among the
        // manager's fragments.
        search.moudule_main_vp_search.setCurrentItem(1);
        SearchUserFragment users = (SearchUserFragment) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchUserFragment).findFirst().get();
        RecyclerView list = users.moudule_main_recycleView;
        // The list must show Quinn first, so child 0 below is Quinn's row and its follow button is
        // the one clicked.
        await(() -> FollowFansActivityTest.names(list).equals(Arrays.asList("Numbat Quinn", "Numbat Quade")));
        list.getChildAt(0).findViewById(R.id.moudule_main_item_ll_follows).performClick();
        // Quinn's profile, fetched while Seeker is logged in, reports the follow once it has
        // reached the backend.
        await(() -> Users.profile(quinn).isFollowStatus());

        // an empty keyword sends no search and hides the results
        search.moudule_main_et_search.setText("");
        // Checked without await: the results are hidden straight away when the text is cleared.
        assertEquals(View.GONE, search.moudule_main_vp_search.getVisibility());
        assertEquals(View.GONE, search.moudule_main_iv_close.getVisibility());
    }
}
