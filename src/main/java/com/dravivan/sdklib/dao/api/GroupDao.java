/*
 * Declares the table name, column names and column positions for the local group table, along with
 * the storage operations on group rows. Column positions run from 0 to 3 in the same order as the
 * names. GROUP_EXTRA_INDEX follows at 4 and has no column name of its own. Most methods take the
 * group id as a String, but updateGroupFields takes it as an int.
 */
package com.dravivan.sdklib.dao.api;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;

import java.util.List;

public interface GroupDao extends SchemaCallback {

    public final static String GROUP_TABLE = "GroupTable";

    public final static String GROUP_ID_COLUMN = "GROUP_ID";

    public final static int GROUP_ID_INDEX = 0;

    public final static String GROUP_NAME_COLUMN = "GROUP_NAME";

    public final static int GROUP_NAME_INDEX = 1;

    public final static String SPONSOR_ID_COLUMN = "SPONSOR_ID";

    public final static int SPONSOR_ID_INDEX = 2;

    public final static String GROUP_TYPE_COLUMN = "GROUP_TYPE";

    public final static int GROUP_TYPE_INDEX = 3;

    public final static int GROUP_EXTRA_INDEX = 4;



    public void updateGroupFields(int intField, int groupId, int userId);
    public void saveGroup(final GroupEntity group);

    public void insertGroups(final List<GroupEntity> groupList);

    public boolean hasGroup(final String groupId);

    public GroupEntity queryGroup(final String groupId);

    /**
     * This method returns void, so the List argument is the only place in its signature for
     * results to go. The same holds for the other void query methods here that take a List.
     */
    public void queryAllGroups(final List<GroupEntity> groupList);

    public void deleteGroup(String groupId);

    public void updateGroupStringField(int field, String groupId);

    public boolean isGroupOwner(String groupId, int userId);

    public void updateGroupIntValue(String groupId, int userId);

    public int queryGroupSponsorId(String groupId);

    public int queryGroupTpye(String groupId);

    public void queryGroupsByMemberCondition(List<GroupEntity> values, String groupId);

    public void queryGroupsByNameCondition(List<GroupEntity> values, String groupId);

    public void queryGroupsWithChat(List<ChatBox> values);
}
