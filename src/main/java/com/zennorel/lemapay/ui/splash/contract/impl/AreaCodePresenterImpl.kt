/*
 * Builds the grouped country dial-code list for a picker from a bundled asset and hands it to the
 * view. The parsing runs inside Observable.create with applyNetworkSchedulers composed on, and the
 * subscription is registered through addSubscription. The list is flat. One header row comes
 * first, then the first four countries marked with a star. Each later country is preceded by a
 * letter row whenever its initial changes. Any exception thrown while parsing reaches the error
 * callback, which shows the empty state instead of a partial list.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import android.content.Context
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.readAssetFile
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.splash.contract.AreaCodeContract
import com.zennorel.lemapay.ui.splash.model.AreaCodeBean
import io.reactivex.Observable
import org.json.JSONArray

class AreaCodePresenterImpl : BaseMvpBridgePresenterImpl<AreaCodeContract.View>(),
    AreaCodeContract.Presenter {

    override fun loadAreaCodes(context: Context) {
        addSubscription(
            Observable.create<List<AreaCodeBean>> {
                // The application instance is used to read the asset, while the context parameter
                // is only used for the header title string.
                val areaCodeJson = "areaCode.json".readAssetFile(LemaPayApplication.getInstance())
                val jsonArray = JSONArray(areaCodeJson)
                var itemArray: JSONArray
                val areaList = mutableListOf<AreaCodeBean>()
                // item types: 0 = country, 1 = letter index, 2 = header
                for (i in 0..jsonArray.length() - 1) {
                    itemArray = jsonArray.getJSONArray(i)
                    val area = itemArray.getString(0)
                    // An empty name makes substring throw, which ends the stream in the error
                    // path.
                    val firstPort = area.substring(0, 1)
                    val areaCode = "+" + itemArray.getString(2)
                    // The first four entries form the starred section; the header row is added
                    // only once, just before entry 0.
                    if (i < 4) {
                        if (i == 0) {
                            areaList.add(
                                AreaCodeBean(
                                    2,
                                    R.string.common.getStringResource(context),
                                    "",
                                    "★"
                                )
                            )
                        }
                        areaList.add(AreaCodeBean(0, area, areaCode, "★"))
                    } else {
                        if (areaList.isNotEmpty()) {
                            val tmpList = areaList.last()
                            // A letter row is inserted when the previous row's index differs from
                            // this country's initial. For example, if the previous row is starred
                            // "★" and the next country starts with "A", an index row "A" is added.
                            // The next "A" country then finds "A" on the last row and adds
                            // nothing.
                            if ((tmpList.type == 0 || tmpList.type == 2)
                                && tmpList.indexString != firstPort
                            ) {
                                areaList.add(
                                    AreaCodeBean(
                                        1,
                                        firstPort,
                                        "",
                                        firstPort
                                    )
                                )
                            }
                        }
                        areaList.add(AreaCodeBean(0, area, areaCode, firstPort))
                    }
                }
                // The whole list is emitted once and the stream then completes, so the view
                // receives a single complete result.
                it.onNext(areaList)
                it.onComplete()
            }.compose(applyNetworkSchedulers())
                .subscribe(
                    {
                        mView?.showAreaCodes(it)
                    },
                    {
                        mView?.showEmpty()
                    }
                )
        )
    }
}
