/*
 * Backs a RecyclerView of email entry fields for inviting friends, kept in two parallel lists.
 * emails holds each field's text, and colorTypes holds its state: 999 marks a field not yet
 * committed, and 0 to 4 pick a background. Each ViewHolder commits its text when the keyboard
 * sends Done or Next, which reports it to the fragment's EmailListener, colours the field and may
 * append a fresh empty field. The delete icon removes a field or clears it. The two lists change
 * together, index for index, because binding reads both at the same position.
 */
package com.evtadex.android.evtadex.screen.main.connect.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.screen.main.connect.InviteFriendInputEmailFragment;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendInputEmailAdapter extends RecyclerView.Adapter<InviteFriendInputEmailAdapter.ViewHolder> {

    private Context context;
    /**
     * Row i is described by index i in both emails and colorTypes.
     */
    private List<String> emails;
    private List<Integer> colorTypes;
    private InviteFriendInputEmailFragment.EmailListener listener;

    public InviteFriendInputEmailAdapter(Context context, InviteFriendInputEmailFragment.EmailListener listener) {
        this.context = context;
        emails = new ArrayList<>();
        colorTypes = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (emails != null) return emails.size();
        else return 0;
    }

    /**
     * Counts the committed fields, meaning entries whose type is not 999. For example, two fields
     * with types [0, 999] give 1.
     */
    public int countFilledEmails() {
        int counter = 0;
        if (!colorTypes.isEmpty()) {
            for (Integer type : colorTypes) {
                if (type != 999) counter++;
            }
        }
        return counter;
    }

    public List<String> getEmails() {
        return emails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_friend_email, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Appends an empty, uncommitted field to both lists and tells the listener. It then refreshes
     * every row so the new last row binds and requests focus.
     */
    public void addEmailField() {
        emails.add("");
        colorTypes.add(999);
        listener.onItemAdded();
        this.notifyDataSetChanged();
    }

    /**
     * Maps a type from 0 to 4 to a rounded background drawable. 999, or any other value, falls
     * through to null, which leaves the field with no background.
     */
    private Drawable getTypeBackground(int type) {
        switch (type) {
            case 0:
                return DrawableUtils.getDrawable(context, R.drawable.shape_round_rectangle_orange_solid);

            case 1:
                return DrawableUtils.getDrawable(context, R.drawable.shape_round_rectangle_green_solid);

            case 2:
                return DrawableUtils.getDrawable(context, R.drawable.shape_round_rectangle_primary_email_blue_solid);

            case 3:
                return DrawableUtils.getDrawable(context, R.drawable.shape_round_rectangle_red_solid);

            case 4:
                return DrawableUtils.getDrawable(context, R.drawable.shape_round_rectangle_greeb_blue_solid);
        }

        return null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.invite_friend_input_email_bg)
        protected LinearLayout emailBg;

        @BindView(R.id.invite_friend_input_email_text)
        protected EditText emailEdit;

        @BindView(R.id.invite_friend_input_email_delete)
        protected ImageView deleteIcon;

        private EmailEditorActionListener editorListener;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private class EmailEditorActionListener implements TextView.OnEditorActionListener {

            private int position = 0;

            public EmailEditorActionListener(int position) {
                this.position = position;
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done and Next both commit the text and return true, consuming the action. Any
                // other action returns false and gets default handling.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    commitEmail(position);
                    return true;
                }

                return false;
            }

            private void commitEmail(int position) {
                if (!emails.isEmpty()) {
                    if (emails.size() > position) {
                        String email = emailEdit.getText().toString();
                        emails.set(position, email);
                        // The listener's answer decides whether the entry is accepted; true skips
                        // the colouring, the count update and the field growth below. The listener
                        // receives the index of the first matching text, which is earlier than
                        // position when the same text already appears above.
                        boolean alert = listener.onEmailEntered(emails.indexOf(email), email);
                        if (!alert) {
                            // change color hint
                            if (colorTypes.get(position).equals(999)) {
                                // The type cycles by row. Row 7 gives 7 % 5 = 2, so rows 2 and 7
                                // share a background.
                                int type = position%5;
                                colorTypes.set(position, type);
                                emailBg.setBackground(getTypeBackground(type));
                            }
                            listener.onCountChanged();

                            // add more
                            if (emails.size() < 10) {
                                if (emails.size() <= 1) {
                                    addEmailField();
                                } else {
                                    if (!emails.get(emails.size()-1).equals("")) {
                                        addEmailField();
                                    }
                                }
                            } else if (emails.size() == 10) {
                                notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        }

        /**
         * The hint is shrunk to 70% and shown only on a lone, empty, uncommitted first field.
         * Every other row gets an empty hint, so a recycled view does not keep it.
         */
        private void updateHint(int position) {
            if (position == 0 && emails.size() == 1 && emails.get(position).equals("") && colorTypes.get(position).equals(999)) {
                String hint = context.getString(R.string.lbl_connect_add_invite_email_hint);
                SpannableString spanStringHint = new SpannableString(hint);
                RelativeSizeSpan resizeSpan = new RelativeSizeSpan(0.7f);
                spanStringHint.setSpan(resizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                emailEdit.setHint(spanStringHint);
            } else {
                emailEdit.setHint("");
            }
        }

        /**
         * A recycled holder may carry another row's state, so bind sets the text, text colour,
         * delete icon visibility, background, hint and listeners from the lists at this position.
         */
        public void bind(final int position) {
            if (editorListener != null) {
                editorListener = null;
                emailEdit.setOnEditorActionListener(null);
            }

            editorListener = new EmailEditorActionListener(position);

            emailEdit.setOnEditorActionListener(new EmailEditorActionListener(position));
            String email = emails.get(position);
            emailEdit.setText(email);
            int type = colorTypes.get(position);

            // Uncommitted fields show the dark text colour and hide the delete icon; committed
            // fields show the icon.
            if (type == 999) {
                emailEdit.setTextColor(DrawableUtils.getColor(context, R.color.colorPrimaryDark));
                deleteIcon.setVisibility(View.GONE);
            } else {
                emailEdit.setTextColor(DrawableUtils.getColor(context, R.color.primary_normal));
                deleteIcon.setVisibility(View.VISIBLE);
            }

            emailBg.setBackground(getTypeBackground(type));

            updateHint(position);

            // The click handler uses the position captured at bind. With more than one field it
            // removes that row from both lists. With a single field it resets the row to empty and
            // 999 instead, so the list never becomes empty. A full refresh follows because later
            // rows shift index.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emails.size() > 1) {
                        emails.remove(position);
                        colorTypes.remove(position);
                        listener.onItemRemoved(position);
                    } else {
                        emails.set(position, "");
                        colorTypes.set(position, 999);
                    }

                    listener.onCountChanged();
                    notifyDataSetChanged();
                }
            });

            // Focus goes to the last row, which after addEmailField is the newly added empty
            // field.
            if (position == emails.size()-1) {
                emailEdit.requestFocus();
            }
        }
    }
}
