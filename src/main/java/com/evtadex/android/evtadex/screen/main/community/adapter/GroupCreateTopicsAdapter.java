/*
 * Presents an editable, ordered list of group topics, with one text field and a delete button per
 * row. Typing writes the text straight into the matching GroupTopic, and every edit or deletion
 * calls the listener's onTopicsChanged. Each bind resets the topic's order to its row position,
 * and getNonEmptyTopics returns the trimmed, non-blank topics.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupTopic;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.screen.main.community.GroupCreateFragment;

import java.util.ArrayList;

public class GroupCreateTopicsAdapter extends RecyclerView.Adapter<GroupCreateTopicsAdapter.ViewHolder> {

    public int mode;

    private ArrayList<GroupTopic> topics;
    private GroupCreateFragment.TopicsChangedListener listener;

    public GroupCreateTopicsAdapter(Context context, int mode, GroupCreateFragment.TopicsChangedListener listener) {
        this.topics = new ArrayList<>();
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (topics != null) {
            return topics.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bind(position);
    }

    /**
     * Trims each title in place, so the original GroupTopic objects change too, and leaves blank
     * ones out. For the titles "  a " and " ", the result holds one topic titled "a". Titles must
     * be non-null, since trim is called on each one.
     */
    public ArrayList<GroupTopic> getNonEmptyTopics() {
        ArrayList<GroupTopic> newTopics = new ArrayList<>();
        for (int i = 0; i < topics.size(); i++) {
            String content = topics.get(i).getTitle().trim();
            if (!"".equals(content)) {
                topics.get(i).setTitle(content);
                newTopics.add(topics.get(i));
            }
        }
        return newTopics;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_create_topic_list_child, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The order is set to count plus one, so a third topic gets 3, but bind resets it to its
     * zero-based position, 2, once the row is drawn.
     */
    public void addTopic() {
        GroupTopic groupTopic = new GroupTopic();
        groupTopic.setOrder((topics.size() + 1));
        groupTopic.setTitle("");
        topics.add(groupTopic);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so edits and deletions here change that list.
     */
    public void setTopics(ArrayList<GroupTopic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fragment_group_create_list_child_text)
        protected EditText topicEdit;
        @BindView(R.id.fragment_group_create_list_child_image)
        protected ImageView topicDelete;
        private TopicTextWatcher watcher;

        protected GroupTopic topic;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FormatUtil.applyEmojiFilter(topicEdit);
        }

        protected void bind(final int position) {
            // A recycled holder still carries the watcher for its old position. Removing it first
            // keeps edits from landing in the wrong topic.
            if (watcher != null) {
                topicEdit.removeTextChangedListener(watcher);
                watcher = null;
            }
            watcher = new TopicTextWatcher(position);
            topicEdit.addTextChangedListener(watcher);
            topic = topics.get(position);
            // Order follows the current row index, so after a deletion and a full rebind the
            // remaining topics are renumbered from 0.
            topic.setOrder(position);

            // in mode 1, topics that already have an id can't be deleted
            if (mode == 1 && !TextUtils.isEmpty(topic.getTopicId())) {
                topicDelete.setVisibility(View.GONE);
            } else {
                topicDelete.setVisibility(View.VISIBLE);

                topicDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the position captured at bind time. notifyDataSetChanged then
                        // rebinds every row, so captured positions and orders match the shorter
                        // list again.
                        topics.remove(position);
                        listener.onTopicsChanged();
                        notifyDataSetChanged();
                    }
                });
            }

            // Runs after the new watcher is attached, so it fires afterTextChanged, which writes
            // the same title back and calls onTopicsChanged.
            topicEdit.setText(topic.getTitle());

            topicEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    topicEdit.setSelection(topicEdit.length());
                }
            });

            // Gives focus to the last row, which after addTopic is the new empty topic.
            if (position == topics.size() - 1) {
                topicEdit.requestFocus();
            }
        }

        private class TopicTextWatcher implements TextWatcher {

            private int position;

            public TopicTextWatcher(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the position fixed when this watcher was created, read against the current
                // list.
                GroupTopic topic = topics.get(position);
                topic.setTitle(editable.toString());
                topics.set(position, topic);
                listener.onTopicsChanged();
            }
        }
    }

}
