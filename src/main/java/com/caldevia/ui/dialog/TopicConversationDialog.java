/*
 * A bottom sheet over two shared lists: topics, shown as a grid, and seletedTopics, shown as a
 * horizontal row. Every change to either list goes through notifyTopics, which recomputes each
 * topic's choose flag by id and refreshes both adapters. showTopicList and setSeletedTopics may be
 * called in either order, before or after the views exist. The listener receives the dialog's own
 * seletedTopics object, not a copy.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.recycleview.BaseRecyclerAdapter;
import com.caldevia.baseutils.recycleview.ViewHolderItem;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.bean.TopicConversationBean;
import com.caldevia.ui.item.TopicConversationItem;
import com.caldevia.ui.listener.OnTopicConversationSeleterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题选择: the chosen topics on top (a tap removes one), all topics below (a tap adds one not yet
 * chosen); "完成" hands the chosen list to the listener.
 */
public class TopicConversationDialog extends BaseDialog {

    /**
     * The adapters are built over these same list objects, so the lists are cleared and refilled
     * in place and never reassigned.
     */
    private final List<TopicConversationBean> topics = new ArrayList<>();
    private final List<TopicConversationBean> seletedTopics = new ArrayList<>();
    private BaseRecyclerAdapter<TopicConversationBean> topicAdapter;
    private BaseRecyclerAdapter<TopicConversationBean> seletedAdapter;
    private OnTopicConversationSeleterListener onTopicConversationSeleterListener;

    public TopicConversationDialog(Activity context) {
        super(context);
    }

    public void setOnTopicConversationSeleterListener(OnTopicConversationSeleterListener listener) {
        this.onTopicConversationSeleterListener = listener;
    }

    public void showTopicList(List<TopicConversationBean> list) {
        // Refills the field in place so the adapter keeps seeing it. A null argument leaves the
        // grid empty.
        topics.clear();
        if (list != null) {
            topics.addAll(list);
        }
        notifyTopics();
    }

    public void setSeletedTopics(List<TopicConversationBean> list) {
        seletedTopics.clear();
        if (list != null) {
            seletedTopics.addAll(list);
        }
        notifyTopics();
    }

    /**
     * Marks each topic chosen when a chosen topic has its id, then redraws both lists.
     */
    private void notifyTopics() {
        // Matching is by id rather than identity, so chosen topics from another list still mark
        // the grid. With n topics and m chosen, this takes n×m comparisons.
        for (TopicConversationBean topic : topics) {
            // The flag is reset first, so a topic removed from the chosen row loses its mark.
            topic.setChoose(false);
            for (TopicConversationBean seleted : seletedTopics) {
                if (seleted.getId() == topic.getId()) {
                    topic.setChoose(true);
                }
            }
        }
        // The adapters are null until init builds the views; until then the data waits in the
        // lists and the adapters pick it up when created. Both adapters are made together in init,
        // so checking one is enough.
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
            seletedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_topic_conversation;
    }

    @Override
    protected void init() {
        RecyclerView rvSeletedTopic = findViewById(R.id.rvSeletedTopic);
        RecyclerView rvTopic = findViewById(R.id.rvTopic);
        TextView tvOk = findViewById(R.id.tvOk);

        rvSeletedTopic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        seletedAdapter = new BaseRecyclerAdapter<TopicConversationBean>(getContext(), seletedTopics) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                return new TopicConversationItem(getContext(), true);
            }
        };
        seletedAdapter.setOnRecyclerItemClickListener((view, position) -> {
            // Removes by row position, which matches seletedTopics because that adapter shows this
            // list. notifyTopics then clears the topic's mark in the grid.
            seletedTopics.remove(position);
            notifyTopics();
        });
        rvSeletedTopic.setAdapter(seletedAdapter);

        // Three topics per grid row.
        rvTopic.setLayoutManager(new GridLayoutManager(getContext(), 3));
        topicAdapter = new BaseRecyclerAdapter<TopicConversationBean>(getContext(), topics) {
            @Override
            public ViewHolderItem setItem(int viewType) {
                return new TopicConversationItem(getContext(), false);
            }
        };
        topicAdapter.setOnRecyclerItemClickListener((view, position) -> {
            // Topics already chosen are ignored, so a grid tap never adds a second copy of the
            // same topic to the chosen row.
            if (!topics.get(position).isChoose()) {
                seletedTopics.add(topics.get(position));
                notifyTopics();
            }
        });
        rvTopic.setAdapter(topicAdapter);

        // The listener may be unset, and the dialog closes either way.
        tvOk.setOnClickListener(v -> {
            if (onTopicConversationSeleterListener != null) {
                onTopicConversationSeleterListener.topicConversationList(seletedTopics);
            }
            dismiss();
        });
    }
}
