package com.dravivan.sdklib.database.dao.contract;

import com.dravivan.sdklib.reqtime.SchemaCallback;
import com.dravivan.sdklib.yueyunsdk.friend.entities.FriendInvite;
import com.dravivan.sdklib.yueyunsdk.friend.entities.INotifyEntry;

import java.util.List;

/**
 * 邀请数据库接口类
 *
 */

public interface FriendInviteDao extends SchemaCallback {

    /**
     * 接受好友邀请
     * @param iid
     */
    void acceptInvite(int iid);

    /**
     * 未处理的请求数
     */
    int queryInviteCount();

    /**
     * 更新邀请状态
     * @param iid
     * @param state
     */
    void updateInviteState(int iid,int state);

    /**
     * 删除邀请
     * @param iid
     */
    void deleteInvite(int iid);

    /**
     * 是否是邀请者
     * @param iid
     * @return
     */
    boolean hasInviteFrom(int iid);

    /**
     * 是否存在未处理的邀请
     * @param iid
     * @return
     */
    boolean haveUnAgree(int iid);

    /**
     * 删除邀请
     * @param friendIds
     */
    void deleteInvites(List<Integer> friendIds);

    /**
     * 查询所有邀请
     * @param notifyEntries
     */
    void queryInvitesNotify(List<INotifyEntry> notifyEntries);

    /**
     * 更新邀请消息
     * @param iid
     * @param msg
     */
    void updateInviteMessage(int iid, String msg);

    /**
     * 查询邀请
     * @param inviteList
     */
    void queryInvites(List<FriendInvite> inviteList);

    /**
     * 查询时间戳最大的通知
     * @return
     */
    INotifyEntry queryNotifyTimestampMAX();

    /**
     * 更新邀请阅读状态
     * @param iid
     */
    void updateInviteReadStatus(int iid);
}
