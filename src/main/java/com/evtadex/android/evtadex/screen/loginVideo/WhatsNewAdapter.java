/*
 * Shows "what's new" pages as an endlessly repeating row sequence: the adapter reports a large
 * fixed count and folds each position back onto the real page list. Each bound row fills its image
 * and texts from a page and wires two buttons. The action button may log an event, forward to the
 * item listener or open a deep link, then calls the dismiss listener unless the page has a next
 * action; the dismiss button always calls it when one is set. Items and listeners are supplied
 * from outside after construction.
 */
package com.evtadex.android.evtadex.screen.loginVideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.onboarding.WhatsNewPage;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.DeepLinkRouter3;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.ViewHolder> {
    private List<WhatsNewPage> items;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener dismissListener;
    /**
     * Kept equal to items.size() by setItems and used as the modulus in onBindViewHolder.
     */
    private int itemCount;
    private Context context;

    public WhatsNewAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A fixed 60,000 rows whenever any page exists lets the user keep swiping; an empty list
        // yields zero rows, so the modulo below never runs with itemCount zero.
        return items.isEmpty() ? 0 : 60 * 1000;
    }

    @Override
    public void onBindViewHolder(WhatsNewAdapter.ViewHolder holder, int position) {
        // Maps the virtual position to a page, e.g. with 3 pages position 7 binds page 7 % 3 = 1.
        holder.bindItem(position % itemCount);
    }

    @Override
    public WhatsNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new WhatsNewAdapter.ViewHolder(inflater.inflate(R.layout.item_whats_new, parent, false));
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(@NonNull List<WhatsNewPage> newItems) {
        items = newItems;
        // The size is captured here, so itemCount changes only through another setItems call.
        itemCount = newItems.size();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.whats_new_image)
        protected AppCompatImageView imageView;
        @BindView(R.id.whats_new_title)
        protected AppCompatTextView title;
        @BindView(R.id.whats_new_description)
        protected AppCompatTextView description;
        @BindView(R.id.whats_new_button_action)
        protected AppCompatButton actionButton;
        @BindView(R.id.whats_new_button_dismiss)
        protected AppCompatTextView dismiss;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final int position) {
            final WhatsNewPage page = items.get(position);
            // A null page leaves the recycled row's previous content and listeners in place.
            if (page == null) {
                return;
            }
            imageView.setImageResource(page.getImageRes());
            title.setText(page.getTitle());
            description.setText(page.getDescription());
            actionButton.setText(page.getActionString());
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is the default; it is skipped only when a logged-in user taps a
                    // page with a non-empty deep link and a next action.
                    boolean isDismiss = true;
                    if (UserAccountManager.getInstance().isLoggedIn()) {
                        final String deeplink = page.getActionDeeplink();
                        if (!TextUtils.isEmpty(deeplink)) {
                            Context context = itemView.getContext();
                            if (context != null) {
                                // The click is logged with the deep link before deciding whether
                                // to forward it or open it.
                                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickNewFeatureAction,
                                        new HashMap<String, String>() {
                                            {
                                                put("button action", deeplink);
                                            }
                                        });
                                if (page.hasNextAction()) {
                                    isDismiss = false;
                                    if (itemClickListener != null) {
                                        // Reports this row's layout position, which is the virtual
                                        // position and not the page index.
                                        itemClickListener.onItemClick(v, getLayoutPosition());
                                    }
                                } else {
                                    // Without a next action the deep link is opened and the click
                                    // still falls through to dismiss.
                                    DeepLinkRouter3.getInstance().openLink(context, deeplink);
                                }
                            }
                        }
                    }

                    if (isDismiss && dismissListener != null) {
                        dismissListener.onClick(v);
                    }
                }
            });
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null) {
                        // The dismiss tap is logged only when a listener exists to receive it.
                        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.clickDismiss);
                        dismissListener.onClick(v);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
