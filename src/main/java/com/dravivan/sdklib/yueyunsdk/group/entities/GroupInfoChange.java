/*
 * Event record for one group change: a status code from the constants below, the group id, the ids
 * of the users involved and a long timestamp. User ids are appended one at a time through
 * addUserId.
 */
package com.dravivan.sdklib.yueyunsdk.group.entities;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoChange {

    /**
     * Codes 1 to 6 for status. The field defaults to 0, which matches none of them until setStatus
     * is called.
     */
    public final static int STATUS_GROUP_CREATE = 0x01;
    public final static int STATUS_MEMBER_EXIT = 0x02;
    public final static int STATUS_MEMBER_ENTER = 0x03;
    public final static int STATUS_MEMBER_KICK = 0x04;
    public final static int STATUS_GROUP_DISBAND = 0x05;

    public final static int STATUS_GROUP_INFO_CHANGE = 0x06;

    private String groupId;
    private int status;
    private List<Integer> users = new ArrayList<>();
    private long timestamp;

    public void addUserId(int userId){
        users.add(userId);
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the first id added. With no ids added, List.get(0) throws IndexOutOfBoundsException.
     */
    public int getUserId() {
        return users.get(0);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this record.
     */
    public List<Integer> getUserIds() {
        return users;
    }

    public int getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * timestamp is not included in this output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupInfoChange{");
        sb.append(", status=").append(status);
        sb.append(", users=").append(users);
        sb.append(", groupId='").append(groupId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
