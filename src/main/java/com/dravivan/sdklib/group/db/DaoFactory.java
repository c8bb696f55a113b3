package com.dravivan.sdklib.group.db;

import com.dravivan.sdklib.dao.api.GroupDao;
import com.dravivan.sdklib.dao.api.GroupDetailDao;
import com.dravivan.sdklib.dao.api.GroupMemberDao;
import com.dravivan.sdklib.dao.api.GroupShutupUserDao;

/**
 * Static access point for the group DAO singletons. Method names do not match the DAO types they
 * return.
 */
public class DaoFactory {
    public static GroupDetailDao getUserDao(){
        return GroupDetailDaoImpl.getInstance();
    }

    public static GroupMemberDao getGroupMemberDao(){
        return GroupMemberDb.getInstance();
    }

    /**
     * Returns the shut-up user DAO despite the method name.
     */
    public static GroupShutupUserDao getChatBoxDao(){
        return GroupShutupDb.getInstance();
    }

    public static GroupDao getGroupDao(){
        return GroupDaoImpl.getInstance();
    }
}
