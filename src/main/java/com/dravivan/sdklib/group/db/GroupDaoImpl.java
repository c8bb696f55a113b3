/*
 * Keeps groups in one GroupTable of the database from LoginDatabaseManager and answers lookups on
 * it as a lazily created singleton. onCreate and onUpgrade run the same CREATE TABLE IF NOT
 * EXISTS. Writes go through insertGroup, which deletes and then inserts inside
 * DbTxUtils.executeInTx when saveGroup or insertGroups call it. Reads take columns by position, so
 * the column order of the CREATE statement must be kept. Most methods print and swallow
 * exceptions, returning false, 0, -1, null or an unchanged list instead.
 */
package com.dravivan.sdklib.group.db;

import android.text.TextUtils;

import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.dao.api.GroupDao;
import com.dravivan.sdklib.yueyunsdk.auth.entities.UserEntity;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GroupDaoImpl implements GroupDao {
    private static GroupDaoImpl instance = null;
    private GroupDaoImpl(){}
    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static GroupDaoImpl getInstance(){
        if(instance == null){
            synchronized (GroupDaoImpl.class){
                if(instance == null){
                    instance = new GroupDaoImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Creation just delegates to onUpgrade, because IF NOT EXISTS makes the statement a no-op on
     * an existing table; it never changes the columns of a table that is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // GROUP_ID is a TEXT primary key, so a second row with the same id is rejected; GROUP_TYPE
        // is the only nullable column.
        String sql = String
                .format(Locale.getDefault(),
                        "CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s TEXT NOT NULL, %s INTEGER NOT NULL, %s INTEGER)",
                        "GroupTable",
                        "GROUP_ID",
                        "GROUP_NAME",
                        "SPONSOR_ID",
        				"GROUP_TYPE"
                );
        YLog.d(sql);
        db.execSQL(sql);
    }

    @Override
    public void deleteGroup(String groupId) {
        String sql = String.format(
                Locale.getDefault(),
                "delete from %s where %s = ?",
                "GroupTable",
                "GROUP_ID"
        );
        // A group id with no row deletes nothing, and failures are only printed. insertGroup calls
        // this first, so a failed delete can show up there as a primary-key error on the insert.
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(sql);
        try {
            db.execSQL(sql, new Object[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void updateGroupStringField(int groupId, String groupName) {
        String sql = String.format(
                Locale.getDefault(),
                "update %s set %s = ? where %s = ?",
                "GroupTable",
        		"GROUP_NAME",
                "GROUP_ID"
        );
        YLog.d(sql);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
        	db.execSQL(sql, new Object[] { groupName, groupId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean isGroupOwner(String groupId, int userId) {
        // Only the group id is bound. The user id is formatted straight into the SQL as an integer
        // and compared with SPONSOR_ID, so 5 yields "SPONSOR_ID = 5".
        String sql = String.format(Locale.US,
                "select count(*) from %s where %s = ? and %s = %d",
                "GroupTable",
                "GROUP_ID",
                "SPONSOR_ID",
                userId
        );
        boolean has_user = false;
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{groupId});
            // count(*) always yields one row, so the real test is a count above zero; a missing
            // group, a different sponsor or an exception all give false.
            if (cursor != null && cursor.moveToFirst() &&
                    cursor.getInt(0) > 0) {
                has_user = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return has_user;
    }

    @Override
    public void updateGroupIntValue(String groupid, int value) {
        // The value goes into SPONSOR_ID, the column that isGroupOwner and queryGroupSponsorId
        // read. Only SQLException is caught, so other runtime errors reach the caller.
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String sql = String.format(Locale.getDefault(),
                "update %s set %s = ? where %s = ?",
                "GroupTable",
                "SPONSOR_ID",
                "GROUP_ID");
        try{
            db.execSQL(sql,new Object[]{value,groupid});
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    /*
     * 获得群主ID
     */
    @Override
    public int queryGroupSponsorId(String groupId) {
        // Null or empty ids return 0 without touching the database. 0 is also returned for an
        // unknown id or a failed query, so callers cannot tell these cases from a stored sponsor
        // id of 0.
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }

        int sponsorId = 0;
        String sql = String.format(
                Locale.getDefault(),
                "select %s from %s where %s = ?",
                "SPONSOR_ID",
                "GroupTable",
                "GROUP_ID"
        );
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{groupId});
            if (cursor != null && cursor.moveToFirst()) {
                sponsorId = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return sponsorId;
    }

    @Override
    public int queryGroupTpye(String groupid) {
        // -1 is returned when no row matches or the query fails.
        int type = -1;
        String sql = String.format(
                Locale.getDefault(),
                "select %s from %s where %s = ?",
                "GROUP_TYPE",
                "GroupTable",
                "GROUP_ID"
        );
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{groupid});
            if (cursor != null && cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return type;
    }

    
	@Override
	public void queryGroupsByMemberCondition(
			final List<GroupEntity> group_list, final String condition) {
		// Inside DbTxUtils.executeInTx it loads every group, asks GroupMemberDb for that group's
		// members matching condition by nick, and appends only groups with at least one hit, each
		// carrying its own copy of the matches. With three groups where only the second has a
		// match, group_list gains just that entity. group_list is appended to and never cleared.
		DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {	
			@Override
			public void run(SQLiteDatabase db) {
				List<GroupEntity> groups = new ArrayList<>();
				queryAllGroups(groups);
				List<UserEntity> user_list = new ArrayList<>();
				for(int i = 0; i < groups.size(); i++) {
					user_list.clear();
					GroupMemberDb.getInstance().queryMembersByNick(user_list, groups.get(i).getGroupId(), condition);
					if(!user_list.isEmpty()) {
						// user_list 会在下一次循环中被清空复用，所以需要复制一份
						List<UserEntity> temp_list = new ArrayList<> ();
						temp_list.addAll(user_list);
						groups.get(i).setConditionMembers(temp_list);
						group_list.add(groups.get(i));
					}
				}
			}
		});
	}

    @Override
    public void queryGroupsByNameCondition(List<GroupEntity> groups, String condition) {
        String sql = String.format(Locale.getDefault(), "select * from %s where %s like ?",
                "GroupTable",
                "GROUP_NAME"
                );
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            // The condition is wrapped in % on both sides for a substring match, so "Team" finds
            // "My Team 2". Any % or _ inside the condition still acts as a LIKE wildcard, and an
            // empty condition matches every group name.
            cursor = db.rawQuery(sql, new String[]{"%" + condition + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GroupEntity group = new GroupEntity();
                    group.setGroupId(cursor.getString(0));
                    group.setGroupName(cursor.getString(1));
                    group.setSponsorId(cursor.getInt(2));
					group.setType(cursor.getInt(3));
                    groups.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

	@Override
	public void queryGroupsWithChat(List<ChatBox> chat_list) {
		// The left join keeps groups that have no ChatboxTable row, with NULL chat columns. SQLite
		// sorts NULL below every value, so under desc those groups come last.
		String sql = String
				.format(Locale.getDefault(),
						"select * from %s left join %s on %s.%s = %s.%s order by %s.%s desc",
						"GroupTable",
						"ChatboxTable",
						"GroupTable",
						"GROUP_ID",
						"ChatboxTable",
						"CHAT_ID",
						"ChatboxTable",
						"CHAT_TIMESTAMP"
				);
		
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ChatBox chatbox = new ChatBox();
                    // GroupTable's four columns take positions 0 to 3, so indexes 6 to 12 read
                    // ChatboxTable columns and depend on that table's column order. The group id
                    // and name become the chat id and title.
                    chatbox.setChatId(cursor.getString(0));
                    chatbox.setChatTitle(cursor.getString(1));
                    chatbox.setChatContent(cursor.getString(6));
                    chatbox.setTimestamp(cursor.getLong(7));
                    chatbox.setTopTimestamp(cursor.getLong(8));
                    chatbox.setMsgType(cursor.getInt(9));
                    // Every row gets chat type 2, whatever ChatboxTable holds.
                    chatbox.setChatType(2);
                    chatbox.setMeetingStatus(cursor.getInt(12));
                    chat_list.add(chatbox);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
	}
	
	@Override
    public void queryAllGroups(List<GroupEntity> group_list) {
        String sql = String.format(Locale.getDefault(), "select * from %s ",
                "GroupTable");
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            cursor = db.rawQuery(sql, null);
            // Rows are appended to group_list; an empty table or a failed query leaves it as it
            // was.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GroupEntity group = new GroupEntity();
                    group.setGroupId(cursor.getString(0));
                    group.setGroupName(cursor.getString(1));
                    group.setSponsorId(cursor.getInt(2));
					group.setType(cursor.getInt(3));
                    group_list.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
	public void updateGroupFields(int groupentity, int field, int value) {
        
    }

	public void insertGroup(String groupId, String groupName, int sponsor_id, int type, SQLiteDatabase db) {
		// Deleting first turns the insert into a replace, so saving an existing group overwrites
		// its name, sponsor and type. The insert has no catch, so its failure propagates out of
		// the runner given to executeInTx.
		deleteGroup(groupId);
		String sql = String.format(
				Locale.getDefault(),
				"insert into %s (%s,%s,%s,%s) values (?,?,?,?)",
				"GroupTable",
				"GROUP_ID",
				"GROUP_NAME",
				"SPONSOR_ID",
				"GROUP_TYPE");
		db.execSQL(sql, new Object[]{ groupId, groupName, sponsor_id, type } );
	}
    
    @Override
    public void saveGroup(final GroupEntity group_entity) {
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {	
			@Override
			public void run(SQLiteDatabase db) throws Exception {
				insertGroup(group_entity.getGroupId(), group_entity.getGroupName(), group_entity.getSponsorId(), group_entity.getType(), db);
			}
		});
    }

	@Override
	public void insertGroups(final List<GroupEntity> group_list) {
		// A null or empty list returns before executeInTx is called. All inserts run in one
		// runner; because each is delete-then-insert, a list holding id "7" twice ends with the
		// second entry's values.
		if(group_list == null || group_list.isEmpty()) {
			return ;
		}
		DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
			@Override
			public void run(SQLiteDatabase db) {
				for (int i = 0; i < group_list.size(); i++) {
					GroupEntity group = group_list.get(i);
					insertGroup(group.getGroupId(), group.getGroupName(), group.getSponsorId(), group.getType(), db);
				}
			}
		});
	}

	@Override
	public boolean hasGroup(String groupId) {
		String sql = String.format(Locale.getDefault(),
				"select count(*) from %s where %s = ?",
				"GroupTable",
				"GROUP_ID");
        boolean has_group = false;
        Cursor cursor = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
            cursor = db.rawQuery(sql, new String[]{groupId});
            // Same count(*) test as isGroupOwner, on the id alone; errors give false.
            if (cursor != null && cursor.moveToFirst() &&
                    cursor.getInt(0) > 0) {
                has_group = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return has_group;
	}

	@Override
	public GroupEntity queryGroup(String groupId) {
        String sql = String.format(Locale.getDefault(),
                "select * from %s where %s = ?",
                "GroupTable",
                "GROUP_ID");
        Cursor cursor = null;
        GroupEntity group = null;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        try {
        	cursor = db.rawQuery(sql, new String[]{groupId});
        	// Returns null for an unknown id or a failed query; otherwise the single row, read by
        	// position, fills a new GroupEntity.
        	if (cursor != null && cursor.moveToFirst()) {
        		group = new GroupEntity();
        		group.setGroupId(cursor.getString(0));
				group.setGroupName(cursor.getString(1));
				group.setSponsorId(cursor.getInt(2));
				group.setType(cursor.getInt(3));
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (null != cursor) {
        		cursor.close();
        	}
        }
        return group;
	}
}
