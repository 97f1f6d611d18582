/*
 * Lists the roles from the "roles" extra and hands the tapped one back to the caller. It returns
 * RESULT_OK with "uid", "user_id" and "token" extras and then finishes. Unlike
 * RegisterRoleActivity, it makes no presenter call, so the caller decides what to do with the
 * choice.
 */
package com.zennorel.lemapay.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.RolesModel
import com.zennorel.lemapay.ui.splash.adapter.RolesAdapter

class RoleActivity : BaseUnMvpActivity() {
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val tvLoginHintLayout by lazy { findViewById<View>(R.id.tv_login_hint_layout) }
    private val mAdapter by lazy { RolesAdapter(emptyList()) }

    override fun getLayoutResource(): Int = R.layout.activity_role

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tapping the hint layout hides it.
        tvLoginHintLayout.setOnClickListener { it.setGone() }

        val roles = intent?.getParcelableArrayListExtra<RolesModel>("roles")
        if (roles == null) {
            finish()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(this, true)
        // Hand the chosen role back to the caller
        mAdapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent()
                    .putExtra("uid", mAdapter.data[position].uid)
                    .putExtra("user_id", mAdapter.data[position].userId)
                    .putExtra("token", mAdapter.data[position].token))
            // Finishing right after setResult delivers the chosen role to the caller at once.
            finish()
        }

        mAdapter.setNewData(roles)
    }
}
