/*
 * Static entry point that hands out the shared DAO instances, each fetched from its
 * implementation's getInstance, so callers depend only on the contract interfaces.
 */
package com.dravivan.sdklib.database.dao;

import com.dravivan.sdklib.database.dao.contract.FriendDao;
import com.dravivan.sdklib.database.dao.contract.FriendInviteDao;
import com.dravivan.sdklib.database.dao.contract.UserBasicInfoDao;
import com.dravivan.sdklib.database.dao.contract.UserExtraInfoDao;

public class DaoProvider {

    public static FriendInviteDao getFriendInviteDao() {
        return FriendInviteDaoImpl.getInstance();
    }

    public static FriendDao getFriendDao(){
        return FriendDaoImpl.getInstance();
    }

    /**
     * The contract is fully qualified because the package-local implementation returned here has
     * the same simple name.
     */
    public static com.dravivan.sdklib.database.dao.contract.UserInfoDao getUserInfoDao(){
      return    UserInfoDao.getInstance();
    }

    public static UserBasicInfoDao getUserBasicInfoDao(){
      return    SqliteUserStore.getInstance();
    }

    public static UserExtraInfoDao getUserExtraInfoDao() {
        return UserExtraInfoDaoImpl.getInstance();
    }


}
