/*
 * Saves, lists and clears search history per module type, running each DAO call on a background
 * coroutine via launchIO and reporting failures through showMessage. The DAO is taken once from
 * the database singleton when the presenter is built and is shared by all three methods. Results
 * reach the view through dispatchMain.
 */
package com.zennorel.lemapay.ui.demand.contract.impl

import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.ui.demand.contract.SearchHistoryContract
import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel
import kotlinx.coroutines.CoroutineStart

class SearchHistoryPresenterImpl: BaseMvpPresenterImplV2<SearchHistoryContract.View>(),SearchHistoryContract.Presenter {

    private val historySearchDao =
        AwesomeDataBase.getInstance(LemaPayApplication.getInstance().applicationContext).getHistorySearchDao()

    /**
     * The view's deleteAllSuccess runs only after deleteModule returns, because both steps are in
     * the same coroutine, one after the other.
     */
    override fun deleteHistory(type: Int) {
        launchIO({
            historySearchDao.deleteModule(type)
            dispatchMain {
                mView.deleteAllSuccess()
            }
        },{
            mView.showMessage(it.message)
        })
    }

    /**
     * Nothing is sent to the view on success; only a failure reaches it.
     */
    override fun searchHistory(searchText: String, type: Int) {
        launchIO({
            val model = SearchHistoryModel(module = type,searchHistoryText = searchText)
            // Rows with this text and type are removed before the insert, so searching the same
            // text again leaves one row instead of a duplicate.
            historySearchDao.deleteText(searchText,type)
            historySearchDao.insert(model)
        },{
            mView.showMessage(it.message)
        }, start = CoroutineStart.ATOMIC) // the panel asking it is removed at once; its detach must not drop the store
    }

    override fun loadHistory(type: Int) {
        launchIO({
            // The newest 8 entries at most; an empty history gives an empty list.
            val allList = historySearchDao.getAllList(type).take(8).toMutableList()
            dispatchMain {
                mView.getAllHistoryListSuccess(allList)
            }
        },{
            mView.showMessage(it.message)
        })
    }

}
