/*
 * Shows one gallery page per onboarding item. setItems replaces the whole list and redraws every
 * page. Each bind copies the page's image resource, title and description into the cached views of
 * a holder.
 */
package com.evtadex.android.evtadex.screen.loginVideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.onboarding.OnboardingPage;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per OnboardingPage: its picture, title and description, for the sign-in gallery.
 */
public class OnBoardIntroductionAdapter extends RecyclerView.Adapter<OnBoardIntroductionAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<OnboardingPage> items = new ArrayList<>();

    public OnBoardIntroductionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<OnboardingPage> items) {
        // Keeps the given list itself; it must not be null, since getItemCount calls size() on it.
        this.items = items;
        // A full data-set change, so every visible page rebinds even if only one item differs.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for its layout params, while attachToRoot is false because the
        // RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_onboard_introduction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OnboardingPage page = items.get(position);
        holder.image.setImageResource(page.getImageRes());
        holder.title.setText(page.getTitle());
        holder.description.setText(page.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per inflated page, so binding does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.onboard_intro_image);
            title = itemView.findViewById(R.id.onboard_intro_title);
            description = itemView.findViewById(R.id.onboard_intro_description);
        }
    }
}
