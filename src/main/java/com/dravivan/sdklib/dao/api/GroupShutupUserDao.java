/*
 * Describes the local table that links a GROUP_ID and a USER_ID to a SHUTUP_ID value at positions
 * 0 to 2, with SHUTUP_EXTRA_INDEX at 3. Its methods save rows from a GroupEntity, clear rows and
 * query one row by group and user.
 */
package com.dravivan.sdklib.dao.api;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;

public interface GroupShutupUserDao extends SchemaCallback {

    public final static String GROUP_SHUTUP_USER_TABLE = "GroupShutupUserTable";

    public final static String GROUP_ID_COLUMN = "GROUP_ID";

    public final static int GROUP_ID_INDEX = 0;

    public final static String USER_ID_COLUMN = "USER_ID";

    public final static int USER_ID_INDEX = 1;

    public final static String SHUTUP_ID_COLUMN = "SHUTUP_ID";

    public final static int SHUTUP_ID_INDEX = 2;

    public final static int SHUTUP_EXTRA_INDEX = 3;


    public void saveGroupShutup(final GroupEntity entity);

    public void clearShutupUsers();

    public GroupEntity queryGroupShutup(String groupId, int userId);

}
