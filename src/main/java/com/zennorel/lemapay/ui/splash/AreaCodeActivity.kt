/*
 * A country area code picker that returns the chosen code to its caller. It is opened for a result
 * with request code 98, so callers match 98 in onActivityResult and read the "area_code" extra.
 * The presenter loads the codes and hands them back through showAreaCodes. Touching a letter on
 * the side bar scrolls the list to that letter's first row. Tapping a type-0 row returns its code
 * with RESULT_OK and closes the screen.
 */
package com.zennorel.lemapay.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.WaveSideBarView
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.adapter.AreaCodeAdapter
import com.zennorel.lemapay.ui.splash.contract.AreaCodeContract
import com.zennorel.lemapay.ui.splash.contract.impl.AreaCodePresenterImpl
import com.zennorel.lemapay.ui.splash.model.AreaCodeBean

class AreaCodeActivity : BaseMvpActivity<AreaCodeContract.View, AreaCodeContract.Presenter>(), AreaCodeContract.View {

    override var mPresenter : AreaCodeContract.Presenter = AreaCodePresenterImpl()

    private val mRecyclerView : RecyclerView by bind(R.id.recyclerview)
    private val mAdapter: AreaCodeAdapter by lazy { AreaCodeAdapter() }
    private val mWaveSideBarView : WaveSideBarView by bind(R.id.side_view)

    companion object {
        fun start(context : Activity) {
            context.startActivityForResult(
                Intent(context, AreaCodeActivity::class.java),
                98
            )
        }

        // The intent is built from the host activity, but Fragment.startActivityForResult delivers
        // the result to the fragment's own onActivityResult.
        fun start(context : Fragment) {
            context.startActivityForResult(
                Intent(context.requireActivity(), AreaCodeActivity::class.java),
                98
            )
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_area_code
    }

    override fun showAreaCodes(countries: List<AreaCodeBean>) {
        mAdapter.setNewData(countries)
    }

    override fun showEmpty() {

    }

    private fun initView() {

        // The letter listener below casts layoutManager to LinearLayoutManager and uses !!, so
        // this list must have a LinearLayoutManager.
        mRecyclerView.setLinearLayoutWithDivider(context = this)
        mRecyclerView.adapter = mAdapter
        mWaveSideBarView.setOnTouchLetterChangeListener {
            val position: Int = mAdapter.getPosition(it)
            // getPosition gives -1 when no row matches the touched letter, and then the list does
            // not move.
            if (-1 != position) {
                mRecyclerView.scrollToPosition(position)
                val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager?
                layoutManager!!.scrollToPositionWithOffset(
                    position,
                    0
                )
            }
        }

        mAdapter.setOnItemClickListener { _, _, i ->
            val item = mAdapter?.getItem(i)
            item?.let {
                // type 0 marks a selectable area code entry
                if (it.type == 0) {
                    val intent = Intent()
                    // Callers read the chosen code under this key.
                    intent.putExtra("area_code", it.code)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun initData() {
        mPresenter.loadAreaCodes(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is attached before loading starts, so codes that arrive are shown at once.
        initView()
        initData()
    }
}
