/*
 * Collects email addresses in a list and sends them all as friend invitations in one API call.
 * setupEmailList connects the adapter through an EmailListener: each entered address is checked by
 * validateEntry, the count hint is refreshed, and new rows are scrolled into view. Tapping send
 * first checks connectivity. filterValidEmails then drops empty, malformed, repeated and own
 * addresses, and sendInvites posts the rest behind a progress dialog. Warning and result dialogs
 * are kept in fields, reused while showing, and dismissed in onDestroy.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.connect.adapter.InviteFriendInputEmailAdapter;

import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class InviteFriendInputEmailFragment extends BaseFragment {
    @BindView(R.id.btn_control_send)
    protected Button send;
    @BindView(R.id.fragment_invite_friend_input_last_number)
    protected TextView inviteCountHint;

    @BindView(R.id.fragment_invite_friend_input_list)
    protected RecyclerView emailList;
    /**
     * Created in setupEmailList and read by validateEntry, sendEmail and the count hint, so it
     * must exist before any of those run.
     */
    private InviteFriendInputEmailAdapter inviteAdapter;

    /**
     * Shared by showSuccessDialog and showUnknownErrorDialog. Each builds a new dialog unless the
     * current one is showing, in which case the showing one is shown again.
     */
    private AlertDialog resultDialog;
    private AlertDialog duplicateEmailDialog;
    private AlertDialog invalidEmailDialog;
    private AlertDialog inviteSelfDialog;

    /**
     * Recreated on every showProgressDialog call and set back to null when dismissed.
     */
    private ProgressDialog progressDialog;

    /**
     * The null and isShowing checks let onDestroy call this whether or not the dialog was ever
     * built.
     */
    private void dismissDuplicateEmailDialog() {
        if (duplicateEmailDialog != null && duplicateEmailDialog.isShowing()) {
            duplicateEmailDialog.dismiss();
        }
    }

    private void dismissInvalidEmailDialog() {
        if (invalidEmailDialog != null && invalidEmailDialog.isShowing()) {
            invalidEmailDialog.dismiss();
        }
    }

    private void dismissInviteSelfDialog() {
        if (inviteSelfDialog != null && inviteSelfDialog.isShowing()) {
            inviteSelfDialog.dismiss();
        }
    }

    private void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    /**
     * Must run after ButterKnife.bind because it writes to inviteCountHint and emailList. The
     * listener is the adapter's only route back into this fragment.
     */
    private void setupEmailList() {
        inviteAdapter = new InviteFriendInputEmailAdapter(InviteFriendInputEmailFragment.this.getContext(), new EmailListener() {
            @Override
            public boolean onEmailEntered(int position, String yourValue) {
                // Delegates to validateEntry, which shows the matching warning and returns true
                // only for malformed or duplicated input.
                return validateEntry(position, yourValue);
            }

            @Override
            public void onItemRemoved(int position) {
            }

            @Override
            public void onCountChanged() {
                // Shows the filled count against 10; for example, three filled rows give the
                // format arguments "3" and "10".
                inviteCountHint.setText(getString(R.string.lbl_invite_friend_imput_email_limit_hint, String.valueOf(inviteAdapter.countFilledEmails()), String.valueOf(10)));
            }

            @Override
            public void onItemAdded() {
                // Scrolls to the last index so a freshly added row is visible; with 4 items that
                // is position 3.
                emailList.scrollToPosition(inviteAdapter.getItemCount() - 1);
            }
        });

        // Starts at 0 because no field is filled yet; onCountChanged keeps the hint current
        // afterwards.
        inviteCountHint.setText(getString(R.string.lbl_invite_friend_imput_email_limit_hint, String.valueOf(0), String.valueOf(10)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(InviteFriendInputEmailFragment.this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        emailList.setLayoutManager(layoutManager);
        emailList.setAdapter(inviteAdapter);
        // Gives the list one empty field to type into.
        inviteAdapter.addEmailField();
    }

    private void showProgressDialog(String message) {
        // Not cancellable, so the back button cannot close it while the invite request is in
        // flight; dismissProgressDialog closes it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showErrorDialog(String errorMsg) {
        // Builds a fresh framework dialog on every call, unlike the cached dialogs below. The
        // confirm button only closes it.
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.lbl_common_error))
                .setMessage(errorMsg)
                .setCancelable(false)
                .setPositiveButton(
                        getString(R.string.btn_common_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                ).show();
    }

    public static InviteFriendInputEmailFragment newInstance() {
        return new InviteFriendInputEmailFragment();
    }

    /**
     * Reuses the cached dialog while it is showing, so repeated duplicates do not stack dialogs;
     * otherwise a new one is built and cached.
     */
    public void showDuplicateEmailDialog() {
        if (duplicateEmailDialog == null || !duplicateEmailDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_common_warning);
            builder.setMessage(R.string.lbl_invite_friend_input_email_error_msg_duplicated);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    duplicateEmailDialog.dismiss();
                }
            });
            duplicateEmailDialog = builder.create();
        }
        // Applied on every call, so tapping outside never closes the warning and the user must
        // press OK.
        duplicateEmailDialog.setCanceledOnTouchOutside(false);
        duplicateEmailDialog.show();
    }

    public void showInvalidEmailDialog() {
        if (invalidEmailDialog == null || !invalidEmailDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_common_warning);
            builder.setMessage(R.string.lbl_invite_friend_input_email_error_msg_not_a_valid_email);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    invalidEmailDialog.dismiss();
                }
            });
            invalidEmailDialog = builder.create();
        }
        invalidEmailDialog.setCanceledOnTouchOutside(false);
        invalidEmailDialog.show();
    }

    public void showInviteSelfDialog() {
        if (inviteSelfDialog == null || !inviteSelfDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_common_warning);
            builder.setMessage(R.string.lbl_invite_friend_input_email_error_msg_invite_yourself);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    inviteSelfDialog.dismiss();
                }
            });
            inviteSelfDialog = builder.create();
        }
        inviteSelfDialog.setCanceledOnTouchOutside(false);
        inviteSelfDialog.show();
    }

    public void showUnknownErrorDialog() {
        if (resultDialog == null || !resultDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_common_error);
            builder.setMessage(R.string.lbl_common_api_unknown_error);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    resultDialog.dismiss();
                }
            });
            resultDialog = builder.create();
        }
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    /**
     * On OK, this finishes the host only when it is an InviteFriendSelectorActivity, which closes
     * the invite screen after a successful send.
     */
    public void showSuccessDialog() {
        if (resultDialog == null || !resultDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_common_information);
            builder.setMessage(R.string.lbl_common_success);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    resultDialog.dismiss();
                    if (getActivity() != null && getActivity() instanceof InviteFriendSelectorActivity) {
                        getActivity().finish();
                    }
                }
            });
            resultDialog = builder.create();
        }
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before setupEmailList, which reads emailList and inviteCountHint.
        View v = inflater.inflate(R.layout.fragment_invite_friend_input_email, container, false);
        ButterKnife.bind(InviteFriendInputEmailFragment.this, v);
        setupEmailList();
        return v;
    }

    @Override
    public void onDestroy() {
        // Dismissed here so no dialog stays attached to the window after the fragment is gone.
        dismissProgressDialog();
        dismissResultDialog();
        dismissInvalidEmailDialog();
        dismissDuplicateEmailDialog();
        dismissInviteSelfDialog();
        super.onDestroy();
    }

    @OnClick(R.id.btn_control_send)
    protected void sendEmail() {
        // Returns before any filtering when offline, so nothing is sent and the user sees an
        // error.
        if (!NetworkUtils.isNetworkConnected()) {
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
            return;
        }
        ArrayList<String> validEmails = filterValidEmails(inviteAdapter.getEmails());

        // An empty result, such as a list of only blank fields, sends no request and shows
        // nothing.
        if (!validEmails.isEmpty()) {
            sendInvites(validEmails);
        }
    }

    /**
     * @return The valid, unique entries of the list, without the user's own email
     */
    private ArrayList<String> filterValidEmails(List<String> emails) {
        ArrayList<String> cleanEmails = new ArrayList<>();

        // The first occurrence of each address wins, because each entry is checked only against
        // addresses already accepted.
        for (String singleEmail : emails) {

            boolean valid = false;

            // Make sure it is not empty and is a valid entry
            if (singleEmail != null && !singleEmail.equals("") && Patterns.EMAIL_ADDRESS.matcher(singleEmail).matches()) {
                valid = true;

                // Make sure it is not duplicated
                for (String cleanEmail : cleanEmails) {
                    if (cleanEmail.equals(singleEmail)) {
                        valid = false;
                    }
                }

                // Make sure it's not an invitation to yourself
                if (UserAccountManager.getInstance().getEmail().equals(singleEmail)) {
                    valid = false;
                }
            }
            if (valid) {
                cleanEmails.add(singleEmail);
            }
        }

        return cleanEmails;
    }

    @Override
    public String getTitle(Context context) {
        return getContext().getString(R.string.lbl_connect_add_invite_header_invite_via_email);
    }

    /**
     * Callbacks from InviteFriendInputEmailAdapter to this fragment. This fragment implements
     * onItemRemoved as a no-op.
     */
    public interface EmailListener {
        boolean onEmailEntered(int position, String yourValue);

        void onItemRemoved(int position);

        void onItemAdded();

        void onCountChanged();
    }

    /**
     * @param position Position of the EditText inside the list
     * @param newEmail String to be checked
     * @return True if the email is invalid or duplicated, false otherwise
     */
    private boolean validateEntry(int position, String newEmail) {

        // Null, empty or malformed input is reported and rejected before any duplicate check.
        if (newEmail == null || newEmail.equals("") || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
            showInvalidEmailDialog();
            return true;
        }

        boolean hasDuplication = false;
        final List<String> emails = inviteAdapter.getEmails();

        for (int i = 0; i < emails.size(); i++) {
            if (i != position && emails.get(i).equals(newEmail)) {
                hasDuplication = true;
            }
        }

        if (hasDuplication) {
            showDuplicateEmailDialog();
        }

        // Skipped when the stored user email is empty. This dialog does not change the return
        // value; filterValidEmails removes the user's own address at send time.
        if (!UserAccountManager.getInstance().getEmail().equals("") && UserAccountManager.getInstance().getEmail().equals(newEmail)) {
            showInviteSelfDialog();
        }

        return hasDuplication;
    }

    private void sendInvites(ArrayList<String> validEmails) {
        // Shown before the request starts and dismissed first thing in onSuccess and onError.
        showProgressDialog(getString(R.string.lbl_common_requesting));
        ApiRequester.request(
                ApiRequester.create(UserService.class).inviteUsers(validEmails)
        ).subscribe(new BaseErrorSubscriber<ApiResponse<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
                // The screen may have been closed while the request was pending.
                if (isAdded()) {
                    showUnknownErrorDialog();
                }
            }

            @Override
            public void onSuccess(ApiResponse<Boolean> response) {
                dismissProgressDialog();
                // A false result from the server is shown as an unknown error rather than success.
                boolean sendSuccess = response.getResult();
                if (sendSuccess) {
                    if (isAdded()) {
                        showSuccessDialog();
                    }
                    // Logged only after a send the server reports as successful.
                    AnswersLogger.logInvite2("Email");
                } else if (isAdded()) {
                    showUnknownErrorDialog();
                }
            }
        });
    }
}
