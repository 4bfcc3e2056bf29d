/*
 * Callback handing a whole List of TopicConversationBean to its implementer at once.
 */
package com.caldevia.ui.listener

import com.caldevia.bean.TopicConversationBean

interface OnTopicConversationSeleterListener {
    fun topicConversationList(list:List<TopicConversationBean>);
}
