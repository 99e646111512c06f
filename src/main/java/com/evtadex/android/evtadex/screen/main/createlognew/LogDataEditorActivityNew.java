/*
 * Runs the log editing screen. A static entry point loads a stored log into the shared
 * EditSessionManager and then starts this activity. The activity shows LogEditorFragment as the
 * root and pushes section editor fragments on top of it. The two toolbar buttons change their
 * label, visibility and enabled state to match the shown fragment and the session's flags. Button1
 * confirms through the fragment's onConfirm, and button2 saves. Back navigation pops section
 * fragments; at the root it discards, deletes or saves the log, and each of those ends by
 * finishing the activity and resetting the session. A static launching flag blocks repeated
 * launches.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.analytics.edit.EditAction;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.AirTankEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.BaseLogEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.ConditionsEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.GearEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.LogEditorFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class LogDataEditorActivityNew extends BaseActivity {

    private static final String logTag = LogDataEditorActivityNew.class.getSimpleName();

    @BindView(R.id.log_editor_activity_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.log_editor_activity_toolbar_title)
    protected AutoResizeTextView toolbarTitle;

    @BindView(R.id.btn_edit_button1)
    protected AppCompatTextView button1;

    @BindView(R.id.btn_edit_button2)
    protected AppCompatTextView button2;

    private ProgressDialog progressDialog;
    /**
     * Set only by updateButtons. It is non-null only while the shown fragment is a
     * BaseLogEditorFragment. Both button handlers and handleBack do nothing fragment-specific when
     * it is null.
     */
    private CreateLogView currentEditorFragment;

    /**
     * One session shared by the static loader and every instance. loadLog fills it, updateButtons
     * reads its flags, and the root back logic chooses a dialog from hasChanges and isPosted.
     */
    private static EditSessionManager logEditor = EditSessionManager.getInstance();
    /**
     * Guards startEditor so that only one load and launch can be pending. It is cleared when a
     * launch begins. It is set true again in onResume, after a failed or erroring load, and when
     * Restart is chosen in the country dialog.
     */
    private static boolean launching = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout resize when the soft keyboard opens, so the editor fields stay reachable
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_main_createlog_log_editor);
        // Must come before setupToolbar, which uses the bound toolbar and toolbarTitle fields.
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The discard, delete and save flows each create a progress dialog in their observers, so
        // any one still showing is dismissed when the screen is paused.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen returns to the foreground, startEditor is allowed to launch again.
        launching = true;
    }

    private void setupToolbar() {
        toolbarTitle.setText(R.string.lbl_edit_log_title);
        // The auto-resizing title never shrinks below 18 units, converted by
        // DrawableUtils.toPixels.
        toolbarTitle.setMinTextSize(DrawableUtils.toPixels(this, 18.0F));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in action bar title is hidden because toolbarTitle shows the title
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon passes leaving=true, like the system back key, so edits made
                // in a section fragment are discarded before it is popped.
                handleBack(true);
            }
        });
        // The root is committed with root=true and so stays off the back stack; back at the root
        // therefore finds a count of 0. The intent extras, including the dive spot info, become
        // the fragment's arguments.
        replaceFragment(LogEditorFragment.newInstance(), true, getIntent().getExtras());

    }

    private void onFragmentChanged(BaseFragment fragment) {
        updateButtons(fragment);
        toolbarTitle.setText(fragment.getTitle(this));
    }

    /**
     * Example: a LogEditorFragment on a posted log shows button1 as Post, enabled by canPost, and
     * hides button2. A section fragment shows Done, enabled by its section's validity check.
     */
    private void updateButtons(BaseFragment fragment) {
        if (fragment instanceof BaseLogEditorFragment) {
            if (fragment instanceof LogEditorFragment) {
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.lbl_common_post);
                button1.setEnabled(logEditor.canPost());
                // Save is hidden once the log is posted or uploaded. Otherwise it is enabled only
                // when the session has changes.
                button2.setVisibility((logEditor.isPosted() || logEditor.isUploaded()) ?
                        View.GONE : View.VISIBLE);
                button2.setText(R.string.btn_common_save);
                button2.setEnabled(logEditor.hasChanges());
            } else {
                button1.setVisibility(View.VISIBLE);
                button1.setText(R.string.btn_common_done);
                // BaseLogEditorFragment subclasses other than the three listed keep Done enabled.
                boolean doneEnabled = true;
                if (fragment instanceof AirTankEditorFragment) {
                    doneEnabled = logEditor.isCertified();
                } else if (fragment instanceof GearEditorFragment) {
                    doneEnabled = logEditor.isTrainingLog();
                } else if (fragment instanceof ConditionsEditorFragment) {
                    doneEnabled = logEditor.isOffline();
                }
                button1.setEnabled(doneEnabled);
                button2.setVisibility(View.GONE);
            }
            currentEditorFragment = (BaseLogEditorFragment)fragment;
        } else {
            // Fragments that are not log editors get no toolbar buttons, and the confirm and save
            // handlers become no-ops.
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            currentEditorFragment = null;
        }
    }

    @OnClick(R.id.btn_edit_button1)
    public void onClickToolbarButton1() {
        if (currentEditorFragment != null) {
            // The fragment decides when to run this completable. When it runs, it pops back with
            // leaving=false, so the section's edits are kept instead of discarded.
            Completable completable = Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(CompletableEmitter emitter) throws Exception {
                    handleBack(false);
                    emitter.onComplete();
                }
            });
            currentEditorFragment.showSpotResult(completable);
        }
    }

    @OnClick(R.id.btn_edit_button2)
    public void onClickToolbarButton2() {
        if (currentEditorFragment != null)
            currentEditorFragment.showEmpty();
    }

    @Override
    public void onBackPressed() {
        handleBack(true);
    }

    /**
     * leaving=true means the user abandons the current section, so onDiscard runs before the pop.
     * At the root: posted with changes asks before discarding; posted without changes discards at
     * once; unposted with changes shows the save dialog; unposted without changes deletes the log.
     */
    private void handleBack(boolean leaving) {
        hideKeyboard();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (leaving && currentEditorFragment != null) {
                currentEditorFragment.showLoading();
            }
            getSupportFragmentManager().popBackStack();
            // popBackStack is asynchronous, so the toolbar is refreshed later, after the previous
            // fragment is back in the container.
            refreshToolbarDelayed();
        } else {
            boolean newLog = logEditor.hasChanges();
            long logId = logEditor.getLogId();
            if (logEditor.isPosted()) {
                if (newLog) {
                    showDiscardDialog(logId);
                } else {
                    discardLog(logId);
                }
            } else {
                if (newLog) {
                    showSaveDialog(logId);
                } else {
                    deleteLog(logId);
                }
            }
        }
    }



    /**
     * The 200 ms delay lets a pending fragment transaction or pop finish. The runnable then reads
     * whatever fragment is in the container, and skips anything that is not a BaseFragment.
     */
    public void refreshToolbarDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Fragment fragment = getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    onFragmentChanged((BaseFragment)fragment);
                }
            }
        }, 200);
    }

    public void showFragment(BaseFragment fragment) {
        // Section fragments go onto the back stack and get the same intent extras as the root.
        replaceFragment(fragment, false, getIntent().getExtras());
    }

    private void replaceFragment(BaseFragment fragment, boolean root, Bundle extras) {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        BaseFragment currentFragment = (BaseFragment) getCurrentFragment();
        // If a fragment of the same class is already in the container, nothing is committed. This
        // prevents a duplicate entry on the back stack. The cast assumes the container only ever
        // holds BaseFragment instances.
        if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
            // the same kind of fragment is already shown
        } else {
            FragmentTransaction transaction = fm.beginTransaction();
            if (extras != null) {
                fragment.setArguments(extras);
            }
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            if (!root) {
                transaction.addToBackStack(null);
            }
            // Scheduled before the commit; the delay in refreshToolbarDelayed gives the
            // replacement time to apply before the buttons are updated.
            refreshToolbarDelayed();
            transaction.replace(R.id.edit_fragment_container, fragment);
            transaction.commit();
        }
    }

    private Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentById(R.id.edit_fragment_container);
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when some view has focus and the input method is
            // currently accepting text.
            if (imm != null && imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void open(Context context, @Nullable Long logId) {
        // Same as startEditor with no dive spot info.
        startEditor(context, logId, null);
    }

    /**
     * A null logId reloads the data manager's current log instead of a given id. Calls made while
     * launching is false are ignored.
     */
    public static void startEditor(final Context context, @Nullable final Long logId,
                                   @Nullable final DiveSpotInfo diveSpotInfo) {
        if (launching) {
            launching = false;
            // When the DiveSpotManager cache timestamp is 0, the user first sees the country-data
            // dialog. The load only runs from the completable handed to that dialog.
            if (DiveSpotManager.getInstance().getCacheTimestamp() == 0) {
                showCountryErrorDialog(context, Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        loadAndOpenLog(context, logId, diveSpotInfo);
                        emitter.onComplete();
                    }
                }));
            } else {
                loadAndOpenLog(context, logId, diveSpotInfo);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must be chosen. Continue calls c() on
     * the given completable. Restart resets launching, starts LoadingActivity and finishes the
     * caller, which the cast requires to be a BaseActivity.
     */
    private static void showCountryErrorDialog(final Context context, final Completable completable) {
        DialogInterface.OnClickListener onClickListener = new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (completable != null) {
                                    completable.subscribe();
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                launching = true;
                                Intent intent = new Intent(context, LoadingActivity.class);
                                startWithTransition(context, intent);
                                ((BaseActivity)context).finish();
                                break;
                        }
                    }
                };
        new android.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(context.getString(R.string.lbl_edit_log_country_data_error_msg))
                .setPositiveButton(context.getString(R.string.lbl_common_continue), onClickListener)
                .setNegativeButton(context.getString(R.string.lbl_common_restart), onClickListener)
                .show();
    }

    private static void loadAndOpenLog(final Context context,
                                       final @Nullable Long logId, final @Nullable DiveSpotInfo
                                               diveSpotInfo) {
        // Exceptions thrown while loading are passed to onError, and both failure paths then reset
        // launching. Example: a log whose source type maps to ComputerType.Unknown yields false,
        // shows the toast, and allows a retry.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                try {
                    emitter.onSuccess(logId == null ? reloadCurrentLog() : loadLog(logId));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            Intent intent = new Intent(context, LogDataEditorActivityNew.class);
                            // The root fragment receives this dive spot info through the intent
                            // extras read in setupToolbar.
                            intent.putExtra("extra.dive.spot.data", diveSpotInfo);
                            startWithTransition(context, intent);
                        } else {
                            Toast.makeText(context, "Load Log Fail", Toast.LENGTH_SHORT).show();
                            launching = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Crashlytics.logException(e);
                        Toast.makeText(context, "Load Log Fail", Toast.LENGTH_SHORT).show();
                        launching = true;
                    }
                });
    }


    /**
     * An Activity context is started for a result with request code 10248 and the slide
     * animations. If that throws, it falls back to a plain startActivity. Other contexts always
     * use startActivity without the animation options.
     */
    private static void startWithTransition(Context context, Intent intent) {
        final ActivityOptionsCompat options = ActivityOptionsCompat.
                makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (context instanceof Activity) {
            try {
                ActivityCompat.startActivityForResult((Activity) context, intent, 10248, options.toBundle());
            } catch (Exception ex) {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    private static boolean  reloadCurrentLog() {
        // A new manual log is created and loaded; an unchanged one is removed again on leaving.
        return loadLog(SybevexDataManager.getInstance().createManualLog().getId());
    }

    private static boolean  loadLog(long logId) {
        // The session is reset first, so a failed load leaves it empty rather than holding a
        // previous log.
        logEditor.reset();
        SybevexLog dbLog = SybevexDataManager.getInstance().getLogById(logId);
        // Succeeds only for a stored log whose source type maps to a known ComputerType. A missing
        // log or an Unknown type returns false without binding anything.
        if (dbLog != null && ComputerType.fromSourceType(dbLog.getSourceType())
                != ComputerType.Unknown) {
            AppLogger.logMessage(logTag, "server log id: " + dbLog.getServerLogId());
            AppLogger.logMessage(logTag, "server post id: " + dbLog.getServerPostId());
            logEditor.setLogId(logId);
            logEditor.setNote(dbLog.getServerLogId());
            logEditor.onNoteChanged(dbLog.getServerPostId());
            logEditor.bindLog(dbLog);
            return true;
        }
        return false;
    }

    /**
     * Only Yes acts. Cancel matches no case, and cancelling the dialog leaves the editor open with
     * its changes.
     */
    private void showDiscardDialog(final long logId) {
        DialogInterface.OnClickListener onClickListener = new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                discardLog(logId);
                                break;
                        }
                    }
                };

        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.msg_create_log_exit)
                .setPositiveButton(R.string.btn_common_yes, onClickListener)
                .setNegativeButton(R.string.cancel, onClickListener)
                .show();

    }

    /**
     * SybevexDataManager.deleteLocalUserEdit runs inside the completable. A non-cancellable progress dialog
     * covers the wait. On completion the root fragment is told BACK; on error it is not. Both
     * paths finish the activity and reset the session.
     */
    private void discardLog(final long logId) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                SybevexDataManager.getInstance().deleteLocalUserEdit(logId);
                emitter.onComplete();
            }
        }).subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = new ProgressDialog(LogDataEditorActivityNew.this);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Notified before finish, while the root fragment is still in the
                        // container, because notifyFragmentResult looks it up there.
                        notifyFragmentResult(EditAction.BACK);
                        finish();
                        // The reset comes last so the next startEditor begins from an empty
                        // session.
                        EditSessionManager.getInstance().reset();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finish();
                        EditSessionManager.getInstance().reset();
                    }
                });
    }

    /**
     * Used for unposted logs that have no changes, and for Yes in the save dialog. It follows the
     * same progress, notify, finish and reset sequence as discardLog, but calls deleteInitManualLog.
     */
    private void deleteLog(final long logId) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                SybevexDataManager.getInstance().deleteInitManualLog(logId);
                emitter.onComplete();
            }
        }).subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = new ProgressDialog(LogDataEditorActivityNew.this);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        notifyFragmentResult(EditAction.BACK);
                        finish();
                        EditSessionManager.getInstance().reset();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        finish();
                        EditSessionManager.getInstance().reset();
                    }
                });
    }

    /**
     * Yes (positive) deletes the unposted log and Save (negative) saves it. Cancel (neutral)
     * matches no case, so the dialog closes and the editor stays open.
     */
    private void showSaveDialog(final long logId) {
        DialogInterface.OnClickListener onClickListener = new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                deleteLog(logId);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                saveLog();
                                break;
                        }
                    }
                };

        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.msg_create_log_exit)
                .setNegativeButton(R.string.btn_common_save, onClickListener)
                .setNeutralButton(R.string.btn_common_cancel, onClickListener)
                .setPositiveButton(R.string.btn_common_yes, onClickListener)
                .show();
    }


    private void saveLog() {
        // The session supplies the save completable. Only a successful save notifies the root
        // fragment with SAVE; an error is logged and shown, and the editor stays open.
        logEditor.saveLog()
                .subscribeOn(ApiRequester.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This replaces the progressDialog field, so onPause dismisses whichever
                        // dialog was shown last.
                        progressDialog = new ProgressDialog(LogDataEditorActivityNew.this);
                        progressDialog.setMessage(getString(R.string.lbl_common_saving));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        notifyFragmentResult(EditAction.SAVE);
                        finish();
                        EditSessionManager.getInstance().reset();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Crashlytics.logException(e);
                        Toast.makeText(LogDataEditorActivityNew.this, "Save Log Fail",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void notifyFragmentResult(EditAction editAction) {
        final Fragment fragment = getCurrentFragment();
        // Only the root LogEditorFragment receives the end-of-edit event. Section fragments, or an
        // empty container, get nothing.
        if (fragment instanceof LogEditorFragment) {
            ((LogEditorFragment) fragment).sendEndEditEvent(editAction);
        }
    }

}
