/*
 * One page of queue entries together with its paging fields: offset, page size, more-pages flag
 * and snapshot id.
 */
package com.zennorel.lemapay.ui.chat.model;

import java.util.List;

public class QueueInfoListModel {
    public boolean have_next;
    public List<QueueInfoModel> list;
    public int offset;
    public int pagesize;
    public String snap_id;
}
