/*
 * Backs a ListView of known devices, each a SybevexDevice. getView recycles rows through a tagged
 * ViewHolder. Each row shows the device's display name, a last sync label built by formatLastSync,
 * and the brand, model and scan image of the ComputerInfo that SybevexDataManager matches to the
 * device name. setDevices swaps the whole list and asks the list to redraw.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SybevexDeviceListAdapter extends BaseAdapter{
    /**
     * Held by reference; getCount, getItem and getItemId read it directly, so it must not be null.
     */
    private ArrayList<SybevexDevice> devices;
    private Context context;

    class ViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView brandModel;
        private TextView syncTime;
        private ImageView selectedIcon;
    }

    public SybevexDeviceListAdapter(Context context, ArrayList<SybevexDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setDevices(ArrayList<SybevexDevice> devices) {
        this.devices = devices;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the stored device id rather than the position, so an id stays with its device when
        // the list changes.
        return devices.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Only a new row is inflated and has its views looked up; a recycled row brings its
        // ViewHolder in its tag.
        if(view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_dive_computer_multi_list, viewGroup, false);
            viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.dive_computer_multi_item_image);
            viewHolder.name = (TextView) view.findViewById(R.id.dive_computer_multi_item_name);
            viewHolder.brandModel = (TextView) view.findViewById(R.id.dive_computer_multi_item_brand_model);
            viewHolder.syncTime = (TextView) view.findViewById(R.id.dive_computer_multi_item_sync_time);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.dive_computer_multi_item_selected_icon);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        if(viewHolder != null) {
            // A rename that is null or only whitespace falls back to the device name; for example
            // a rename of "  " trims to "" and the device name is shown.
            if(devices.get(position).getRename() == null || devices.get(position).getRename().trim().equals("")) {
                viewHolder.name.setText(devices.get(position).getDeviceName());
            }
            else
                viewHolder.name.setText(devices.get(position).getRename());
            SybevexDataManager dm = SybevexDataManager.getInstance();

            // The device name serves as the scan name to find its ComputerInfo; with no match, the
            // image and the brand-model text are left as they were.
            ComputerInfo computer = dm.getComputerInfoByScanName(devices.get(position).getDeviceName());
            if (computer != null) {

                // A named local drawable becomes Fresco's failure image; otherwise the failure
                // image is cleared so none carries over from a recycled row.
                if (!TextUtils.isEmpty(computer.getScanImageLocalName())) {
                    Drawable drawable = DrawableUtils.loadDrawable(context, computer.getScanImageLocalName());
                    ((GenericDraweeHierarchy)viewHolder.image.getHierarchy()).setFailureImage(drawable);
                } else {
                    ((GenericDraweeHierarchy)viewHolder.image.getHierarchy()).setFailureImage(null);
                }

                String imageUrl = ImageUrls.getThumbnailUrl(context, computer.getScanImageUrl(), 0);
                viewHolder.image.setImageURI(imageUrl);

                // Brand and official model are joined with one space, e.g. brand "A" and model "B"
                // give "A B".
                String brandModel = computer.getBrand() + " " + computer.getOfficialModel();
                viewHolder.brandModel.setText(brandModel);
            }

            Date localLastAccessDT = devices.get(position).getLocalLastAccessDT();
            String dateStr = formatLastSync(localLastAccessDT);

            // The last sync label and the formatted date go on two lines.
            String syncTime = context.getString(R.string.lbl_connect_your_devices_last_sync) + "\n" + dateStr;
            viewHolder.syncTime.setText(syncTime);
        }
        return view;
    }

    /**
     * Compares calendar fields in the default time zone. A date in another month or year gives the
     * full day-month-year date. Today gives the today-at text with hour and minute. The day
     * before, within the same month, gives the yesterday-at text. Anything else gives the full
     * date.
     */
    private String formatLastSync(Date date) {
        String lbl;

        Calendar now = Calendar.getInstance();
        Calendar targetDate = Calendar.getInstance();
        targetDate.setTime(date);

        int targetDateDay = targetDate.get(Calendar.DAY_OF_MONTH);
        int targetDateMonth = targetDate.get(Calendar.MONTH);
        int targetDateYear = targetDate.get(Calendar.YEAR);

        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);

        if (nowYear != targetDateYear
                || nowMonth != targetDateMonth) {

            lbl = DateUtil.formatDayMonthYear(date);
        } else {
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            if (nowDay == targetDateDay) {

                lbl = String.format(Locale.US, context.getString(R.string.lbl_common_today_at), DateUtil.formatHourMinute(date));

            } else if (nowDay - 1 == targetDateDay) {

                // Yesterday is checked by day of month only, so on the 1st the previous day fails
                // the month check above; e.g. now 1 April and date 31 March 22:10 give the full
                // date.
                lbl = String.format(Locale.US, context.getString(R.string.lbl_common_yesterday_at), DateUtil.formatHourMinute(date));
            } else {

                lbl = DateUtil.formatDayMonthYear(date);
            }
        }
        return lbl;
    }
}
