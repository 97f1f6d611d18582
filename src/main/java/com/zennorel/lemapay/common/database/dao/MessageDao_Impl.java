/*
 * Persists chat messages for the message_new table of a Room database and reads them back as
 * MessageBean objects. Three entity adapters cover whole-row insert, delete and update, four
 * shared statements cover bulk deletes by key or filter, and each read builds a pooled query, runs
 * it and copies all 27 columns into new beans. Every write runs inside its own database
 * transaction, so a failure part-way through a batch rolls the whole batch back. Every read
 * filters on the uid column, so rows are partitioned per account id, and reads run outside any
 * transaction. Statement and query objects are always released in finally blocks so their pools
 * stay usable.
 */
package com.zennorel.lemapay.common.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.im.chat.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageDao on top of a single RoomDatabase handle. All adapters and shared statements
 * are built once in the constructor and reused for the object's lifetime, so one instance should
 * live as long as its database. Column names are mapped by hand to bean fields. Two of them are
 * crossed: the status column holds the bean's mMsgStatus and the message_status column holds the
 * bean's status. Writes and reads keep that same crossing, so a row written and read back keeps
 * its values in the same fields.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public final class MessageDao_Impl implements MessageDao {
  // Database every adapter, shared statement and query in this class runs against. Transactions
  // are begun and ended on it by each write method.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for one MessageBean. Both single and list
  // inserts go through it.
  private final EntityInsertionAdapter __insertionAdapterOfMessageBean;

  // Deletes one row per bean, matching on the bean's msg_id and uid pair.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessageBean;

  // Rewrites every column of the row whose msg_id and uid match the bean, aborting on constraint
  // conflicts.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageBean;

  // Reusable DELETE statement that removes rows by uid and msg_id. It is acquired and released
  // around each call so one compiled statement serves repeated deletes.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageOfId;

  // Reusable DELETE statement that removes every row of one queue_id for a given uid.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageOfQueueId;

  // Reusable parameterless DELETE keyed only on msg_type, forward_msg_type and reply_msg_type
  // values, across all uids.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrderMessage;

  // Reusable parameterless DELETE that empties the whole table for every uid.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMessage;

  // Wires all adapters and shared statements to the given database. None of them compiles SQL
  // here; each createQuery is only asked for its text when a statement is first needed.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous insertion adapter; its createQuery supplies the SQL and its bind fills the 27
    // placeholders from one bean.
    this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes placeholder positions 1 to 27 in bind below, so adding or moving
        // a column needs the same change in both places. OR REPLACE means a new row that collides
        // with an existing one on a unique key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `message_new`(`msg_id`,`uid`,`from_uid`,`addtime`,`msg_type`,`uuid`,`queue_id`,`nickname`,`type`,`unread_count`,`is_edit`,`edittime`,`queue_type`,`is_reply`,`is_forward`,`been_readed`,`status`,`seq_id`,`content_json`,`reply_json`,`forward_json`,`reply_msg_type`,`forward_msg_type`,`message_status`,`via_json`,`operation_type`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds bean fields to placeholders in the exact column order of the INSERT. String fields
      // can be null and are bound as SQL NULL; numeric fields are Java primitives and are bound as
      // long values, so they always have a value, zero by default.
      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // Null check is needed because bindString does not accept a null value; bindNull writes
        // SQL NULL into the column instead.
        if (value.msg_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msg_id);
        }
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.from_uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.from_uid);
        }
        // addtime is bound as a long, so its full 64-bit range is kept in the INTEGER column.
        stmt.bindLong(4, value.addtime);
        stmt.bindLong(5, value.msg_type);
        if (value.uuid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uuid);
        }
        if (value.queue_id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.queue_id);
        }
        if (value.nickname == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.nickname);
        }
        // Int fields such as type and unread_count are widened to long for binding; no range is
        // lost.
        stmt.bindLong(9, value.type);
        stmt.bindLong(10, value.unread_count);
        stmt.bindLong(11, value.is_edit);
        stmt.bindLong(12, value.edittime);
        stmt.bindLong(13, value.queue_type);
        stmt.bindLong(14, value.is_reply);
        stmt.bindLong(15, value.is_forward);
        stmt.bindLong(16, value.been_readed);
        // Position 17 is the status column, but it receives mMsgStatus, not the field named
        // status. The reads below copy the status column back into mMsgStatus, keeping the round
        // trip consistent.
        stmt.bindLong(17, value.mMsgStatus);
        stmt.bindLong(18, value.seq_id);
        if (value.content_json == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.content_json);
        }
        if (value.reply_json == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.reply_json);
        }
        if (value.forward_json == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.forward_json);
        }
        stmt.bindLong(22, value.reply_msg_type);
        stmt.bindLong(23, value.forward_msg_type);
        // Position 24 is the message_status column, and it receives the bean's status field. Reads
        // copy message_status back into status, and several reads exclude rows whose
        // message_status is -1.
        stmt.bindLong(24, value.status);
        if (value.via_json == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.via_json);
        }
        stmt.bindLong(26, value.operation_type);
        // version fills the last placeholder, 27; the SQL's 27 question marks must stay equal to
        // the positions bound here.
        stmt.bindLong(27, value.version);
      }
    };
    // Deletion adapter: removes rows whose msg_id and uid equal the bean's, leaving all other
    // columns unused.
    this.__deletionAdapterOfMessageBean = new EntityDeletionOrUpdateAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // Only the msg_id and uid pair identifies a row for deletion; a bean whose other fields
        // differ from the stored row still deletes it.
        return "DELETE FROM `message_new` WHERE `msg_id` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        // A null msg_id or uid binds NULL, and in SQL a comparison with NULL is never true, so
        // such a bean deletes no row.
        if (value.msg_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msg_id);
        }
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
      }
    };
    // Update adapter: overwrites all 27 columns of the row found by the bean's msg_id and uid.
    this.__updateAdapterOfMessageBean = new EntityDeletionOrUpdateAdapter<MessageBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation roll back this statement and raise an error
        // instead of replacing or skipping rows. The SET list repeats msg_id and uid, so they are
        // rewritten with the same values used in the WHERE clause.
        return "UPDATE OR ABORT `message_new` SET `msg_id` = ?,`uid` = ?,`from_uid` = ?,`addtime` = ?,`msg_type` = ?,`uuid` = ?,`queue_id` = ?,`nickname` = ?,`type` = ?,`unread_count` = ?,`is_edit` = ?,`edittime` = ?,`queue_type` = ?,`is_reply` = ?,`is_forward` = ?,`been_readed` = ?,`status` = ?,`seq_id` = ?,`content_json` = ?,`reply_json` = ?,`forward_json` = ?,`reply_msg_type` = ?,`forward_msg_type` = ?,`message_status` = ?,`via_json` = ?,`operation_type` = ?,`version` = ? WHERE `msg_id` = ? AND `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBean value) {
        if (value.msg_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.msg_id);
        }
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        if (value.from_uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.from_uid);
        }
        stmt.bindLong(4, value.addtime);
        stmt.bindLong(5, value.msg_type);
        if (value.uuid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uuid);
        }
        if (value.queue_id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.queue_id);
        }
        if (value.nickname == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.nickname);
        }
        stmt.bindLong(9, value.type);
        stmt.bindLong(10, value.unread_count);
        stmt.bindLong(11, value.is_edit);
        stmt.bindLong(12, value.edittime);
        stmt.bindLong(13, value.queue_type);
        stmt.bindLong(14, value.is_reply);
        stmt.bindLong(15, value.is_forward);
        stmt.bindLong(16, value.been_readed);
        // Same crossed mapping as the insert: the status column gets mMsgStatus and
        // message_status, at position 24, gets status.
        stmt.bindLong(17, value.mMsgStatus);
        stmt.bindLong(18, value.seq_id);
        if (value.content_json == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.content_json);
        }
        if (value.reply_json == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.reply_json);
        }
        if (value.forward_json == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.forward_json);
        }
        stmt.bindLong(22, value.reply_msg_type);
        stmt.bindLong(23, value.forward_msg_type);
        stmt.bindLong(24, value.status);
        if (value.via_json == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.via_json);
        }
        stmt.bindLong(26, value.operation_type);
        stmt.bindLong(27, value.version);
        // Positions 28 and 29 feed the WHERE clause, so the row is located by the bean's own
        // msg_id and uid. A null in either finds no row and the update changes nothing.
        if (value.msg_id == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.msg_id);
        }
        if (value.uid == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.uid);
        }
      }
    };
    // Shared statement for deleteMessageOfId. Its placeholder order is uid first, then msg_id,
    // which the method's binding must follow.
    this.__preparedStmtOfDeleteMessageOfId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No LIMIT, so every row with this uid and msg_id pair is removed if several exist.
        String _query = "DELETE FROM message_new WHERE  uid = ? and msg_id = ?";
        return _query;
      }
    };
    // Shared statement for deleteMessageOfQueueId, with uid bound first and queue_id second.
    this.__preparedStmtOfDeleteMessageOfQueueId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes a whole queue's rows for one uid; rows of the same queue_id under other uids
        // stay.
        String _query = "DELETE FROM message_new WHERE  uid = ? and queue_id = ?";
        return _query;
      }
    };
    // Shared statement for deleteOrderMessage, with no placeholders to bind.
    this.__preparedStmtOfDeleteOrderMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches a row if any one of msg_type, forward_msg_type or reply_msg_type equals 6 or 13,
        // and it has no uid filter, so it spans all accounts in the table.
        String _query = "delete from message_new where (msg_type == 6 or msg_type == 13 or forward_msg_type == 6 or forward_msg_type == 13 or reply_msg_type == 6 or reply_msg_type == 13)";
        return _query;
      }
    };
    // Shared statement for deleteAllMessage, with no placeholders.
    this.__preparedStmtOfDeleteAllMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row for every uid is removed.
        String _query = "delete from message_new";
        return _query;
      }
    };
  }

  // Inserts or replaces one bean and returns the new rowid. beginTransaction,
  // setTransactionSuccessful and endTransaction form the usual pattern: if the insert throws, the
  // success flag is never set and endTransaction rolls back.
  @Override
  public long insertMessage(MessageBean bean) {
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the compiled INSERT and gives back the rowid, or -1 if SQLite
      // reports a failure without an exception.
      long _result = __insertionAdapterOfMessageBean.insertAndReturnId(bean);
      // Must come after the insert and before endTransaction; skipping it would make
      // endTransaction discard the insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, committing on success or rolling back when an exception skipped the success
      // flag.
      __db.endTransaction();
    }
  }

  // Inserts or replaces each bean in list order inside one transaction and returns one rowid per
  // bean in the same order. For three beans the result holds three ids, the first for
  // beans.get(0). An exception on any bean rolls back all of them.
  @Override
  public List<Long> insertList(List<? extends MessageBean> beans) {
    __db.beginTransaction();
    try {
      // One compiled statement is rebound and executed per bean inside the open transaction.
      List<Long> _result = __insertionAdapterOfMessageBean.insertAndReturnIdsList(beans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each bean's row by msg_id and uid inside one transaction, so either every matching row
  // is removed or, on an exception, none is.
  @Override
  public void deleteMessages(List<? extends MessageBean> beans) {
    __db.beginTransaction();
    try {
      // Beans whose msg_id and uid match no row are silently skipped; the affected-row count is
      // not returned.
      __deletionAdapterOfMessageBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the single row matching the bean's msg_id and uid; no row matching is not an error.
  @Override
  public void deleteMessage(MessageBean bean) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every bean's row in one transaction. An OR ABORT conflict on any bean throws, and the
  // whole batch rolls back.
  @Override
  public void updateMessages(List<? extends MessageBean> beans) {
    __db.beginTransaction();
    try {
      // A bean with no matching row updates nothing and the loop moves on.
      __updateAdapterOfMessageBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites one row found by the bean's msg_id and uid. Without a matching row nothing changes
  // and no row is inserted, unlike insertMessage.
  @Override
  public void updateMessage(MessageBean bean) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows with this uid and msgId. The shared statement is taken before the transaction and
  // given back after it ends, so it is not left held if the delete throws. The affected count is
  // discarded.
  @Override
  public void deleteMessageOfId(String msgId, String uid) {
    // acquire hands out the shared compiled statement if it is free, or a fresh one otherwise,
    // which is why release is mandatory later.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageOfId.acquire();
    __db.beginTransaction();
    try {
      // uid goes to placeholder 1 even though msgId is the first parameter, because the SQL tests
      // uid first.
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 2;
      if (msgId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, msgId);
      }
      // Runs the DELETE; binding either argument as NULL matches no row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release lets the next caller reuse this compiled statement; it must come after the last
      // use of _stmt.
      __preparedStmtOfDeleteMessageOfId.release(_stmt);
    }
  }

  // Deletes every row of one queue for one uid and returns how many rows were removed, for example
  // 0 when the queue has no stored messages or either argument is null.
  @Override
  public int deleteMessageOfQueueId(String queue_id, String uid) {
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageOfQueueId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _argIndex = 2;
      if (queue_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, queue_id);
      }
      // executeUpdateDelete yields the count of rows removed, which becomes the return value once
      // the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageOfQueueId.release(_stmt);
    }
  }

  // Deletes rows matched by the msg_type, forward_msg_type and reply_msg_type filter for all uids
  // and returns the removed row count. Nothing is bound, so the statement runs as is.
  @Override
  public int deleteOrderMessage() {
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrderMessage.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrderMessage.release(_stmt);
    }
  }

  // Empties the table for all uids and returns how many rows were removed, 0 on an already empty
  // table.
  @Override
  public int deleteAllMessage() {
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMessage.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMessage.release(_stmt);
    }
  }

  // Returns every row of one queue for one uid except those whose message_status is -1. The query
  // has no ORDER BY, so list order is whatever SQLite yields. An empty list, never null, is
  // returned when nothing matches.
  @Override
  public List<MessageBean> queryMessage(String queue_id, String my_uid) {
    // message_status here is the column filled from the bean's status field, not from mMsgStatus.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and message_status != -1";
    // Takes a pooled query sized for 2 arguments; the count must equal the placeholders bound
    // below, and release returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is uid, so my_uid is bound before queue_id even though it is the second
    // parameter.
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    // Reads run outside a transaction; the cursor must be closed in finally to free its window.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once per query, not per row. getColumnIndexOrThrow throws
      // IllegalArgumentException if a named column is absent, so a schema rename fails here
      // loudly.
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      // The status column is looked up into the index named for mMsgStatus, keeping the crossed
      // mapping used by the writes.
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      // message_status is looked up into the index later copied into the bean's status field.
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      // Presizing the list with the row count avoids regrowth while filling it.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      // moveToNext starts before the first row, so one call reaches row 0 and the loop ends
      // cleanly on an empty cursor.
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing the pooled query frees both, even when a
      // lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one message by uid, queue_id and msg_id. Unlike the list read, rows whose
  // message_status is -1 are not excluded. Returns null when no row matches.
  @Override
  public MessageBean queryMessage(String queue_id, String msg_id, String my_uid) {
    // There is no LIMIT; if several rows match, only the first one the cursor yields is used.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    _argIndex = 3;
    if (msg_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final MessageBean _result;
      // moveToFirst returns false on an empty result, which selects the null branch instead of
      // building a bean.
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _result.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _result.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _result.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _result.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _result.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _result.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _result.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _result.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _result.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _result.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _result.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _result.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _result.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _result.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _result.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a message by uid and msg_id in any queue. Returns null if no row matches;
  // message_status is not filtered here.
  @Override
  public MessageBean queryMessageOfId(String msg_id, String my_uid) {
    // LIMIT 1 stops after the first matching row, so when several queues hold the same msg_id for
    // this uid only one comes back.
    final String _sql = "select * from message_new where uid = ? and msg_id = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (msg_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final MessageBean _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _result.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _result.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _result.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _result.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _result.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _result.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _result.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _result.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _result.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _result.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _result.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _result.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _result.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _result.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _result.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the message at one seq_id inside one queue for one uid, returning null when absent.
  // Only the first match is returned.
  @Override
  public MessageBean queryMessageOfSeqId(String queue_id, int seq_id, String my_uid) {
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and seq_id = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    _argIndex = 3;
    // seq_id is an int widened to long for binding.
    _statement.bindLong(_argIndex, seq_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final MessageBean _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _result.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _result.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _result.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _result.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _result.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _result.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _result.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _result.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _result.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _result.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _result.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _result.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _result.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _result.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _result.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns this uid's own messages in one queue, those whose from_uid equals my_uid, up to and
  // including the given seq_id. For seq_id 40 rows with seq_id 40 and lower come back, at most
  // 100000 of them.
  @Override
  public List<MessageBean> queryMyMessageList(String queue_id, int seq_id, String my_uid) {
    // The same my_uid is used twice: as the owning uid and as the sender in from_uid, which is why
    // the query takes 4 arguments for 3 parameters. Since queue_id is fixed by the filter, the
    // ORDER BY on it does not set a row order.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and from_uid = ? and seq_id <= ?  order by queue_id desc LIMIT 100000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    _argIndex = 3;
    // Placeholder 3 is the from_uid test; it reuses my_uid, not a separate parameter.
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, seq_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows of one queue for one uid whose own msg_type is 6 or 13. Unlike
  // deleteOrderMessage, forward_msg_type and reply_msg_type are not tested, and message_status is
  // not filtered. No ORDER BY is set.
  @Override
  public List<MessageBean> queryOrderMessage(String queue_id, String my_uid) {
    // Note the narrower filter than the delete statement: a row that matches only through its
    // reply or forward type is deleted by that statement but not returned here.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and (msg_type == 6 or msg_type == 13)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit rows of one queue for one uid whose msg_type or forward_msg_type is 2 or
  // 7, skipping message_status -1, oldest first. reply_msg_type is not tested.
  @Override
  public List<MessageBean> queryMediaMessageList(String queue_id, String my_uid, int limit) {
    // Rows are sorted by addtime ascending, and rows with equal addtime by seq_id ascending. With
    // rows (addtime 5, seq 9), (addtime 5, seq 3) and (addtime 2, seq 8), the order is seq 8, seq
    // 3, seq 9.
    final String _sql = "select * from message_new where uid = ? and queue_id = ?  and (msg_type == 2 or msg_type == 7 or forward_msg_type == 2 or forward_msg_type == 7) and message_status != -1  order by addtime asc , seq_id asc LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    _argIndex = 3;
    // limit fills the LIMIT placeholder. SQLite treats a negative LIMIT as no limit and LIMIT 0 as
    // an empty result, so -1 returns every match and 0 returns none.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest row of one queue for one uid by addtime, skipping message_status -1, or
  // null if none remain.
  @Override
  public MessageBean lastMessage(String queue_id, String my_uid) {
    // Only addtime orders the rows, so when two rows share the newest addtime either may be
    // returned.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and message_status != -1 order by addtime desc LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final MessageBean _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _result.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _result.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _result.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _result.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _result.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _result.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _result.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _result.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _result.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _result.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _result.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _result.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _result.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _result.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _result.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like lastMessage but also skips rows whose seq_id is 0, so it can return an older row or null
  // when the newest ones all have seq_id 0.
  @Override
  public MessageBean lastValidMessage(String queue_id, String my_uid) {
    // seq_id != 0 is the only difference from the query in lastMessage; both order by addtime
    // alone.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and message_status != -1 and seq_id != 0 order by addtime desc LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final MessageBean _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageBean();
        _result.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _result.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _result.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        _result.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _result.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _result.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _result.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _result.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _result.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _result.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _result.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _result.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _result.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _result.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _result.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _result.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _result.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _result.version = _cursor.getInt(_cursorIndexOfVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest limit rows of one queue for one uid, newest first, without any
  // message_status filter. With limit 20 and 50 stored rows, the 20 highest addtime values come
  // back, ties broken by higher seq_id first.
  @Override
  public List<MessageBean> pullMessage(String queue_Id, int limit, String my_uid) {
    // Descending on both keys makes the first list element the newest row, the reverse of
    // queryMediaMessageList's order.
    final String _sql = "select * from message_new where uid = ? and queue_id = ?  order by addtime desc ,seq_id desc  LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_Id);
    }
    _argIndex = 3;
    // Same LIMIT rules as elsewhere: negative means unlimited, zero gives an empty list.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages backward from an anchor: returns up to limit rows older than the given position, newest
  // first. Passing the last row of a previous page as the anchor fetches the next older page.
  @Override
  public List<MessageBean> pullMessages(String queue_Id, long addtime, int seq_id, int limit, String my_uid) {
    // seq_id is strictly less but addtime is at most the anchor. With anchor addtime 1000, seq_id
    // 50 and limit 20, a row at addtime 1000 with seq_id 49 qualifies, one at addtime 1000 with
    // seq_id 50 does not, and one at addtime 1001 never does.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and seq_id < ?  and addtime <= ? order by addtime desc ,seq_id desc LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    _argIndex = 2;
    if (queue_Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queue_Id);
    }
    _argIndex = 3;
    // Placeholder order is seq_id then addtime then limit, which differs from the parameter order
    // addtime, seq_id, limit.
    _statement.bindLong(_argIndex, seq_id);
    _argIndex = 4;
    _statement.bindLong(_argIndex, addtime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages forward from an anchor: returns up to limit rows of one queue for one uid with a higher
  // seq_id and an addtime not earlier than the anchor, oldest seq_id first.
  @Override
  public List<MessageBean> pushMessageList(String uuid, int seqId, long addtime, int limit,
      String uid) {
    // Sorting is by seq_id first and addtime second, unlike the backward reads that sort by
    // addtime first. With anchor seq_id 10 and addtime 500, a row at seq_id 11 and addtime 500
    // qualifies, one at seq_id 10 does not.
    final String _sql = "select * from message_new where uid = ? and queue_id = ? and seq_id > ? and addtime >= ? order by seq_id asc , addtime asc LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // The uid parameter fills placeholder 1, the owning uid column.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // The parameter named uuid is bound to the queue_id placeholder, not the uuid column, so
    // callers must pass a queue id here.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 3;
    // seqId fills the strict lower bound; addtime fills the inclusive bound on placeholder 4.
    _statement.bindLong(_argIndex, seqId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, addtime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns this uid's rows across all queues whose status column is 2 or 7. Since the status
  // column is written from mMsgStatus, the filter applies to that bean field, not to the bean's
  // status field. No ORDER BY or LIMIT is set.
  @Override
  public List<MessageBean> queryInvalidMessages(String my_uid) {
    // Only one placeholder, uid; the two status values are fixed in the SQL, so changing the set
    // means editing this string.
    final String _sql = "select * from message_new where uid = ? and (status = 2 or status = 7)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (my_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, my_uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("from_uid");
      final int _cursorIndexOfAddtime = _cursor.getColumnIndexOrThrow("addtime");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfQueueId = _cursor.getColumnIndexOrThrow("queue_id");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfIsEdit = _cursor.getColumnIndexOrThrow("is_edit");
      final int _cursorIndexOfEdittime = _cursor.getColumnIndexOrThrow("edittime");
      final int _cursorIndexOfQueueType = _cursor.getColumnIndexOrThrow("queue_type");
      final int _cursorIndexOfIsReply = _cursor.getColumnIndexOrThrow("is_reply");
      final int _cursorIndexOfIsForward = _cursor.getColumnIndexOrThrow("is_forward");
      final int _cursorIndexOfBeenReaded = _cursor.getColumnIndexOrThrow("been_readed");
      final int _cursorIndexOfMMsgStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfContentJson = _cursor.getColumnIndexOrThrow("content_json");
      final int _cursorIndexOfReplyJson = _cursor.getColumnIndexOrThrow("reply_json");
      final int _cursorIndexOfForwardJson = _cursor.getColumnIndexOrThrow("forward_json");
      final int _cursorIndexOfReplyMsgType = _cursor.getColumnIndexOrThrow("reply_msg_type");
      final int _cursorIndexOfForwardMsgType = _cursor.getColumnIndexOrThrow("forward_msg_type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("message_status");
      final int _cursorIndexOfViaJson = _cursor.getColumnIndexOrThrow("via_json");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      // Each matching row becomes a separate new bean; an empty list is returned when the uid has
      // no such rows.
      final List<MessageBean> _result = new ArrayList<MessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageBean _item;
        _item = new MessageBean();
        _item.msg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.from_uid = _cursor.getString(_cursorIndexOfFromUid);
        _item.addtime = _cursor.getLong(_cursorIndexOfAddtime);
        _item.msg_type = _cursor.getInt(_cursorIndexOfMsgType);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.queue_id = _cursor.getString(_cursorIndexOfQueueId);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.unread_count = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.is_edit = _cursor.getInt(_cursorIndexOfIsEdit);
        _item.edittime = _cursor.getLong(_cursorIndexOfEdittime);
        _item.queue_type = _cursor.getInt(_cursorIndexOfQueueType);
        _item.is_reply = _cursor.getInt(_cursorIndexOfIsReply);
        _item.is_forward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.been_readed = _cursor.getInt(_cursorIndexOfBeenReaded);
        _item.mMsgStatus = _cursor.getInt(_cursorIndexOfMMsgStatus);
        _item.seq_id = _cursor.getInt(_cursorIndexOfSeqId);
        _item.content_json = _cursor.getString(_cursorIndexOfContentJson);
        _item.reply_json = _cursor.getString(_cursorIndexOfReplyJson);
        _item.forward_json = _cursor.getString(_cursorIndexOfForwardJson);
        _item.reply_msg_type = _cursor.getInt(_cursorIndexOfReplyMsgType);
        _item.forward_msg_type = _cursor.getInt(_cursorIndexOfForwardMsgType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.via_json = _cursor.getString(_cursorIndexOfViaJson);
        _item.operation_type = _cursor.getInt(_cursorIndexOfOperationType);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even if column lookup throws, matching every other read.
      _cursor.close();
      _statement.release();
    }
  }
}
