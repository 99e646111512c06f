/*
 * Builds a small popup menu of post options (edit, delete, feedback, report, hide), choosing which
 * rows are visible by whether the viewer owns the post. A constructor inflates the layout, binds
 * the rows, sets their visibility and then creates a PopupWindow sized to the visible rows. The
 * caller then sets one listener, together with the list position of the chosen item, and shows the
 * menu under an anchor view. Each row closes the popup and reports the stored position to the
 * owner listener or the user listener.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.discover.posts.model.DiscoverItemType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

/**
 * This widget is for display attached    the option menu, ex. Edit, Delete
 */
public class PopupMoreOption {

    @BindView(R.id.editContainer)
    protected LinearLayout editContainer;
    @BindView(R.id.deleteContainer)
    protected LinearLayout deleteContainer;
    @BindView(R.id.feedbackContainer)
    protected LinearLayout feedbackContainer;
    @BindView(R.id.reportContainer)
    protected LinearLayout reportContainer;
    @BindView(R.id.hideContainer)
    protected LinearLayout hideContainer;
    private PopupWindow popupWindow;
    private OnOwnerOptionClickListener ownerListener;
    private OnUserOptionClickListener userListener;
    /**
     * Set by createContentView and checked by both listener setters, so that only the listener
     * type matching ownership can be set.
     */
    private boolean isOwner = false;
    /**
     * Stays -1 until a listener setter runs; while it is negative, a row tap calls no listener.
     */
    private int selectedPosition = -1;
    /**
     * Raised by each setOptionVisible call with true and used for the popup height. All visibility
     * choices must therefore come before showPopupWindow, and each row may be made visible only
     * once.
     */
    private int visibleOptionCount = 0;

    public interface OnOwnerOptionClickListener {
        void onEdit(int selectedPosition);
        void onDelete(int selectedPosition);
        void onFeedback(int selectedPosition);
    }

    public interface OnUserOptionClickListener {
        void onReport(int selectedPosition);
        void onHide(int selectedPosition);
    }

    @Deprecated
    public PopupMoreOption(Context context, boolean isOwner, boolean isPublic, boolean isFeedbackContainerEmpty, DiscoverItemType discoverItemType, int postType) {
        View contentView = createContentView(context, isOwner, isPublic, isFeedbackContainerEmpty);
        // post type 7 can neither be edited nor deleted
        if(postType == 7) {
            setOptionVisible(editContainer, false);
            setOptionVisible(deleteContainer, false);
        } else {
            switch (discoverItemType) {
                case FenveTix:
                case PostPhoto:
                case PostVideo:
                case PostStatus:
                case PostUrl:
                setOptionVisible(editContainer, isOwner);
                break;
                default:
                setOptionVisible(editContainer, false);
                break;
            }
            setOptionVisible(deleteContainer, isOwner);
        }
        showPopupWindow(context, contentView);
    }

    /**
     * Here edit and delete, like feedback, appear only for an owner whose isFeedbackContainerEmpty
     * flag is false.
     */
    public PopupMoreOption(Context context, boolean isOwner, boolean isPublic, boolean isFeedbackContainerEmpty) {
        View contentView = createContentView(context, isOwner, isPublic, isFeedbackContainerEmpty);
        setOptionVisible(editContainer, isOwner && !isFeedbackContainerEmpty);
        setOptionVisible(deleteContainer, isOwner && !isFeedbackContainerEmpty);
        showPopupWindow(context, contentView);
    }

    private View createContentView(Context context, boolean isOwner, boolean isPublic, boolean isFeedbackContainerEmpty) {
        View customerView = LayoutInflater.from(context).inflate(R.layout.popup_more_options, null);
        ButterKnife.bind(this, customerView);
        this.isOwner = isOwner;
        // Feedback shows for owners with a non-empty flag, report for anyone who is not the owner,
        // and hide only for owners of public posts.
        setOptionVisible(feedbackContainer, isOwner && !isFeedbackContainerEmpty);
        setOptionVisible(reportContainer, !isOwner);
        setOptionVisible(hideContainer, isOwner && isPublic);

        deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row closes the popup before calling out, so the listener runs with the menu
                // already gone.
                dismiss();
                if(ownerListener != null) {
                    if(selectedPosition >= 0) {
                        ownerListener.onDelete(selectedPosition);
                    }
                }
            }
        });
        editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(ownerListener != null) {
                    if(selectedPosition >= 0) {
                        ownerListener.onEdit(selectedPosition);
                    }
                }
            }
        });
        feedbackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(ownerListener != null) {
                    if(selectedPosition >= 0) {
                        ownerListener.onFeedback(selectedPosition);
                    }
                }
            }
        });
        // Report and hide go to the user listener, while the other three rows go to the owner
        // listener.
        reportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (userListener != null) {
                    if (selectedPosition >= 0) {
                        userListener.onReport(selectedPosition);
                    }
                }
            }
        });
        hideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (userListener != null) {
                    if (selectedPosition >= 0) {
                        userListener.onHide(selectedPosition);
                    }
                }
            }
        });

        return customerView;
    }

    private void showPopupWindow(Context context, View contentView) {
        // Example: an item height of 48 px with three visible rows gives a window 120 px wide and
        // 144 px high.
        int defaultItemHeight = (int) context.getResources().getDimension(R.dimen.main_discover_more_option_item_height);
        int customWidth = (int) (defaultItemHeight * 2.5);
        int customHeight = (int) (defaultItemHeight * visibleOptionCount);

        popupWindow = new PopupWindow(contentView, customWidth, customHeight);
        popupWindow.setOutsideTouchable(true);
    }

    private void setOptionVisible(View container, boolean isVisible) {
        if(isVisible) {
            container.setVisibility(View.VISIBLE);
            visibleOptionCount++;
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Throws if the popup was built for someone who is not the owner. The position passed here is
     * what every owner row reports.
     */
    public void setOwnerOptionListener(OnOwnerOptionClickListener listener, int selectedPosition) {
        if(!isOwner) {
            throw new RuntimeException("To setOwnerOptionOnClickListener, it should be owner");
        }

        this.selectedPosition = selectedPosition;
        this.ownerListener = listener;
    }

    /**
     * Throws if the popup was built for the owner; otherwise it mirrors the owner setter for the
     * report and hide rows.
     */
    public void setUserOptionListener(OnUserOptionClickListener listener, int selectedPosition) {
        if(isOwner) {
            throw new RuntimeException("To setUserOptionOnClickListener, it should not be owner");
        }

        this.selectedPosition = selectedPosition;
        this.userListener = listener;
    }

    public void showAsDropDown(View anchor) {
        // Does nothing if the menu is already showing; otherwise it opens below the anchor with no
        // offset, lined up with the anchor's start edge.
        if (popupWindow != null && !popupWindow.isShowing())
            popupWindow.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    /**
     * Does nothing if the window was never created or is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
}
