/*
 * Shows a membership list screen. start puts the "type" string into the launching Intent. onCreate
 * builds the screen through initUI, which gives that type to a new AllMemberShipListFragment
 * placed in fragment_container. onCreate then picks the title from the same extra.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.fragment.AllMemberShipListFragment

@LayoutRes(layout = R.layout.activity_all_membership)
class AllMemberShipActivity : BaseUnMvpActivity() {

	private var listFragment: AllMemberShipListFragment? = null

	companion object {
		fun start(context: Context, type: String) {
			val intent = Intent(context, AllMemberShipActivity::class.java)
			intent.putExtra("type", type)
			context.startActivity(intent)
		}
	}

	private fun initUI() {
		toolbar?.setBackgroundColor(resources.getColor(R.color.color_ebeff0))
		setStatusColor(R.color.color_ebeff0)

		val fm = supportFragmentManager
		val transaction = fm.beginTransaction()
		listFragment = AllMemberShipListFragment.newInstance()
		// The !! throws if the activity was launched without a "type" extra, that is, by any route
		// other than start.
		listFragment!!.setType(intent.getStringExtra("type")!!)
		transaction.replace(R.id.fragment_container, listFragment!!)
		transaction.commitAllowingStateLoss()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initUI()
		// Only "0" and "1" set a title here; any other value, or a missing extra, skips the when.
		when (intent.getStringExtra("type")) {
			"0" -> setTitle(getStringResource(R.string.all_membership, this))
			"1" -> setTitle(getStringResource(R.string.new_membership, this))
		}
	}
}
