/*
 * Shows every OrganizationType as a tappable label chip and keeps a multiple selection in
 * selectedTypes. A tap toggles the type in the selection, restyles the chip, logs an analytics
 * event only when a type was added, and then notifies the listener. getSelectedTypes returns the
 * selection, or every type when nothing is selected, so an empty selection means all types.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrganizationLabelAdapter extends RecyclerView.Adapter<OrganizationLabelAdapter.ViewHolder> {

    public interface OrganizationLabelListener {
        /**
         * Called after selectedTypes has been updated for the tapped type, so the listener sees
         * the new selection.
         */
        void onLabelClick(View v, OrganizationType type);
    }

    private Context context;
    private ArrayList<OrganizationType> types;
    /**
     * Shared by every holder and kept in the order types were picked. contains and remove here
     * rely on OrganizationType's equals.
     */
    private ArrayList<OrganizationType> selectedTypes = new ArrayList<>();
    private OrganizationLabelAdapter.OrganizationLabelListener listener;

    public OrganizationLabelAdapter(Context context) {
        this.context = context;
        List<OrganizationType> typesCopy = OrganizationType.listAsATypes();
        // types has no initializer, so this branch always runs; the adapter then owns its own
        // list, filled from the one listAsATypes returns.
        if(types == null) {
            types = new ArrayList<>();
        }
        types.addAll(typesCopy);
    }

    @Override
    public int getItemCount() {
        if(types != null) {
            return types.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organization_label, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OrganizationLabelAdapter.OrganizationLabelListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own lists, not copies. For example, with nothing selected the caller
     * gets the full types list, and changing it changes the rows.
     */
    public ArrayList<OrganizationType> getSelectedTypes() {
        if(!selectedTypes.isEmpty()) {
            return selectedTypes;
        } else {
            return types;
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_label_container)
        protected LinearLayout labelContainer;

        @BindView(R.id.item_icon)
        protected ImageView icon;

        @BindView(R.id.item_label_name)
        protected TextView labelName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void bind(int position) {
            // Rejects out-of-range positions and a null list; such a row keeps whatever text and
            // style it had before.
            if(types != null && position >= 0 && position < types.size()) {
                final OrganizationType organizationType = types.get(position);
                labelName.setText(organizationType.getLabel());

                updateStyle(organizationType);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap does nothing at all: the selection, the
                        // style and the analytics log are all left unchanged.
                        if(listener != null) {
                            boolean eventNeedLog = false;
                            if(selectedTypes.contains(organizationType)) {
                                selectedTypes.remove(organizationType);
                            } else {
                                // ArrayList.add always returns true, so eventNeedLog is true
                                // exactly when a type was added; deselecting a type logs nothing.
                                eventNeedLog = selectedTypes.add(organizationType);
                            }

                            updateStyle(organizationType);

                            if (eventNeedLog) {
                                // Sends a single parameter, "type", set to the type's analytics
                                // key; the map is an anonymous HashMap subclass filled in its
                                // initializer.
                                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickEntityFilter, new HashMap<String, String>() {{
                                    put("type", organizationType.getKeyGA());
                                }});
                            }

                            listener.onLabelClick(v, organizationType);
                        }
                    }
                });
            }
        }

        private void updateStyle(OrganizationType organizationType) {
            int color = organizationType.getColor();
            boolean isSelected = selectedTypes.contains(organizationType);
            // Only a GradientDrawable background is restyled; any other background leaves the
            // chip's fill, text colour and icon unchanged.
            Drawable backgroundDrawable = labelContainer.getBackground();

            if(backgroundDrawable instanceof GradientDrawable) {
                // mutate() gives this chip its own drawable state, so the colour changes below do
                // not carry over to other views that share the same background resource.
                GradientDrawable drawable = (GradientDrawable) backgroundDrawable.mutate();

                // The selected state sets a new fill and a stroke in the same type colour.
                if(isSelected) {
                    drawable.setColor(color);
                    drawable.setStroke(ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 2), color);
                    labelName.setTextColor(Color.WHITE);
                    icon.setImageResource(organizationType.getTransparentIcon());
                } else {
                    // An unselected chip gets a white fill, keeps the type-coloured border, and
                    // shows its text and icon in the type colour.
                    drawable.setColor(Color.WHITE);
                    drawable.setStroke(ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 2), color);
                    labelName.setTextColor(color);
                    icon.setImageResource(organizationType.getTransparentIconWithColor());
                }
            }
        }
    }

}
