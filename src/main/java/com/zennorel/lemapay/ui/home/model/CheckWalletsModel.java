/*
 * Wraps a list of WalletsModel entries behind a plain getter and setter. The list stays null until
 * it is set.
 */
package com.zennorel.lemapay.ui.home.model;

import java.util.List;

public class CheckWalletsModel {

    private List<WalletsModel> wallets;

    public List<WalletsModel> getWallets() {
        return wallets;
    }

    public void setWallets(List<WalletsModel> wallets) {
        this.wallets = wallets;
    }
}
