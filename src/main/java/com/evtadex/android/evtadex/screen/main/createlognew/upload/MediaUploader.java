/*
 * Uploads a list of photo and video items to S3 and reports the upload as an Observable of
 * percentages. setMedia supplies the items and picks a timeout. When the Observable built from
 * this object is subscribed, each item becomes one or more UploadTask transfers, the beans get
 * their S3 URLs, and the per-task byte and state subjects are merged. Byte counts drive progress
 * values up to 90, and the stream emits 100 and completes once every task reports COMPLETED. A
 * task error, a stall past the timeout, or disposal cancels every transfer of the shared
 * TransferUtility.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.upload;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.text.TextUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.AwsClients;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import app.api.observer.BaseErrorObserver;
import app.api.observer.StorageEndpoint;
import app.discover.media.BaseMediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xlet.android.libraries.network.apirequester.NoNeedCollectToBugReportException;

/**
 * Meant to be passed to Observable.create. tasks and totalBytes are never cleared, so they keep
 * their contents across subscriptions; only media is reset, by enqueueMedia.
 */
public class MediaUploader implements ObservableOnSubscribe<Integer> {
	public class Sentinel {
		Sentinel(boolean completed) {
		}
	}
	
	private static final String TAG = "b";
	
	
	/**
	 * Items still waiting to become upload tasks; set to null once enqueued, so a later subscribe
	 * does not start them twice.
	 */
	private List<BaseMediaBean> media;
	/**
	 * One entry per file transfer: a photo adds one, and a video adds two (thumbnail, then video).
	 */
	private List<UploadTask> tasks;
	/**
	 * Sum of getBytesTotal over all tasks; the denominator of the progress percentage.
	 */
	private long totalBytes = 0;
	private TransferUtility transferUtility;
	/**
	 * Seconds the progress stream may go without a new value before it errors; set by setMedia.
	 */
	private int timeoutSeconds = 30;
	
	/**
	 * True if any non-null item's type equals "Video" ignoring case; a null list gives false.
	 */
	private boolean hasVideo() {
		if (media != null) {
			for (BaseMediaBean item : media) {
				if (item != null)
					if ("Video".equalsIgnoreCase(item.getType())) {
						return true;
					}
			}
		}
		return false;
	}
	
	public MediaUploader(){
		tasks = new ArrayList<>();
		transferUtility = AwsClients.getTransferUtility(EvtadexApplication.getInstance());
	}
	
	/**
	 * Starts an upload for every pending item; items whose files are missing add no task.
	 */
	private void enqueueMedia() {
		if (media != null) {
			for (BaseMediaBean item : media) {
				uploadMedia(item);
			}
			media = null;
		}
	}
	
	/**
	 * Writes the S3 URLs onto the beans before the transfers finish, so a URL stays set even if
	 * its upload later fails.
	 */
	private void applyS3Urls() {
		for (UploadTask task : tasks) {
			applyS3Url(task);
		}
	}
	
	/**
	 * The filter upstream passes only true, so this always yields Single.just(true), which ends
	 * the progress stream through takeUntil.
	 */
	private Function<Boolean, SingleSource<Boolean>> booleanToSingle() {
		return new Function<Boolean, SingleSource<Boolean>>() {
			@Override
			public SingleSource<Boolean> apply(Boolean completed) throws Exception {
				Single<Boolean> completeNotifyObservable = Single.just(false);
				
				return completed ? Single.just
						(true) : completeNotifyObservable;
			}
		};
	}
	
	/**
	 * The timeout is 600 seconds when any item is a video, otherwise 30. Call this before
	 * subscribing, because subscribe reads both fields.
	 */
	public void setMedia(List<BaseMediaBean> medias) {
		media = medias;
		if (hasVideo()) {
			timeoutSeconds = 600;
		}
		else          {
			timeoutSeconds = 30;
		}
	}
	
	@Override
	public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
		// Tasks are created here, at subscription time, so the transfers start only when something
		// subscribes.
		enqueueMedia();
		// With no items, or none whose files exist, there is nothing to wait for, so it reports
		// 100 and completes at once.
		if (tasks.isEmpty()) {
			notifyStatus(true);
			emitter.onNext(100);
			emitter.onComplete();
		} else {
			List<PublishSubject<TransferState>> states = new ArrayList<>();
			List<PublishSubject<Long>> bytes = new ArrayList<>();
			for (UploadTask task : tasks) {
				states.add(task.getStateSubject());
				bytes.add(task.getBytesSubject());
			}
			// The URLs come from the keys chosen in uploadMedia, so this must run after
			// enqueueMedia.
			applyS3Urls();
			// combineLatest emits only after every task has reported at least one state, then
			// re-evaluates on each change; the result is true only when every latest state is
			// COMPLETED. For example, with two tasks, [COMPLETED, IN_PROGRESS] gives false and is
			// dropped, while [COMPLETED, COMPLETED] gives true.
			final Observable<Boolean> completeNotifyObservable = Observable.combineLatest
					(states, new Function<Object[], Boolean>() {
						@Override
						public Boolean apply(Object[] trs) throws Exception {
							boolean completed = true;
							for (Object tr : trs) {
								if (tr instanceof TransferState) {
									completed &= ((TransferState) tr == TransferState
											.COMPLETED );
								} else {
									completed &= false;
								}
							}
							AppLogger.logMessage(TAG, "apply state " + Arrays.toString(trs));
							return completed;
						}
					}).filter(new Predicate<Boolean>() {
				@Override
				public boolean test(Boolean completed) throws Exception {
					return completed;
				}
			}).distinctUntilChanged().flatMapSingle(booleanToSingle());
			
			// Scales the bytes sent across all tasks to 0..90 and starts emitting only once every
			// task has reported bytes. For example, tasks of 1000 and 3000 bytes (totalBytes 4000)
			// with latest values 500 and 1500 give 90 * 2000 / 4000 = 45. The multiplication comes
			// before the long division, so small ratios are not truncated to zero.
			Observable.combineLatest(bytes, new Function<Object[], Integer>() {
				@Override
				public Integer apply(Object[] sentBytesPerTask) throws Exception {
					long totalSentBytes = 0;
					for (Object sentBytes : sentBytesPerTask) {
						if (sentBytes instanceof Long) {
							totalSentBytes += (Long) sentBytes;
						}
					}
					AppLogger.logMessage(TAG, "apply bytes " + Arrays.toString(sentBytesPerTask));
					int nowPercent = (int)(90 * totalSentBytes / totalBytes);
					return nowPercent;
				}
			}).timeout(timeoutSeconds, TimeUnit.SECONDS).takeUntil(completeNotifyObservable).doOnDispose(new Action() {
				@Override
				public void run() throws Exception {
					if (transferUtility != null) {
						transferUtility.cancelAllWithType(TransferType.ANY);
					}
				}
			}).doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					// Ties this inner subscription to the emitter, so disposing the outer
					// Observable disposes it and triggers the cancel above.
					emitter.setDisposable(disposable);
				}
			}).subscribe(new BaseErrorObserver<Integer>() {
				@Override
				public void onComplete() {
					super.onComplete();
					AppLogger.logMessage(TAG, "apply bytes complete");
					// Progress stops at 90, so completion is reported as a separate 100.
					emitter.onNext(100);
					emitter.onComplete();
				}
				
				@Override
				public void onError(Throwable throwable) {
					super.onError(throwable);
					AppLogger.logValues(TAG, "onError", throwable);
					// Any error, including the timeout, stops all transfers. The cause is replaced
					// by NoNeedCollectToBugReportException and is not passed on once the
					// downstream has disposed.
					if (transferUtility != null) {
						transferUtility.cancelAllWithType(TransferType.ANY);
					}
					if (!emitter.isDisposed()) {
						emitter.onError(new NoNeedCollectToBugReportException());
					}
				}
				
				@Override
				public void onResult(Integer integer) {
					AppLogger.logMessage(TAG, "apply bytes value" + integer);
					emitter.onNext(integer);
				}
			});
		}
	}
	
	private void notifyStatus(boolean success) {
		new Sentinel(success);
	}
	
	/**
	 * Photo tasks set url. Any other type is handled as a video, whose two tasks are told apart by
	 * key: the .jpg thumbnail sets thumbnailUrl under the photo base URL, and the .mp4 sets
	 * sourceUrl under the video base URL.
	 */
	private void applyS3Url(UploadTask task) {
		BaseMediaBean media = task.getMedia();
		String key = task.getFileName();
		if ("Photo".equals(media.getType())) {
			media.setUrl(StorageEndpoint.PhotoS3Url.resolve() + key);
		}
		else {   // Video
			if (!TextUtils.isEmpty(key) && key.endsWith(".jpg")) {
				// Upload thumbnail along with video
				media.setThumbnailUrl(StorageEndpoint.PhotoS3Url.resolve() + key);
			} else {
				media.setSourceUrl(StorageEndpoint.VideoS3Url.resolve() + key);
			}
		}
	}
	
	/**
	 * Starts the S3 uploads for the given media item and registers them as upload tasks.
	 * @param item
	 */
	private void uploadMedia(BaseMediaBean item) {
		// Only exactly "Photo" takes this branch; any other type, including null, goes to the
		// video branch, unlike the case-insensitive check in hasVideo.
		if ("Photo".equals(item.getType())) {
			// Normal photo upload
			File file = new File(item.getFileEntry().localMediaUri.getPath());
			// A directory at the path counts as missing; a missing photo is skipped with no task
			// and no error.
			boolean exists = file.isDirectory() ? false : file.exists();
			if (exists) {
				// The key is the user id, a separator and a timestamp with .jpg; applyS3Url later
				// appends it to the photo base URL.
				String key =
						UserAccountManager.getInstance().getUserId() +
								File.separator + FileUtils.timestampString() + ".jpg";
				
				TransferObserver observer = transferUtility.upload(
						StorageEndpoint.PhotoBucket.resolve(),
						key, file, CannedAccessControlList.PublicRead);
				
				UploadTask task = new UploadTask();
				task.setMedia(item);
				task.setFileName(key);
				task.onIdle(observer.getId());
				// Registering the task as listener routes this transfer's state and byte callbacks
				// into the task's subjects.
				observer.setTransferListener(task);
				
				// The size read from the observer right after upload is called feeds both the task
				// and the overall denominator.
				long bytes = observer.getBytesTotal();
				task.setTotalBytes(bytes);
				tasks.add(task);
				totalBytes += bytes;
			}
		} else { // Video
			// Both the thumbnail and the video file must exist; if either is missing, the item
			// adds no task at all.
			File videoThumbnail = new File(item.getFileEntry().localThumbnailFilePath);
			boolean exists = videoThumbnail.isDirectory() ? false : videoThumbnail.exists();
			if (!exists) {
				return;
			}
			
			File video = new File(item.getFileEntry().localMediaUri.getPath());
			exists = video.isDirectory() ? false : video.exists();
			if (!exists) {
				return;
			}
			
			// Upload thumbnail first
			String key = UserAccountManager.getInstance().getUserId() + File.separator +
					FileUtils.timestampString() + ".jpg";
			// The thumbnail goes to the photo bucket under a .jpg key, which applyS3Url relies on
			// to set thumbnailUrl.
			TransferObserver observer = transferUtility.upload(
					StorageEndpoint.PhotoBucket.resolve(),
					key, videoThumbnail, CannedAccessControlList.PublicRead);
			
			UploadTask task = new UploadTask();
			task.setMedia(item);
			task.setFileName(key);
			task.onIdle(observer.getId());
			observer.setTransferListener(task);
			
			long bytes = observer.getBytesTotal();
			task.setTotalBytes(bytes);
			tasks.add(task);
			totalBytes += bytes;
			
			// Upload the video
			key = UserAccountManager.getInstance().getUserId() +
					File.separator + FileUtils.timestampString() + ".mp4";
			// The video goes to the video bucket under a .mp4 key, so applyS3Url sets its
			// sourceUrl.
			observer = transferUtility.upload(StorageEndpoint.VideoBucket.resolve(),
					key, video, CannedAccessControlList.PublicRead);
			
			task = new UploadTask();
			task.setMedia(item);
			task.setFileName(key);
			task.onIdle(observer.getId());
			observer.setTransferListener(task);
			
			bytes = observer.getBytesTotal();
			task.setTotalBytes(bytes);
			tasks.add(task);
			totalBytes += bytes;
		}
	}
	
	/**
	 * Bridges one transfer to Rx: state callbacks feed stateSubject and progress callbacks feed
	 * bytesSubject, which subscribe combines across tasks. It also sends one analytics event when
	 * the transfer completes or fails.
	 */
	private class UploadTask implements TransferListener {
		private String fileName;
		private PublishSubject<TransferState> stateSubject = null;
		private PublishSubject<Long> bytesSubject = null;
		private BaseMediaBean media = null;
		
		/**
		 * Set each time the transfer enters IN_PROGRESS; the basis of the reported upload time.
		 */
		long startTime = 0;
		long currentBytes = 0;
		long totalBytes = 0;
		
		UploadTask() {
			stateSubject = PublishSubject.create();
			bytesSubject = PublishSubject.create();
		}
		
		BaseMediaBean getMedia() {
			return media;
		}
		
		String getFileName() {
			return fileName;
		}
		
		PublishSubject<TransferState> getStateSubject() {
			return stateSubject;
		}
		
		void setMedia(BaseMediaBean media) {
			this.media = media;
		}
		
		void setFileName(String fileName) {
			this.fileName = fileName;
		}
		
		PublishSubject<Long> getBytesSubject() {
			return bytesSubject;
		}
		
		public void setTotalBytes(long totalBytes) {
			this.totalBytes = totalBytes;
		}
		
		private void sendAnalytics(final boolean success) {
			final String mediaType = media.getType() != null ? media.getType().toLowerCase() : "";
			EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.userUploadMediaEvent, new HashMap<String, String>() {{
				put("version", EvtadexApplication.getInstance().getVersionName());
				put("storage", "S3");
				put("name", fileName);
				put("curFileSize", String.valueOf(currentBytes));
				put("totFileSize", String.valueOf(totalBytes));
				put("type", mediaType);
				put("network", NetworkUtils.getNetworkType().networkString);
				put("country", EvtadexApplication.getInstance().getCountry());
				// Elapsed milliseconds since the last IN_PROGRESS on success, -1 on failure.
				put("time", success ? String.valueOf(System.currentTimeMillis() - startTime) : "-1");
				put("status", success ? "True" : "False");
			}});
		}
		
		@Override
		public void onStateChanged(int id, TransferState state) {
			AppLogger.logMessage(TAG, "onStateChanged id: " + id + ", state: " + state);
			// COMPLETED is emitted before the subject completes, and combineLatest keeps a
			// completed source's last value, so the all-done check still sees it.
			stateSubject.onNext(state);
			if (state == TransferState.COMPLETED) {
				sendAnalytics(true);
				stateSubject.onNext(state);
				stateSubject.onComplete();
			}
			else if (state == TransferState.IN_PROGRESS) {
				startTime = System.currentTimeMillis();
			}
		}
		
		@Override
		public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
			currentBytes = bytesCurrent;
			// bytesCurrent is the cumulative count for this transfer, not a delta; subscribe sums
			// the latest value of each task.
			bytesSubject.onNext(bytesCurrent);
		}
		
		@Override
		public void onError(int id, Exception e) {
			AppLogger.logValues(TAG, "onError id: " + id, e);
			sendAnalytics(false);
			// FAILED is pushed before the errors. The bytes error ends the progress stream, whose
			// onError in subscribe then cancels all transfers.
			stateSubject.onNext(TransferState.FAILED);
			stateSubject.onError(new NoNeedCollectToBugReportException());
			bytesSubject.onError(new NoNeedCollectToBugReportException());
		}
		
		void onIdle(int id) {
		}
		
	}
}
