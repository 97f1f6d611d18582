package com.zennorel.lemapay.ui.transfer.model.transfer;

import java.util.List;

/**
 * One page of transfer records (pay/payment_details), grouped by month.
 */
public class TransferRecordModel {
    public int total;
    public List<TransferRecordListModel> list;
}
