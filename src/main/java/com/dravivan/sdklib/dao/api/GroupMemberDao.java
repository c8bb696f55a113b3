/*
 * Describes the local group member table, whose rows pair a GROUP_ID with a USER_ID along with an
 * entry timestamp and a role. It also declares the operations that insert, query, update and
 * delete those rows. AUTO_KEY takes position 0, which shifts GROUP_ID to 1 and USER_ROLE to 4. In
 * the other group tables GROUP_ID is at 0.
 */
package com.dravivan.sdklib.dao.api;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupUserEntity;

import java.util.List;

public interface GroupMemberDao extends SchemaCallback {

    public final static String GROUP_MEMBER_TABLE = "GroupMemberTable";

    public final static String AUTO_KEY_COLUMN = "AUTO_KEY";

    public final static String GROUP_ID_COLUMN = "GROUP_ID";

    public final static int AUTO_KEY_INDEX = 0;

    public final static int GROUP_ID_INDEX = 1;

    public final static String USER_ID_COLUMN = "USER_ID";

    public final static int USER_ID_INDEX = 2;

    public final static String ENTER_TIMESTAMP_COLUMN = "ENTER_TIMESTAMP";

    public final static int ENTER_TIMESTAMP_INDEX = 3;

    public final static String USER_ROLE_COLUMN = "USER_ROLE";

    public final static int USER_ROLE_INDEX = 4;

    /**
     * This position sits one past USER_ROLE_INDEX and has no column name.
     */
    public final static int GROUP_MEMBER_EXTRA_INDEX = 5;


    public GroupUserEntity queryGroupUser(String groupId, int userId);

    public void updateMemberRole(String field, int role, int userId);

    public void insertMembers(List<UserEntity> members, String groupId);

    /**
     * Takes the group id as a long and also takes a String named memberId, unlike the String group
     * ids used elsewhere in this interface.
     */
    public void insertMemberIds(List<Integer> members, String memberId, long groupId);

    public void queryMembersByNick(List<UserEntity> members, String groupId, String nameLike);

    public void queryAllMembersNoCreate(final List<GroupUserEntity> users, final String groupId, final boolean needMySelf);

    public void updateGroupMembers(final List<GroupUserEntity> users, final String groupId);

    public boolean hasMemberWithRole(final String groupId, int role);

    public void queryAllMembers(final List<GroupUserEntity> memberList, final String groupId);

    public void deleteMember(int userId, String groupId);

    public void deleteGroupMembers(final String groupId);

    public boolean hasGroupMember(final String groupId);

    public void insertMember(final UserEntity entity, final String groupId, final long userId);

    /**
     * Returns ids as Strings, whereas queryUserIdsInGroup hands back Integer ids through the list
     * it is given.
     */
    public List<String> queryMemberIds(final String groupId);

    public int queryMemberCount(String groupId);

    public void queryUserIdsInGroup(List<Integer> values, String groupId);
}
