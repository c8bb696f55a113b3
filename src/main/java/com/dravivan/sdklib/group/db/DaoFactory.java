/*
 * Hands out the group DAOs by their interface types, each call forwarding to that implementation's
 * getInstance() without caching anything here. GroupDaoImpl is package-private, so code outside
 * this package reaches it only through getGroupDao.
 */
package com.dravivan.sdklib.group.db;

import com.dravivan.sdklib.dao.api.GroupDao;
import com.dravivan.sdklib.dao.api.GroupDetailDao;
import com.dravivan.sdklib.dao.api.GroupMemberDao;
import com.dravivan.sdklib.dao.api.GroupShutupUserDao;

/**
 * Static access point for the group DAO singletons.
 */
public class DaoFactory {
    public static GroupDetailDao getGroupDetailDao(){
        return GroupDetailDaoImpl.getInstance();
    }

    public static GroupMemberDao getGroupMemberDao(){
        return GroupMemberDb.getInstance();
    }

    /**
     * Returns the shut-up user DAO.
     */
    public static GroupShutupUserDao getGroupShutupUserDao(){
        return GroupShutupDb.getInstance();
    }

    public static GroupDao getGroupDao(){
        return GroupDaoImpl.getInstance();
    }
}
