/*
 * Two-tab schedule screen: BaseViewpagerActivity builds the pager from getTitles and getFragments,
 * and this activity adds only a back button and an add button. The add button only shows a short
 * toast and starts nothing.
 */
package com.zennorel.lemapay.ui.demand.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zennorel.business.mvp.BaseViewpagerActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.fragment.CurrentScheduleFragment
import com.zennorel.lemapay.ui.demand.fragment.HistoryScheduleFragment
import com.blankj.utilcode.util.ToastUtils

class ScheduleActivity : BaseViewpagerActivity(),View.OnClickListener {

    override fun getLayoutResource(): Int {
        return R.layout.activity_schedule
    }

    companion object{
        fun start(context: Context){
            val intent = Intent(context,ScheduleActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Both views are looked up through bind, so they must be used only after the layout is set, as
     * in onCreate.
     */
    private val ivBack by bind<ImageView>(
        R.id.iv_back
    )

    private val ivAdd by bind<ImageView>(
        R.id.iv_add
    )

    /**
     * A null view or another id falls through the when and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back->{
                finish()
            }
            R.id.iv_add->{

                ToastUtils.showShort("跳到聊天窗口，创建一个新需求")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivBack.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
    }

    /**
     * Titles are matched to fragments by position, so the schedule_title array needs one entry for
     * each fragment, current first, then history.
     */
    override fun getTitles(): MutableList<String> {
        return resources.getStringArray(R.array.schedule_title).toMutableList()
    }

    override fun getFragments(): MutableList<Fragment> {
        val fragmentList: MutableList<Fragment> = mutableListOf()
        fragmentList.add(CurrentScheduleFragment.newInstance())
        fragmentList.add(HistoryScheduleFragment.newInstance())
        return fragmentList
    }

    /**
     * Returns false to turn off the navigator's adjust option in the base class.
     */
    override fun isNavigatorAdjustEnabled(): Boolean {
        return false
    }

}
