/*
 * Shows the group topics held by PostEditManager as a single-choice list and writes the chosen
 * topic back to it. onCreateView binds the layout and fills the list. The Done button maps the
 * checked row back to the saved topics list, stores that topic and then leaves through the
 * activity's back handling.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.group.model.GroupTopic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.screen.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicPostEditorFragment extends BaseFragment {
    @BindView(R.id.topic_list)
    protected ListView topicListView;

    /**
     * Kept from populateTopics so checked row positions can be mapped back to topics; the rows
     * follow the same order.
     */
    private List<GroupTopic> topics = null;

    public static TopicPostEditorFragment newInstance() {
        return new TopicPostEditorFragment();
    }

    private void populateTopics() {

        List<String> itemStrings = new ArrayList<>();
        topics = PostEditManager.getInstance().getGroups();
        // With no topics, no adapter is set, so nothing can be checked and Done does nothing.
        if(topics!=null && !topics.isEmpty()) {
            for (GroupTopic groupTopic : topics) {
                itemStrings.add(groupTopic.getTitle());
            }
            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(
                            getContext(),
                            R.layout.item_post_select_topic,
                            itemStrings
                    );
            topicListView.setAdapter(arrayAdapter);
            topicListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            //restore the selection
            GroupTopic topic = PostEditManager.getInstance().getGroup();
            if(topic!=null) {
                // indexOf finds the stored topic by equals on GroupTopic.
                int position = topics.indexOf(topic);
                topicListView.setItemChecked(position, true);
            }
        }

    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_common_post_to_title);
    }

    @OnClick(R.id.post_topic_done)
    void clickTopicDone() {
        // With no row checked the position is negative, which the check below rejects.
        int checkedPosition = topicListView.getCheckedItemPosition();
        //empty check & index out of bound check
        if(checkedPosition >= 0 && topics != null && checkedPosition < topics.size()) {
            //set to model
            PostEditManager.getInstance().setGroup(topics.get(checkedPosition));
            // Leaves only after a topic is stored; otherwise the screen stays open.
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_group_topic, container, false);
        ButterKnife.bind(this, view);
        populateTopics();

        return view;
    }
}
