/*
 * SQLite store of contacts, with one row per owner and contact pair. It is opened lazily as a
 * process-wide singleton on the Application context. getFriend maps a row to a Friend,
 * updateStatus rewrites one row's status, and createFriend inserts a row owned by the logged-in
 * user. MyApplication.onCreate must have run before the first getInstance call, because the helper
 * is built from MyApplication's instance.
 */
package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.base.CurrentUserHelper;

/**
 * 联系人表，每行属于一个用户(ownerId)
 */
public class FriendManager extends SQLiteOpenHelper {
    private static final String TABLE = "friend";
    private static final String WHERE_FRIEND = "ownerId = ? AND userId = ?";
    private static FriendManager instance;

    private FriendManager(Context context) {
        // The database is version 1. onUpgrade is empty, so raising this number leaves the
        // existing table and rows as they are.
        super(context, "friend.db", null, 1);
    }

    public static synchronized FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes a second insert for the same owner and contact fail.
        // createFriend reports that failure as null.
        db.execSQL("CREATE TABLE friend (ownerId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT,"
                + " status INTEGER NOT NULL DEFAULT 0, unReadNum INTEGER NOT NULL DEFAULT 0,"
                + " PRIMARY KEY (ownerId, userId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Friend getFriend(String ownerId, String userId) {
        // try-with-resources closes the cursor on both return paths. Only the first row is read,
        // and the key allows at most one match.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, WHERE_FRIEND,
                new String[]{ownerId, userId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Friend friend = new Friend();
            friend.setOwnerId(cursor.getString(cursor.getColumnIndexOrThrow("ownerId")));
            friend.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
            friend.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickName")));
            friend.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            friend.setUnReadNum(cursor.getInt(cursor.getColumnIndexOrThrow("unReadNum")));
            return friend;
        }
    }

    public void updateStatus(String ownerId, String userId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Updating a pair that has no row changes nothing and raises no error.
        getWritableDatabase().update(TABLE, values, WHERE_FRIEND, new String[]{ownerId, userId});
    }

    /**
     * 为当前登录用户新建联系人，失败时返回null
     */
    public Friend createFriend(String userId, String userName) {
        Friend friend = new Friend();
        friend.setOwnerId(CurrentUserHelper.getSelf(MyApplication.getInstance()).getUserId());
        friend.setUserId(userId);
        friend.setNickName(userName);
        ContentValues values = new ContentValues();
        values.put("ownerId", friend.getOwnerId());
        values.put("userId", userId);
        values.put("nickName", userName);
        // insert returns -1 on a failure such as a duplicate key instead of throwing. No Friend is
        // returned for a row that was not stored.
        if (getWritableDatabase().insert(TABLE, null, values) == -1) {
            return null;
        }
        return friend;
    }
}
