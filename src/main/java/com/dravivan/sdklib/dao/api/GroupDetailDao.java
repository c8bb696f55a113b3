/*
 * Describes the local group detail table with one name and position constant per column. Positions
 * run from 0 to 13 in declaration order, and GROUP_DETAIL_EXTRA_INDEX sits at 14, after the last
 * named column. The first three columns reuse GroupDao's names and positions, but GROUP_TYPE is at
 * 7 here instead of 3. The methods save, query, delete and update one group's detail. Some are
 * keyed by a String group id and others take a whole GroupEntity.
 */
package com.dravivan.sdklib.dao.api;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;

public interface GroupDetailDao extends SchemaCallback {

    public final static String GROUP_DETAIL_TABLE = "GroupDetailTable";

    public final static String GROUP_ID_COLUMN = "GROUP_ID";

    public final static int GROUP_ID_INDEX = 0;

    public final static String GROUP_NAME_COLUMN = "GROUP_NAME";

    public final static int GROUP_NAME_INDEX = 1;

    public final static String SPONSOR_ID_COLUMN = "SPONSOR_ID";

    public final static int SPONSOR_ID_INDEX = 2;

    public final static String GROUP_LOGO_ID_COLUMN = "GROUP_LOGO_ID";

    public final static int GROUP_LOGO_ID_INDEX = 3;

    public final static String GROUP_POSTER_ID_COLUMN = "GROUP_POSTER_ID";

    public final static int GROUP_POSTER_ID_INDEX = 4;

    public final static String GROUP_DESCRIBE_ID_COLUMN = "GROUP_DESCRIBE_ID";

    public final static int GROUP_DESCRIBE_ID_INDEX = 5;

    public final static String GROUP_AFFICHE_ID_COLUMN = "GROUP_AFFICHE_ID";

    public final static int GROUP_AFFICHE_ID_INDEX = 6;

    public final static String GROUP_TYPE_COLUMN = "GROUP_TYPE";

    public final static int GROUP_TYPE_INDEX = 7;

    public final static String PAY_TYPE_ID_COLUMN = "PAY_TYPE_ID";

    public final static int PAY_TYPE_ID_INDEX = 8;

    public final static String PAY_MONEY_ID_COLUMN = "PAY_MONEY_ID";

    public final static int PAY_MONEY_ID_INDEX = 9;

    public final static String GROUP_SHUTUP_ID_COLUMN = "GROUP_SHUTUP_ID";

    public final static int GROUP_SHUTUP_ID_INDEX = 10;

    public final static String USER_SHUTUP_ID_COLUMN = "USER_SHUTUP_ID";

    public final static int USER_SHUTUP_ID_INDEX = 11;

    public final static String GROUP_USER_ROLE_COLUMN = "GROUP_USER_ROLE";

    public final static int GROUP_USER_ROLE_INDEX = 12;

    public final static String GROUP_MEMBER_COUNT_COLUMN = "GROUP_MEMBER_COUNT";

    public final static int GROUP_MEMBER_COUNT_INDEX = 13;

    /**
     * This position has no column name and sits one past GROUP_MEMBER_COUNT_INDEX. Adding a column
     * before it means renumbering it along with the new position.
     */
    public final static int GROUP_DETAIL_EXTRA_INDEX = 14;


    /**
     * Unlike the other methods here, this one takes the group id as an int rather than a String.
     */
    public void updateGroupPayFields(int intField, int groupId, int userId);

    public void saveGroupDetail(final GroupEntity group);

    public boolean hasGroupDetail(final String groupId);

    public GroupEntity queryGroupDetail(final String groupId);

    public void updateAfficheOrDescription(final GroupEntity group);

    public void deleteGroupDetail(final String groupId);

    public void updateGroupIntField(String groupId, int intField);

    public void updateSelfRole(String groupId, int role);

    public void updateGroupLogoOrPoster(final GroupEntity entity);

    public void updateShupup(final GroupEntity entity);

}
