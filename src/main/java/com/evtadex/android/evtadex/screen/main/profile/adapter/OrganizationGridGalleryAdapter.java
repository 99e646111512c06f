/*
 * Shows one album as a grid. Position 0 is a header with the album's name, date and optional
 * description, and every later position is a media cell. items holds the rows in display order
 * with the header first, while mediaList holds only the media in the order they arrived. A cell
 * click turns the row position into a mediaList index, stores mediaList in MediaCache and opens
 * the immersive media screen at that index. setAlbum and addMedia each create the header if it is
 * missing, so they work in either order, and clear empties both lists.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.ReadMoreView;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.evtadex.android.evtadex.screen.main.profile.widget.InformationBottomSheetFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrganizationGridGalleryAdapter extends RecyclerView.Adapter<OrganizationGridGalleryAdapter.ContentViewHolder> {
	private List<GalleryItem> items = new ArrayList<>();
	/**
	 * Its indexes are what the immersive screen is started with, so it must hold the same media as
	 * the cells in items.
	 */
	private List<MediaData> mediaList = new ArrayList<>();

	private AlbumData album;

	private FragmentManager fragmentManager;

	public OrganizationGridGalleryAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the end, a null item or an untyped item falls back to Unknown, whose
		// view type is -1.
		GalleryItemType type = GalleryItemType.Unknown;
		if (items.size() > position) {
			GalleryItem galleryItem = items.get(position);
			if (galleryItem != null && galleryItem.type != null) {
				type = galleryItem.type;
			}
		}
		return type.getViewType();
	}

	private void appendMedia(List<MediaData> data) {
		if (data != null && !data.isEmpty()) {
			mediaList.addAll(data);
			// The header is inserted before the media so it takes position 0, inside the range
			// announced below.
			int startIndex = items.size();
			ensureHeader();

			for (MediaData media : data) {
				items.add(GalleryItem.ofMedia(media));
			}
			// Example: an empty adapter given 4 media gets startIndex 0 and a count of 5, header
			// included. With 5 rows already present, 2 more media give startIndex 5 and a count of
			// 2.
			notifyItemRangeInserted(startIndex, items.size() - startIndex);
		}
	}

	private void ensureHeader() {
		if (items == null || items.isEmpty()) {
			if (items == null) {
				items = new ArrayList<>();
			}
			// The header takes whatever album is set at this moment, which is null if media arrive
			// first. setAlbum later updates this same item.
			items.add(GalleryItem.ofAlbum(album));
		}
	}

	@Override
	public void onBindViewHolder(ContentViewHolder holder, final int position) {
		// For rows [header, A, B], position 2 maps to mediaList index 1 and the header maps to 0.
		// The index is fixed when the row is bound.
		final int itemPosition = getMediaIndex(position);
		holder.bind(items.get(position), new ContextCallback() {
			@Override
			public void onContextAvailable(Context context) {
				// The whole mediaList is stored under this entry point's list type just before the
				// screen is started with that entry point and the index.
				MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_ORGANIZATION_GRID_GALLERY.getMediaListType(),
						mediaList);
				ImmersiveMediaListActivity.start(context, itemPosition, MediaEntryPoint.FROM_ORGANIZATION_GRID_GALLERY);
			}
		});
	}

	@Override
	public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView;
		// The view type is mapped back to its enum entry, and that entry's layout is inflated.
		// dateHeader gets the header holder and galleryItem the cell holder.
		GalleryItemType type = GalleryItemType.fromViewType(viewType);
		if (type != GalleryItemType.Unknown) {
			itemView = inflater.inflate(type.layoutRes, parent, false);
		} else {
			return null;
		}
		switch (type) {
			case galleryItem:
				return new GalleryItemViewHolder(itemView);
			case dateHeader:
				return new GalleryHeaderViewHolder(itemView);
		}
		return null;
	}

	public void setAlbum(AlbumData data) {
		// The count is read before ensureHeader can add a row. An empty adapter therefore
		// announces an insert at 0, and a filled one only a change to the existing header.
		int oldCount = getItemCount();
		ensureHeader();
		this.album = data;
		if (items != null && !items.isEmpty()) {
			GalleryItem item = items.get(0);
			// A header created by ensureHeader above still carries the previous album, so the new
			// one is written onto row 0 here.
			item.setAlbum(album);
		}
		if (oldCount == 0) {
			notifyItemInserted(0);
		} else {
			notifyItemChanged(0);
		}
	}

	public void clear() {
		if (items == null) {
			items = new ArrayList<>();
		}
		items.clear();
		if (mediaList == null) {
			mediaList = new ArrayList<>();
		}
		mediaList.clear();
		notifyDataSetChanged();
	}

	public int getMediaCount() {
		return mediaList != null ? mediaList.size() : 0;
	}

	/**
	 * Finds the row's media in mediaList with equals and returns its index. It returns 0 for the
	 * header or for media that are not in mediaList.
	 */
	private int getMediaIndex(int innerPosition) {
		int index = 0;

		if (!items.isEmpty()) {
			GalleryItem item = items.get(innerPosition);

			if (item != null && item.getMedia() != null) {
				if (mediaList.contains(item.getMedia())) {
					index = mediaList.indexOf(item.getMedia());
				}
			}
		}

		return index;
	}

	public void addMedia(List<MediaData> data) {
		if (data != null) {
			appendMedia(data);
		}
	}

	public int getItemPosition(int index) {
		int itemPosition = 0;

		if (!mediaList.isEmpty()) {
			// index is a mediaList index. The loop looks for the row whose media id matches it,
			// and when ids repeat the last matching row wins. If nothing matches it returns 0,
			// which is also the header's position.
			MediaData mediaData = mediaList.get(index);
			if (mediaData != null) {
				for (int i = 0; i < items.size(); i++) {
					GalleryItem item = items.get(i);

					if (item != null && item.getMedia() != null && item.getMedia().getId().equals(mediaData.getId())) {
						itemPosition = i;
					}
				}
			}
		}

		return itemPosition;
	}

	protected enum GalleryItemType {
		/**
		 * viewType values must stay distinct, because fromViewType returns the first entry that
		 * matches.
		 */
		dateHeader(0, R.layout.item_organization_grid_gallery_header),
		galleryItem(1, R.layout.item_user_grid_gallery_item),
		Unknown(-1, -1);

		private int viewType;
		@LayoutRes
		private int layoutRes;

		GalleryItemType(int viewType, @LayoutRes int layoutRes) {
			this.viewType = viewType;
			this.layoutRes = layoutRes;
		}

		int getViewType() {
			return viewType;
		}

		public static GalleryItemType fromViewType(int viewType) {
			GalleryItemType type = Unknown;
			for (GalleryItemType item : GalleryItemType.values()) {
				if (item.viewType == viewType) {
					type = item;
					break;
				}
			}
			return type;
		}
	}

	/**
	 * A grid row that carries either a media (cell) or an album (header), as chosen by type. Each
	 * factory leaves the other field null.
	 */
	public static class GalleryItem {
		GalleryItemType type = GalleryItemType.Unknown;
		MediaData media = null;
		AlbumData album = null;

		private GalleryItem(GalleryItemType type, MediaData media, AlbumData album) {
			this.type = type;
			this.media = media;
			this.album = album;
		}

		static GalleryItem ofMedia(MediaData media) {
			return new GalleryItem(GalleryItemType.galleryItem, media, null);
		}

		static GalleryItem ofAlbum(AlbumData album) {
			return new GalleryItem(GalleryItemType.dateHeader, null, album);
		}

		AlbumData getAlbum() {
			return album;
		}

		MediaData getMedia() {
			return media;
		}

		void setAlbum(AlbumData data) {
			this.album = data;
		}
	}

	abstract static class ContentViewHolder extends RecyclerView.ViewHolder {

		ContentViewHolder(View itemView) {
			super(itemView);
		}

		abstract void bind(GalleryItem item, ContextCallback callback);
	}

	static class GalleryItemViewHolder extends ContentViewHolder {
		@BindView(R.id.user_gallery_item)
		SimpleDraweeView mediaItem;
		@BindView(R.id.video_indicator)
		ImageView videoIndicator;

		GalleryItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			ViewGroup.LayoutParams lp = itemView.getLayoutParams();
			// Each cell's height is a third of the screen width, e.g. 360 px on a 1080 px screen.
			// The layout params exist because the view was inflated against its parent.
			lp.height = ConvertUtils.getScreenWidth() / 3;
		}

		@Override
		void bind(GalleryItem item, final ContextCallback callback) {
			// reset hides the video indicator, so it appears only for a video.
			reset();
			DbMedia media = item.getMedia();
			String user_gallery_photo_1 = "";
			if (media != null) {
				if ("Photo".equalsIgnoreCase(media.getType())) {
					user_gallery_photo_1 = media.getImageUrl();
				} else if ("Video".equalsIgnoreCase(media.getType())) {
					user_gallery_photo_1 = media.getThumbnailUrl();
					videoIndicator.setVisibility(View.VISIBLE);
				}
			}

			String gallery = ImageUrls.appendThumbnailSuffix(user_gallery_photo_1, ImageUrls.ThumbnailSize.PostMedia);
			mediaItem.setImageURI(gallery);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						// The item view's context is used, so the screen is started from whichever
						// screen hosts the grid.
						callback.onContextAvailable(itemView.getContext());
					}
				}
			});
		}


		void reset() {
			itemView.setOnClickListener(null);
			mediaItem.setImageURI("");
			videoIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * This class is not static because its read-more listener reads the adapter's album and
	 * fragmentManager.
	 */
	public class GalleryHeaderViewHolder extends ContentViewHolder {
		@BindView(R.id.album_header_title)
		TextView headerTitle;
		@BindView(R.id.album_header_date)
		TextView headerDate;
		@BindView(R.id.read_more)
		ReadMoreView readMoreView;

		/**
		 * Opens a bottom sheet through the adapter's fragment manager, passing the adapter's
		 * current album id and description under a localized title.
		 */
		View.OnClickListener readMoreListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InformationBottomSheetFragment bottomSheetFragment = new InformationBottomSheetFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("key.type", 1);
				bundle.putString("key.id", album.getAlbumId());
				bundle.putString("key.title", EvtadexApplication.getInstance().getString(R.string.lbl_orgnization_profile_gallery_album_description));
				bundle.putString("key.description", album.getDescription());
				bottomSheetFragment.setArguments(bundle);
				bottomSheetFragment.show(fragmentManager, bottomSheetFragment.getTag());
			}
		};

		GalleryHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		void bind(GalleryItem item, ContextCallback callback) {
			if (item != null) {
				reset();
				AlbumData album = item.getAlbum();
				if (album != null) {
					headerTitle.setText(album.getName());
					headerDate.setText(DateUtil.formatSystemDate(new Date(album.getCreateTime())));

					String description = album.getDescription();
					// A null or empty description hides the read-more view. The listener is
					// attached only when there is text.
					if (!TextUtils.isEmpty(description)) {
						readMoreView.setText(description);
						readMoreView.setOnClickReadMoreButton(readMoreListener);
						readMoreView.setVisibility(View.VISIBLE);
					} else {
						readMoreView.setVisibility(View.GONE);
					}
				}
			}
		}

		void reset() {
			headerTitle.setText("");
		}
	}
}
