/*
 * A popup that pages through every WhatsNewPage value in a horizontal gallery with a dot
 * indicator. onViewCreated wires the gallery, adapter and indicator together. Sliding moves the
 * indicator, tapping a page jumps to the next page and moves the indicator with it, and both the
 * adapter's dismiss action and the dismiss icon close the popup. Auto-scroll is off. With a single
 * page, scrolling is disabled and the indicator is hidden. Dismissal is forwarded to any listener.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.evtadex.android.evtadex.common.widget.dialog.BasePopup;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.WhatsNewAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerView;

import app.data.onboarding.WhatsNewPage;

import java.util.Arrays;
import java.util.List;

public class WhatsNewPopup extends BasePopup {

    private BannerGalleryRecycleView gallery;

    private SliderIndicatorView indicator;

    private WhatsNewAdapter adapter;

    public WhatsNewPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_whats_new_container;
    }

    @Override
    protected void onViewCreated(View view) {
        gallery = (BannerGalleryRecycleView) view.findViewById(R.id.whats_new_gallery);
        indicator = (SliderIndicatorView) view.findViewById(R.id.whats_new_slider_indicator);

        final WhatsNewPage[] pages = WhatsNewPage.values();
        // Arrays.asList gives a fixed-size list backed by the enum array. Its size sets the
        // gallery size, the indicator count and whether scrolling is allowed.
        final List<WhatsNewPage> list = Arrays.asList(pages);

        gallery.setEnableAutoScroll(false);
        gallery.setSize(list.size());
        gallery.setSlideChangeListener(new BannerView.SlideChangeListener() {
            @Override
            public void onSlideChanged(int index) {
                indicator.setIndicatorPosition(index);
            }
        });
        adapter = new WhatsNewAdapter(context);
        adapter.setItems(list);
        adapter.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismissDialog();
            }
        });
        // tapping a page advances to the next one, wrapping around at the end
        adapter.setItemClickListener(new WhatsNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CustomLinearLayoutManager layoutManager
                        = (CustomLinearLayoutManager) gallery.getLayoutManager();
                // The modulo wraps around at the end. With three pages, tapping position 2 gives
                // (2 + 1) % 3 = 0, which returns to the first page. The indicator is moved to the
                // same index.
                int nextIndex = (position + 1) % layoutManager.getItemCount();
                layoutManager.scrollToPosition(nextIndex);
                indicator.setIndicatorPosition(nextIndex);
            }
        });
        gallery.setAdapter(adapter);
        indicator.setIndicatorsNumber(list.size());
        indicator.setIndicatorPosition(0);
        // With one page, needScroll is false, so the gallery cannot scroll and the indicator is
        // GONE. Two or more pages enable both.
        boolean needScroll = list.size() > 1;
        gallery.setScrollEnabled(needScroll);
        indicator.setVisibility(!needScroll ? View.GONE : View.VISIBLE);

        ((AppCompatImageView) view.findViewById(R.id.whats_new_dismiss)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Only the dismiss icon logs clickDismiss; the adapter's dismiss action
                        // closes the popup without logging anything.
                        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.clickDismiss);
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onDismissed(final DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Only delegates to super.show(); the final modifier stops subclasses from overriding it.
     */
    @Override
    public final void show() {
        super.show();
    }

}
