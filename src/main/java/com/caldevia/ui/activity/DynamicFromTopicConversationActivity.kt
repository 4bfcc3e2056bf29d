/*
 * Shows the posts for one topic, taken from the "topic" extra, by hosting a HotFragment in
 * fragmentLayout. The fragment is tagged with its class name. When the activity is recreated, the
 * fragment manager returns the restored one, so a second copy is not added. switchFragment adds
 * the fragment the first time and only shows it after that. The header shows "#topic". Tapping
 * tvParticipationTopics opens ReleaseDynamicsActivity, passing the topic as "topicContent".
 */
package com.caldevia.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction

import com.caldevia.R
import com.caldevia.baseutils.base.BaseTitleLayout
import com.caldevia.baseutils.base.BsActivity
import com.caldevia.ui.fragment.HotFragment
import kotlinx.android.synthetic.main.activity_dynamic_from_topic_conversation.*

/**
 * 话题不实现MVP
 */
class DynamicFromTopicConversationActivity : BsActivity() {

    //话题
    private var mTopic: String = ""
    private var fragment: HotFragment? = null

    override fun addTitle(titleLayout: BaseTitleLayout?): Boolean {
        titleLayout?.setTitle("话题")
        titleLayout?.setBottomLineVisible()
        return true
    }

    override fun layoutViewId(): Int = R.layout.activity_dynamic_from_topic_conversation

    override fun init(savedInstanceState: Bundle?) {
        mTopic = intent.getStringExtra("topic")

        // The tag used here must match the one that switchFragment adds with,
        // fragment.javaClass.name, or the lookup would miss.
        fragment = supportFragmentManager.findFragmentByTag(HotFragment::class.java.name) as HotFragment?
        // Null on a new activity; a recreated one finds its restored fragment. The fragment reads
        // its topic from the "topic" argument.
        if (fragment == null) {
            fragment = HotFragment()
            val args = Bundle()
            args.putString("topic", mTopic)
            fragment!!.arguments = args
        }
        // State loss is allowed, so the commit does not throw if state has already been saved.
        switchFragment(fragment!!).commitAllowingStateLoss()

        // For the topic "travel", this shows "#travel".
        tvTopic.text = "#" + mTopic
        tvParticipationTopics.setOnClickListener {
            //参与此话题
            val intent = Intent(this,
                    ReleaseDynamicsActivity::class.java)
            intent.putExtra("topicContent", mTopic)
            startActivity(intent)
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragment 需要显示的Fragment
     */
    private fun switchFragment(fragment: Fragment): FragmentTransaction {
        val transaction = supportFragmentManager
                .beginTransaction()
        // Adding an already-added fragment is not allowed, so a restored fragment is only shown.
        if (!fragment.isAdded) {
            transaction
                    .add(R.id.fragmentLayout, fragment,
                            fragment.javaClass.name)
        } else {
            transaction.show(fragment)
        }
        return transaction
    }
}
