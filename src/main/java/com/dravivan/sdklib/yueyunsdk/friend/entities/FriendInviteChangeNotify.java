package com.dravivan.sdklib.yueyunsdk.friend.entities;

/**
 * Tells the UI of a new friend invite.
 */
public class FriendInviteChangeNotify {

    private FriendInvite friendInvite;

    public FriendInviteChangeNotify(FriendInvite friendInvite) {
        this.friendInvite = friendInvite;
    }
}
