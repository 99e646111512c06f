/*
 * Displays albums in a RecyclerView list, one row per AlbumData, showing a cover taken from the
 * album's first media, its name and its creation date. Callers add rows with addAlbums, which
 * appends them and announces only the new range, or empty the list with clear. A click on a row
 * goes to the AlbumClickListener set through setListener, with the album id and the entity id.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumItemViewHolder> {
	private List<AlbumData> albums = new ArrayList<>();

	private AlbumClickListener listener;

	private void appendAlbums(List<AlbumData> data) {
		if (data != null && !data.isEmpty()) {
			// Example: with 5 albums shown and 3 added, startIndex is 5 and positions 5 to 7 are
			// announced, so existing rows are not rebound.
			int startIndex = albums.size();
			albums.addAll(data);
			notifyItemRangeInserted(startIndex, data.size());
		}
	}

	@Override
	public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
		// The listener is captured by the row's click handler when the row is bound, so a listener
		// set later reaches only rows bound after that.
		holder.bind(albums.get(position), listener);
	}

	@Override
	public int getItemCount() {
		return albums != null ? albums.size() : 0;
	}

	public void clear() {
		if (albums == null) {
			albums = new ArrayList<>();
		}
		albums.clear();
		notifyDataSetChanged();
	}

	@Override
	public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View itemView = layoutInflater.inflate(R.layout.item_album, parent, false);
		return new AlbumItemViewHolder(itemView);
	}

	public void addAlbums(List<AlbumData> data) {
		if (data != null) {
			appendAlbums(data);
		}
	}

	public void setListener(AlbumClickListener listener) {
		this.listener = listener;
	}

	static class AlbumItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.album_cover)
		SimpleDraweeView albumCover;
		@BindView(R.id.album_title)
		TextView albumTitle;
		@BindView(R.id.album_date)
		TextView albumDate;

		AlbumItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.getContext();
		}

		void bind(final AlbumData album, final AlbumClickListener listener) {
			// Clearing first stops a recycled row from keeping the previous album's cover, text or
			// click handler, for example when this album has no media.
			reset();
			ArrayList<MediaData> partialMedia = album.getMedias();
			if(partialMedia !=null && !partialMedia.isEmpty()){
				// Only the first media supplies the cover. A photo uses its image URL, a video its
				// thumbnail URL, and any other type leaves the cover string empty.
				DbMedia media = partialMedia.get(0);
				String cover = "";
				if("Photo".equalsIgnoreCase(media.getType())){
					cover = media.getImageUrl();
				}else if("Video".equalsIgnoreCase(media.getType())){
					cover = media.getThumbnailUrl();
				}
				String newAvatar = ImageUrls.appendThumbnailSuffix(cover, ImageUrls.ThumbnailSize.PostMedia);
				albumCover.setImageURI(newAvatar);
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The album's entity id is passed as the listener's organizationKey
						// argument.
						listener.onAlbumClick(album.getAlbumId(), album.getEntityId());
					}
				}
			});
			albumTitle.setText(album.getName());
			albumDate.setText(DateUtil.formatSystemDate(new Date(album.getCreateTime())));
		}

		void reset() {
			itemView.setOnClickListener(null);
			albumCover.setImageURI("");
			albumTitle.setText("");
			albumDate.setText("");
		}
	}

	public interface AlbumClickListener {
		void onAlbumClick(String albumId, String organizationKey);
	}
}
