/*
 * Keeps the recent_message table in step with RecentMessage objects, one row per object, using the
 * column pair queue_id and uid as the key for deletes and updates. The constructor builds reusable
 * statement helpers on one RoomDatabase: an insert-or-replace adapter, a key-based delete adapter,
 * a full-row update adapter and three fixed bulk-delete statements. Each write method wraps its
 * work in a transaction that commits only after setTransactionSuccessful is reached, so a thrown
 * exception rolls the whole call back. Read methods bind their arguments at once but, except
 * searchFriendById, run the SQL only when the returned Single or Flowable is subscribed. Every
 * read copies all 35 columns of a row into a new RecentMessage by the same fixed mapping, so a
 * schema change must be applied to the insert, the update and every read alike.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are declared with raw types, so passing RecentMessage values into them
 * produces unchecked warnings; the annotation silences those for the whole class rather than at
 * each call.
 */
@SuppressWarnings("unchecked")
public final class RecentMessageDao_Impl implements RecentMessageDao {
    /**
     * The single database every adapter, shared statement and query in this class is created
     * against; every transaction is begun and ended on it, and every cursor is opened through its
     * query method, so all reads and writes here share its connection handling and its
     * invalidation tracking.
     */
    private final RoomDatabase __db;

    /**
     * Serves both insert and insertList, so the same compiled INSERT OR REPLACE statement is bound
     * once per entity; a row that collides with an existing key is replaced rather than raising a
     * constraint error.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecentMessage;

    /**
     * Deletes by key only: just queue_id and uid of the given entity are bound, so every other
     * field of the passed object is ignored when choosing the row to remove.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecentMessage;

    /**
     * Rewrites a whole row: all 35 columns are set from the entity, and two further positions
     * carry the key for the WHERE clause, giving 37 bound values per update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecentMessage;

    /**
     * Reusable statement that removes every row whose queue_type is 2 or 3, across all uids; it
     * takes no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteChatAll;

    /**
     * Reusable statement that removes queue_type 1 rows whose is_history equals the single bound
     * argument, across all uids.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteLeAll;

    /**
     * Reusable statement with no WHERE clause, so executing it empties the table for every uid at
     * once.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only builds the helper objects; no SQL runs here. Each helper supplies its text through
     * createQuery, which is asked for when a statement is first acquired, so a typo in any query
     * string surfaces at first use rather than at construction.
     */
    public RecentMessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter pairs the column list in createQuery with bind, which fills
        // placeholders by position; the two must list the columns in the same order or values land
        // in the wrong columns without any error for same-typed fields.
        this.__insertionAdapterOfRecentMessage = new EntityInsertionAdapter<RecentMessage>(__db) {
            @Override
            public String createQuery() {
                // Thirty-five columns and thirty-five placeholders, numbered 1 to 35 in this order
                // by the bind method below; for example position 32 is member_count, which bind
                // fills from the user_count field, and position 35 is avatar_word. Adding a column
                // means extending this list, the placeholder count and the bind numbering
                // together.
                return "INSERT OR REPLACE INTO `recent_message`(`queue_id`,`uid`,`friend_uid`,`friend_online`,`at_mine`,`avatar`,`color`,`nickname`,`recent_content`,`addtime`,`unread_count`,`queue_type`,`sub_type`,`is_history`,`is_mute`,`is_read`,`msg_id`,`from_uid`,`remark_name`,`draft_text`,`reply_name`,`at_msg_id`,`at_msg_ids_byte`,`service_byte`,`service_json`,`pin`,`read_status`,`is_enabled`,`enable_time`,`send_message_status`,`message_status`,`member_count`,`last_seq_id`,`last_read_seq_id`,`avatar_word`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentMessage value) {
                // queue_id is bound first and, together with uid at position 2, forms the key that
                // the delete and update statements match on; a null here is still inserted as
                // NULL.
                if (value.getQueue_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQueue_id());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUid());
                }
                if (value.getFriend_uid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFriend_uid());
                }
                // friend_online is a primitive and can never be null, so it skips the null check
                // the string columns need.
                stmt.bindLong(4, value.getFriend_online());
                // at_mine is read as a field on the entity rather than through a getter, as are
                // service_json, message_status, user_count, last_seq_id and avatar_word further
                // down; renaming those fields breaks this binding at compile time.
                stmt.bindLong(5, value.at_mine);
                if (value.getAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAvatar());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getColor());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNickname());
                }
                if (value.getRecent_content() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRecent_content());
                }
                // addtime is bound as a long; it is the column the list queries below sort on in
                // descending order, so the value stored here decides where a row appears in those
                // lists.
                stmt.bindLong(10, value.getAddtime());
                // Positions 11 to 16 are all primitive ints bound as longs; unread_count in
                // particular drives the unread queries, which select rows where it is greater than
                // zero.
                stmt.bindLong(11, value.getUnread_count());
                stmt.bindLong(12, value.getQueue_type());
                stmt.bindLong(13, value.getSub_type());
                stmt.bindLong(14, value.getIs_history());
                stmt.bindLong(15, value.getIs_mute());
                stmt.bindLong(16, value.getIs_read());
                if (value.getMsg_id() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMsg_id());
                }
                if (value.getFrom_uid() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getFrom_uid());
                }
                if (value.getRemark_name() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getRemark_name());
                }
                if (value.getDraft_text() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDraft_text());
                }
                if (value.getReply_name() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getReply_name());
                }
                if (value.getAt_msg_id() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getAt_msg_id());
                }
                // The two byte-array values go in as blobs at positions 23 and 24; a null array
                // becomes SQL NULL and reads back as a null array through getBlob.
                if (value.getAt_msg_ids_byte() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindBlob(23, value.getAt_msg_ids_byte());
                }
                if (value.getService_byte() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindBlob(24, value.getService_byte());
                }
                // service_json is the only text column taken from a field rather than a getter; it
                // still follows the same null-to-NULL rule as the other strings.
                if (value.service_json == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.service_json);
                }
                stmt.bindLong(26, value.getPin());
                stmt.bindLong(27, value.getRead_status());
                stmt.bindLong(28, value.getIs_enabled());
                stmt.bindLong(29, value.getEnable_time());
                stmt.bindLong(30, value.getSend_message_status());
                // Positions 31 to 34 bind message_status, user_count, last_seq_id and the last
                // read sequence id; note that position 32 is the member_count column, so the
                // entity field name and the column name differ.
                stmt.bindLong(31, value.message_status);
                stmt.bindLong(32, value.user_count);
                stmt.bindLong(33, value.last_seq_id);
                stmt.bindLong(34, value.getLast_read_seq_id());
                // avatar_word closes the list at position 35, matching the last placeholder in the
                // INSERT text.
                if (value.avatar_word == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.avatar_word);
                }
            }
        };
        // The deletion adapter's statement is run once per entity by handle, which reports how
        // many rows the DELETE touched.
        this.__deletionAdapterOfRecentMessage = new EntityDeletionOrUpdateAdapter<RecentMessage>(__db) {
            @Override
            public String createQuery() {
                // Matches on both key columns; since these are the columns the update also keys
                // on, at most the one row with that exact pair is expected to be removed.
                return "DELETE FROM `recent_message` WHERE `queue_id` = ? AND `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentMessage value) {
                if (value.getQueue_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQueue_id());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUid());
                }
            }
        };
        // The update adapter reuses the insert's column order for its SET clause and then appends
        // the key for its WHERE clause.
        this.__updateAdapterOfRecentMessage = new EntityDeletionOrUpdateAdapter<RecentMessage>(__db) {
            @Override
            public String createQuery() {
                // Every column is set, including queue_id and uid themselves, from the same entity
                // whose key selects the row, so the key is written back unchanged. UPDATE OR ABORT
                // makes a constraint violation abort this statement and raise an exception, which
                // the surrounding transaction then rolls back. An entity whose key matches no row
                // changes nothing; it is not inserted.
                return "UPDATE OR ABORT `recent_message` SET `queue_id` = ?,`uid` = ?,`friend_uid` = ?,`friend_online` = ?,`at_mine` = ?,`avatar` = ?,`color` = ?,`nickname` = ?,`recent_content` = ?,`addtime` = ?,`unread_count` = ?,`queue_type` = ?,`sub_type` = ?,`is_history` = ?,`is_mute` = ?,`is_read` = ?,`msg_id` = ?,`from_uid` = ?,`remark_name` = ?,`draft_text` = ?,`reply_name` = ?,`at_msg_id` = ?,`at_msg_ids_byte` = ?,`service_byte` = ?,`service_json` = ?,`pin` = ?,`read_status` = ?,`is_enabled` = ?,`enable_time` = ?,`send_message_status` = ?,`message_status` = ?,`member_count` = ?,`last_seq_id` = ?,`last_read_seq_id` = ?,`avatar_word` = ? WHERE `queue_id` = ? AND `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentMessage value) {
                if (value.getQueue_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQueue_id());
                }
                if (value.getUid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUid());
                }
                if (value.getFriend_uid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFriend_uid());
                }
                stmt.bindLong(4, value.getFriend_online());
                stmt.bindLong(5, value.at_mine);
                if (value.getAvatar() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAvatar());
                }
                if (value.getColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getColor());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNickname());
                }
                if (value.getRecent_content() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRecent_content());
                }
                stmt.bindLong(10, value.getAddtime());
                stmt.bindLong(11, value.getUnread_count());
                stmt.bindLong(12, value.getQueue_type());
                stmt.bindLong(13, value.getSub_type());
                stmt.bindLong(14, value.getIs_history());
                stmt.bindLong(15, value.getIs_mute());
                stmt.bindLong(16, value.getIs_read());
                if (value.getMsg_id() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMsg_id());
                }
                if (value.getFrom_uid() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getFrom_uid());
                }
                if (value.getRemark_name() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getRemark_name());
                }
                if (value.getDraft_text() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDraft_text());
                }
                if (value.getReply_name() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getReply_name());
                }
                if (value.getAt_msg_id() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getAt_msg_id());
                }
                if (value.getAt_msg_ids_byte() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindBlob(23, value.getAt_msg_ids_byte());
                }
                if (value.getService_byte() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindBlob(24, value.getService_byte());
                }
                if (value.service_json == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.service_json);
                }
                stmt.bindLong(26, value.getPin());
                stmt.bindLong(27, value.getRead_status());
                stmt.bindLong(28, value.getIs_enabled());
                stmt.bindLong(29, value.getEnable_time());
                stmt.bindLong(30, value.getSend_message_status());
                stmt.bindLong(31, value.message_status);
                stmt.bindLong(32, value.user_count);
                stmt.bindLong(33, value.last_seq_id);
                stmt.bindLong(34, value.getLast_read_seq_id());
                if (value.avatar_word == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.avatar_word);
                }
                // Second binding of queue_id, this time for the WHERE clause; for an entity with
                // queue_id q1 and uid u1, only the row keyed (q1, u1) is rewritten, and the
                // affected count is 1 if it exists, otherwise 0.
                if (value.getQueue_id() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getQueue_id());
                }
                // Position 37 closes the WHERE clause; a null uid here makes the comparison fail
                // for every row, so such an update changes nothing.
                if (value.getUid() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getUid());
                }
            }
        };
        // The three shared statements below have constant SQL and are handed out by acquire and
        // taken back by release in the delete methods that use them.
        this.__preparedStmtOfDeleteChatAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Queue types 2 and 3 are removed together with no uid condition, so rows of those
                // two types belonging to any uid go.
                String _query = "Delete from recent_message where queue_type = 2 or queue_type = 3";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteLeAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // queue_type is fixed at 1 in the text and only is_history is a placeholder, which
                // deleteLeAll binds before each run.
                String _query = "Delete from recent_message where queue_type = 1 and is_history =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause at all, so every row of every queue type and every uid is
                // removed.
                String _query = "Delete from recent_message";
                return _query;
            }
        };
    }

    @Override
    public long insert(RecentMessage entity) {
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful below is skipped and endTransaction
            // in finally rolls the change back.
            long _result = __insertionAdapterOfRecentMessage.insertAndReturnId(entity);
            // Marks the transaction to commit; it must come after the write and before the finally
            // block, since endTransaction commits only transactions flagged this way.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertList(List<? extends RecentMessage> list) {
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfRecentMessage.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(RecentMessage bean) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle binds the entity's key into the shared DELETE and returns the number of rows
            // it affected; the total starts at 0 so a non-matching key yields 0.
            _total += __deletionAdapterOfRecentMessage.handle(bean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(RecentMessage bean) {
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfRecentMessage.handle(bean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateAll(List<? extends RecentMessage> bean) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the update statement once per element and adds up each affected
            // count.
            _total += __updateAdapterOfRecentMessage.handleMultiple(bean);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteChatAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatAll.acquire();
        __db.beginTransaction();
        try {
            // The affected-row count from executeUpdateDelete is discarded, so callers cannot tell
            // how many rows went.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release happens in finally, after endTransaction, so the shared statement is
            // returned even when the delete throws.
            __preparedStmtOfDeleteChatAll.release(_stmt);
        }
    }

    @Override
    public void deleteLeAll(int is_history) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLeAll.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The shared statement can keep bindings from its previous use, so the argument is
            // bound afresh on every call; with is_history 0 only queue_type 1 rows holding 0 there
            // are removed.
            _stmt.bindLong(_argIndex, is_history);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLeAll.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Single<RecentMessage> searchRecentMessage(String queue_id, String uid) {
        // LIMIT 1 with both key columns in the WHERE clause; since those columns form the key the
        // update and delete use, at most one row is expected anyway.
        final String _sql = "select * from recent_message where uid = ? and queue_id = ? LIMIT 1";
        // Takes a pooled query object sized for two arguments; it stays bound until the finalize
        // method below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null uid binds NULL, and uid = NULL matches no row, so the Single then fails with the
        // empty-result error below.
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (queue_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queue_id);
        }
        // Nothing runs until subscription, on whatever thread the subscriber chooses; each new
        // subscription reruns the same bound query and can see different data.
        return Single.fromCallable(new Callable<RecentMessage>() {
            @Override
            public RecentMessage call() throws Exception {
                // Opens a cursor over the bound statement through the database, so the read uses
                // the same connection handling as the writes above.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per run, so the order of columns
                    // returned by select * does not matter; getColumnIndexOrThrow throws if any
                    // listed column is missing from the result, failing the Single.
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    // The member_count column's index is kept under a UserCount name because it is
                    // later copied into the user_count field.
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    final RecentMessage _result;
                    // moveToFirst is false when the query returned no row, which leaves the result
                    // null and leads to the exception below.
                    if(_cursor.moveToFirst()) {
                        // The constructor takes queue_id and queue_type, so queue_type is not set
                        // again through a setter in the lines that follow.
                        _result = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _result.setUid(_cursor.getString(_cursorIndexOfUid));
                        _result.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _result.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _result.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _result.setColor(_cursor.getString(_cursorIndexOfColor));
                        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _result.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        // addtime and, further down, enable_time are read as longs; the other
                        // numeric columns are read as ints.
                        _result.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _result.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _result.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _result.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _result.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _result.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _result.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _result.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _result.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _result.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _result.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _result.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        // The two blob columns are read back as byte arrays, mirroring bindBlob in
                        // the adapters.
                        _result.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _result.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _result.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _result.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _result.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _result.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _result.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _result.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _result.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        // The value stored in member_count goes back into the user_count field,
                        // the reverse of binding position 32.
                        _result.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _result.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _result.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _result.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                    } else {
                        _result = null;
                    }
                    // No row found means an EmptyResultSetException carrying the SQL text, so
                    // subscribers receive an error rather than a null value.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when the empty-result
                    // exception is thrown just above.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<RecentMessage> searchRecentMessageF(String queue_id, String uid) {
        final String _sql = "select * from recent_message where uid = ? and queue_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (queue_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, queue_id);
        }
        // Naming recent_message here ties the stream to writes on that table: the query runs once
        // when subscribed and again after each change to the table, including changes made by this
        // class's own insert, update and delete methods.
        return RxRoom.createFlowable(__db, new String[]{"recent_message"}, new Callable<RecentMessage>() {
            @Override
            public RecentMessage call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indices are recomputed on every rerun, since each table change runs
                    // this callable again from scratch.
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    final RecentMessage _result;
                    if(_cursor.moveToFirst()) {
                        // Built the same way as in searchRecentMessage: queue_id and queue_type
                        // through the constructor, all other columns through setters or fields.
                        _result = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _result.setUid(_cursor.getString(_cursorIndexOfUid));
                        _result.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _result.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _result.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _result.setColor(_cursor.getString(_cursorIndexOfColor));
                        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _result.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _result.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _result.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _result.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _result.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _result.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _result.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _result.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _result.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _result.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _result.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _result.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _result.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _result.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _result.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _result.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _result.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _result.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _result.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _result.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _result.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _result.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _result.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _result.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _result.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _result.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                    } else {
                        // Here no exception follows an empty result; the null below is returned as
                        // is.
                        _result = null;
                    }
                    // The row found, or null when none matched; this null-return behaviour differs
                    // from searchRecentMessage, which throws for the same case.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public RecentMessage searchFriendById(final String friend_uid, final int queue_type, String uid) {
        // These three columns are not the key, so several rows can match; LIMIT 1 with no ORDER BY
        // returns one of them, and which one is not defined by SQL.
        final String _sql = "select * from recent_message where uid = ? and friend_uid = ? and queue_type =? " +
                " LIMIT 1";
        // The query object is acquired with room for three arguments, one for each placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (friend_uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friend_uid);
        }
        _argIndex = 3;
        // queue_type is an int widened to long for binding; unlike the string arguments it can
        // never be null.
        _statement.bindLong(_argIndex, queue_type);
        // The cursor opens right away, with no transaction around it, because this method returns
        // a plain value rather than a deferred stream.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
            final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
            final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
            final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
            final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
            final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
            final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
            final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
            final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
            final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
            final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
            final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
            final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
            final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
            final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
            final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
            final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
            final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
            final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
            final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
            final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
            final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
            final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
            final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
            final RecentMessage _result;
            // At most one row exists because of LIMIT 1, so moveToFirst is enough; false means no
            // match and a null result.
            if(_cursor.moveToFirst()) {
                _result = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                _result.setUid(_cursor.getString(_cursorIndexOfUid));
                _result.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                _result.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                _result.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                _result.setColor(_cursor.getString(_cursorIndexOfColor));
                _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
                _result.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                _result.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                _result.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                _result.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                _result.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                _result.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                _result.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                _result.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                _result.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                _result.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                _result.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                _result.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                _result.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                _result.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                _result.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                _result.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                _result.setPin(_cursor.getInt(_cursorIndexOfPin));
                _result.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                _result.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                _result.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                _result.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                _result.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                _result.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                _result.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                _result.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                _result.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
            } else {
                _result = null;
            }
            // Callers get null when nothing matches and must check for it before use.
            return _result;
        } finally {
            // Unlike the deferred reads, nothing outlives this call, so the cursor is closed and
            // the pooled query released straight away in finally, in that order.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<List<RecentMessage>> getLeAllList(int is_history, int queue_type,
                                                    String uid) {
        // Sorted by addtime descending: rows with addtime 300, 100 and 200 come out as 300, 200,
        // 100. Rows sharing an addtime have no defined order among themselves.
        final String _sql = "select * from recent_message where uid = ? and queue_type = ? and is_history=? order by addtime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, queue_type);
        _argIndex = 3;
        // is_history fills position 3, the last placeholder, even though it is the first method
        // parameter.
        _statement.bindLong(_argIndex, is_history);
        return Single.fromCallable(new Callable<List<RecentMessage>>() {
            @Override
            public List<RecentMessage> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    // The list is sized from the cursor's row count; when no row matches, the
                    // Single succeeds with an empty list rather than failing, unlike the
                    // single-row lookup.
                    final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                    // A fresh cursor sits before its first row, so moveToNext both advances and
                    // stops the loop after the last row.
                    while(_cursor.moveToNext()) {
                        final RecentMessage _item;
                        _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _item.setUid(_cursor.getString(_cursorIndexOfUid));
                        _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _item.setColor(_cursor.getString(_cursorIndexOfColor));
                        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                        // Items are appended in cursor order, so the list keeps the descending
                        // addtime order of the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<RecentMessage>> getUnreadAllList(String uid) {
        // unread_count > 0 keeps a row with 1 and drops rows with 0 or a negative count. There is
        // no ORDER BY, so the list order is whatever SQLite returns.
        final String _sql = "select * from recent_message where uid = ? and unread_count > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // Each table change reruns this callable and emits a complete new list, not just the rows
        // that changed.
        return RxRoom.createFlowable(__db, new String[]{"recent_message"}, new Callable<List<RecentMessage>>() {
                    @Override
                    public List<RecentMessage> call() throws Exception {
                        final Cursor _cursor = __db.query(_statement);
                        try {
                            final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                            final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                            final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                            final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                            final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                            final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                            final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                            final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                            final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                            final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                            final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                            final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                            final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                            final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                            final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                            final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                            final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                            final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                            final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                            final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                            final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                            final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                            final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                            final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                            final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                            final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                            final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                            // A table without unread rows produces an empty list, which is still
                            // emitted as an item.
                            final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                            while(_cursor.moveToNext()) {
                                final RecentMessage _item;
                                _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                                _item.setUid(_cursor.getString(_cursorIndexOfUid));
                                _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                                _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                                _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                                _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                                _item.setColor(_cursor.getString(_cursorIndexOfColor));
                                _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                                _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                                _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                                _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                                _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                                _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                                _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                                _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                                _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                                _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                                _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                                _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                                _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                                _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                                _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                                _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                                _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                                _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                                _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                                _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                                _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                                _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                                _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                                _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                                _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                                _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                                _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                                // Each mapped row is added in cursor order; since the query is
                                // unsorted, callers needing an order must sort the list
                                // themselves.
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    @Override
    public Flowable<List<RecentMessage>> getServiceUnreadAllList(String uid, int queue_type) {
        // Only rows with a positive unread_count for this uid and queue type are selected, with no
        // ORDER BY.
        final String _sql = "select * from recent_message where uid = ? and unread_count > 0 and queue_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        // queue_type fills position 2, after uid at position 1, matching the order of the
        // placeholders in the SQL.
        _statement.bindLong(_argIndex, queue_type);
        // Writes to recent_message rerun this query even when they touch other uids or queue
        // types, so subscribers can receive a list identical to the previous one.
        return RxRoom.createFlowable(__db, new String[]{"recent_message"}, new Callable<List<RecentMessage>>() {
            @Override
            public List<RecentMessage> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    // When nothing is unread for that queue type, an empty list is emitted.
                    final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentMessage _item;
                        _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _item.setUid(_cursor.getString(_cursorIndexOfUid));
                        _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _item.setColor(_cursor.getString(_cursorIndexOfColor));
                        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<RecentMessage>> getChatAllList(String uid) {
        // The parentheses make the uid condition apply to both queue types; without them AND would
        // bind tighter than OR and every queue type 3 row of any uid would match. Order is by
        // addtime descending.
        final String _sql = "select * from recent_message where uid = ? and (queue_type = 2 or queue_type = 3)  order by addtime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }

        // Deferred until subscription like the other Single reads, with its uid bound already.
        return Single.fromCallable(new Callable<List<RecentMessage>>() {
            @Override
            public List<RecentMessage> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    // An empty list is returned when the uid has no rows of those two types.
                    final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentMessage _item;
                        _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _item.setUid(_cursor.getString(_cursorIndexOfUid));
                        _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _item.setColor(_cursor.getString(_cursorIndexOfColor));
                        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
    @Override
    public Single<List<RecentMessage>> getAllList(String uid) {
        // The only filter is uid, so a null uid binds NULL and yields an empty list rather than
        // all rows.
        final String _sql = "select * from recent_message where uid = ? order by addtime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        return Single.fromCallable(new Callable<List<RecentMessage>>() {
            @Override
            public List<RecentMessage> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    // The list is presized to the row count and filled in addtime descending
                    // order.
                    final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentMessage _item;
                        _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _item.setUid(_cursor.getString(_cursorIndexOfUid));
                        _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _item.setColor(_cursor.getString(_cursorIndexOfColor));
                        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<RecentMessage>> getChatAllListByKey(final String key, String uid) {
        // The pattern is built in SQL as '%' || key || '%': key an becomes %an% and matches a
        // nickname Dana. SQLite's LIKE ignores case for ASCII letters by default, and a % or _
        // inside the key acts as a wildcard because no ESCAPE clause is given. A null key makes
        // the pattern NULL, so no row matches.
        final String _sql = "SELECT * FROM recent_message WHERE uid = ? and (queue_type = 2 or queue_type = 3)and nickname LIKE '%' || ? || '%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        // The key fills position 2, after uid, because that is where its placeholder sits in the
        // SQL.
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        return Single.fromCallable(new Callable<List<RecentMessage>>() {
            @Override
            public List<RecentMessage> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    // An empty list results when nothing matches, including when the key is null.
                    final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentMessage _item;
                        _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _item.setUid(_cursor.getString(_cursorIndexOfUid));
                        _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _item.setColor(_cursor.getString(_cursorIndexOfColor));
                        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });

    }

    @Override
    public Single<List<RecentMessage>> getAllListByKey(final String key, String uid) {
        // Same pattern rules as the chat search: a substring match on nickname, case-insensitive
        // for ASCII, with % and _ in the key treated as wildcards and a null key matching nothing.
        final String _sql = "SELECT * FROM recent_message WHERE uid = ? and nickname LIKE '%' || ? || '%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uid);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        return Single.fromCallable(new Callable<List<RecentMessage>>() {
            @Override
            public List<RecentMessage> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
                    final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    final int _cursorIndexOfFriendUid = _cursor.getColumnIndexOrThrow("friend_uid");
                    final int _cursorIndexOfFriendOnline = _cursor.getColumnIndexOrThrow("friend_online");
                    final int _cursorIndexOfAtMine = _cursor.getColumnIndexOrThrow("at_mine");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRecentContent = _cursor.getColumnIndexOrThrow("recent_content");
                    final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
                    final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
                    final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
                    final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
                    final int _cursorIndexOfIsHistory = _cursor.getColumnIndexOrThrow("is_history");
                    final int _cursorIndexOfIsMute = _cursor.getColumnIndexOrThrow("is_mute");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("is_read");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
                    final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                    final int _cursorIndexOfDraftText = _cursor.getColumnIndexOrThrow("draft_text");
                    final int _cursorIndexOfReplyName = _cursor.getColumnIndexOrThrow("reply_name");
                    final int _cursorIndexOfAtMsgId = _cursor.getColumnIndexOrThrow("at_msg_id");
                    final int _cursorIndexOfAtMsgIdsByte = _cursor.getColumnIndexOrThrow("at_msg_ids_byte");
                    final int _cursorIndexOfServiceByte = _cursor.getColumnIndexOrThrow("service_byte");
                    final int _cursorIndexOfServiceJson = _cursor.getColumnIndexOrThrow("service_json");
                    final int _cursorIndexOfPin = _cursor.getColumnIndexOrThrow("pin");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("is_enabled");
                    final int _cursorIndexOfEnableTime = _cursor.getColumnIndexOrThrow("enable_time");
                    final int _cursorIndexOfSendMessageStatus = _cursor.getColumnIndexOrThrow("send_message_status");
                    final int _cursorIndexOfMessageStatus = _cursor.getColumnIndexOrThrow("message_status");
                    final int _cursorIndexOfUserCount = _cursor.getColumnIndexOrThrow("member_count");
                    final int _cursorIndexOfLastSeqId = _cursor.getColumnIndexOrThrow("last_seq_id");
                    final int _cursorIndexOfLastReadSeqId = _cursor.getColumnIndexOrThrow("last_read_seq_id");
                    final int _cursorIndexOfAvatarWord = _cursor.getColumnIndexOrThrow("avatar_word");
                    // Rows come back in whatever order SQLite returns them, since this query has
                    // no ORDER BY.
                    final List<RecentMessage> _result = new ArrayList<RecentMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RecentMessage _item;
                        _item = new RecentMessage(_cursor.getString(_cursorIndexOfQueueId),_cursor.getInt(_cursorIndexOfQueueType));
                        _item.setUid(_cursor.getString(_cursorIndexOfUid));
                        _item.setFriend_uid(_cursor.getString(_cursorIndexOfFriendUid));
                        _item.setFriend_online(_cursor.getInt(_cursorIndexOfFriendOnline));
                        _item.at_mine = _cursor.getInt(_cursorIndexOfAtMine);
                        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                        _item.setColor(_cursor.getString(_cursorIndexOfColor));
                        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                        _item.setRecent_content(_cursor.getString(_cursorIndexOfRecentContent));
                        _item.setAddtime(_cursor.getLong(_cursorIndexOfAddtime));
                        _item.setUnread_count(_cursor.getInt(_cursorIndexOfUnreadCount));
                        _item.setSub_type(_cursor.getInt(_cursorIndexOfSubType));
                        _item.setIs_history(_cursor.getInt(_cursorIndexOfIsHistory));
                        _item.setIs_mute(_cursor.getInt(_cursorIndexOfIsMute));
                        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
                        _item.setMsg_id(_cursor.getString(_cursorIndexOfMsgId));
                        _item.setFrom_uid(_cursor.getString(_cursorIndexOfFromUid));
                        _item.setRemark_name(_cursor.getString(_cursorIndexOfRemarkName));
                        _item.setDraft_text(_cursor.getString(_cursorIndexOfDraftText));
                        _item.setReply_name(_cursor.getString(_cursorIndexOfReplyName));
                        _item.setAt_msg_id(_cursor.getString(_cursorIndexOfAtMsgId));
                        _item.setAt_msg_ids_byte(_cursor.getBlob(_cursorIndexOfAtMsgIdsByte));
                        _item.setService_byte(_cursor.getBlob(_cursorIndexOfServiceByte));
                        _item.service_json = _cursor.getString(_cursorIndexOfServiceJson);
                        _item.setPin(_cursor.getInt(_cursorIndexOfPin));
                        _item.setRead_status(_cursor.getInt(_cursorIndexOfReadStatus));
                        _item.setIs_enabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                        _item.setEnable_time(_cursor.getLong(_cursorIndexOfEnableTime));
                        _item.setSend_message_status(_cursor.getInt(_cursorIndexOfSendMessageStatus));
                        _item.message_status = _cursor.getInt(_cursorIndexOfMessageStatus);
                        _item.user_count = _cursor.getInt(_cursorIndexOfUserCount);
                        _item.last_seq_id = _cursor.getInt(_cursorIndexOfLastSeqId);
                        _item.setLast_read_seq_id(_cursor.getInt(_cursorIndexOfLastReadSeqId));
                        _item.avatar_word = _cursor.getString(_cursorIndexOfAvatarWord);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });

    }
}
