/*
 * Exercises the account flows that start from the sign-in screen, all against one backend shared
 * by the class, with the user signed out before each test so no test inherits another's session.
 * Tests move between screens by clicking real views and following the next started activity
 * through AppStart.next. They then check both what the app shows and what the backend recorded:
 * accounts, their verified flag, sent codes, reset mails and the request log. The helpers at the
 * end build on each other: openForm launches and clicks through to the email form, fillSignUp
 * submits it, signUp chains both to the verify screen, and enterCode types a code read from the
 * backend's routes.
 */
package com.evtadex.android.evtadex.screen.loginVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileEditActivity;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ShellRoutes;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/** Account jobs from the sign-in screen: sign up with email and verify, log in, reset a password, skip as a guest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Set once in startBackend and read by every test and by routes(); it is static because JUnit
     * creates a new instance for each test while the backend outlives them all.
     */
    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /**
     * Runs before every test so each starts from the signed-out launcher; accounts stay on the
     * shared backend across tests, which is why every test uses its own email addresses.
     */
    @Before
    public void signOut() {
        AppStart.signOut();
    }

    @Test
    public void signUpWithEmailThenVerifyReachesMain() {
        Activity verify = signUp("New Diver", "new@example.com");
        // The form's submit has already reached the backend: the account exists with the given
        // name and stays unverified ("n") until the code is entered.
        EvtadexBackend.Account account = backend.findAccount("new@example.com");
        assertEquals("New Diver", account.userName);
        assertEquals("n", account.emailVerified);

        // The code is read from the backend's routes for this email, so the test does not depend
        // on how codes are made; filling the last box triggers the check.
        enterCode(verify, routes().verificationCode("new@example.com"));
        // The request log is the failure message, so a failed verify shows which calls were made.
        assertEquals(backend.getRequestLog().toString(), "y", account.emailVerified);
        assertEquals("y", UserAccountManager.getInstance().getEmailVerified());
        // Advancing the paused main looper by that second lets the delayed step run before next
        // looks for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the success shows a second
        Activity main = AppStart.next(verify);
        assertTrue("reached " + main, main instanceof MainActivityNew);

        // Once verified, the main screen asks to complete the profile, and opens its editor.
        Dialog prompt = AppStart.shownDialogWith(R.id.popup_bottom_btn_right);
        // The prompt is found by its right-hand button id among the shown dialogs; its title then
        // confirms it is the complete-profile prompt and not another bottom popup.
        assertNotNull("complete-profile prompt shown", prompt);
        assertEquals(main.getString(R.string.lbl_user_profile_popup_complete_profile_title),
                ((TextView) prompt.findViewById(R.id.popup_bottom_title)).getText().toString());
        // A single click must both dismiss the prompt and start the profile editor, and the next
        // two lines check both.
        prompt.findViewById(R.id.popup_bottom_btn_right).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(AppStart.next(main) instanceof UserProfileEditActivity);
    }

    @Test
    public void logInWithEmailReachesMainSignedIn() {
        backend.addAccount("login@example.com", "reef-diver-2", "Reef Diver", true);
        Activity form = openForm(R.id.sign_in_tv_login);
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("login@example.com");
        ((EditText) form.findViewById(R.id.editTextPassword)).setText("reef-diver-2");
        // On the login form the submit button keeps the id buttonSignUp; settle lets the login
        // call and its response handling finish before the next activity is read.
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.settle();

        Activity main = AppStart.next(form);
        assertTrue("reached " + main, main instanceof MainActivityNew);
        // Reaching main is not enough: the shared account manager must also hold the session and
        // the name the backend returned for this account.
        assertTrue(UserAccountManager.getInstance().isLoggedIn());
        assertEquals("Reef Diver", UserAccountManager.getInstance().getUserName());
    }

    @Test
    public void logInAfterTheFormIsRecreatedReachesMain() {
        backend.addAccount("turned@example.com", "reef-diver-2", "Reef Diver", true);
        // Starts the form directly with the target.fragment extra; recreate() then destroys and
        // rebuilds it as a configuration change would, so the login must still work from the
        // rebuilt instance.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginProcessActivity.class).putExtra("target.fragment", 2);
        ActivityController<LoginProcessActivity> controller = Robolectric.buildActivity(LoginProcessActivity.class, login).setup();
        controller.recreate();
        AppStart.settle();

        // controller.get() is read after recreate, so the fields filled and clicked belong to the
        // rebuilt activity.
        Activity form = controller.get();
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("turned@example.com");
        ((EditText) form.findViewById(R.id.editTextPassword)).setText("reef-diver-2");
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.settle();
        Activity main = AppStart.next(form);
        assertTrue("reached " + main, main instanceof MainActivityNew);
    }

    @Test
    public void logInWithWrongPasswordStaysWithAnError() {
        backend.addAccount("wrong@example.com", "reef-diver-2", "Reef Diver", true);
        Activity form = openForm(R.id.sign_in_tv_login);
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("wrong@example.com");
        ((EditText) form.findViewById(R.id.editTextPassword)).setText("not-my-password");
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.settle();

        // A failed login starts no activity and leaves the user signed out; the error is the
        // generic unknown-error message in an alert dialog, not a password-specific one.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(form.getString(R.string.lbl_common_api_unknown_error), shadowOf(error).getMessage().toString());
    }

    @Test
    public void forgotPasswordMailsTheAccount() {
        backend.addAccount("forgot@example.com", "reef-diver-2", "Reef Diver", true);
        Activity form = openForm(R.id.sign_in_tv_login);
        // textTerms2 on the login form opens the forgot-password prompt, an AlertDialog whose
        // email field reuses the id editTextEmail.
        form.findViewById(R.id.textTerms2).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.editTextEmail)).setText("forgot@example.com");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();

        // The backend must have recorded exactly one reset mail, to this address; an extra mail or
        // a different address fails the equality.
        assertEquals(Collections.singletonList("forgot@example.com"), routes().resetMails());
        // The latest dialog is now the success message shown after the prompt, no longer the
        // prompt itself.
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(form.getString(R.string.lbl_forgot_pwd_success_msg), shadowOf(done).getMessage().toString());
    }

    @Test
    public void skipBrowsesAsGuest() {
        // Skip needs no backend account; the test checks that the landing screen is finishing and
        // that the user stays signed out.
        Activity landing = AppStart.launch();
        landing.findViewById(R.id.sign_in_button_skip).performClick();
        Activity main = AppStart.next(landing);
        assertTrue("reached " + main, main instanceof MainActivityNew);
        assertTrue(landing.isFinishing());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void signUpWithTakenEmailSaysSoAndTakesAnotherEmail() {
        // The taken address already belongs to First Owner; the sign-up must neither replace that
        // name nor leave the form.
        backend.addAccount("taken@example.com", "reef-diver-2", "First Owner", true);
        Activity form = openForm(R.id.sing_in_tv_sign_up_with_email);
        fillSignUp(form, "Second Diver", "taken@example.com");
        AppStart.settle();

        // The duplicate is reported inline under the email field rather than in a dialog.
        TextView error = form.findViewById(R.id.editTextEmailError);
        assertTrue(error.isShown());
        assertEquals(form.getString(R.string.lbl_signup_email_duplicate_massage), error.getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("First Owner", backend.findAccount("taken@example.com").userName);

        ((EditText) form.findViewById(R.id.editTextEmail)).setText("second@example.com");
        // Only the email changes; the name and password typed earlier stay in their fields, so
        // this second submit signs up Second Diver.
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.settle();
        assertTrue(AppStart.next(form) instanceof SignUpVerifyActivity);
        assertEquals("Second Diver", backend.findAccount("second@example.com").userName);
    }

    @Test
    public void verifyScreenResendsTheCodeAndSkipsToMainUnverified() {
        Activity verify = signUp("Skipper", "skip@example.com");
        // The title and sent text are checked before any action, so landing on the wrong screen
        // fails early.
        assertEquals(verify.getString(R.string.lbl_signup_email_verification_title), verify.getTitle().toString());
        TextView sent = verify.findViewById(R.id.fragment_signup_verify_sent_text);
        assertEquals(verify.getString(R.string.msg_signup_email_verify_email_sent), sent.getText().toString());

        verify.findViewById(R.id.fragment_signup_verify_resend).performClick();
        AppStart.settle();
        // Each log entry carries the method, the route and the status, so this also requires a 200
        // response.
        assertTrue(backend.getRequestLog().contains("POST /apis/user/v0/sendVerifyMail -> 200"));
        assertEquals(verify.getString(R.string.msg_signup_email_verify_email_sent), ShadowToast.getTextOfLatestToast());

        // Skipping leaves the account unverified on the backend while the app marks the user as a
        // skip user.
        verify.findViewById(R.id.fragment_signup_verify_skip_text).performClick();
        Activity main = AppStart.next(verify);
        assertTrue("reached " + main, main instanceof MainActivityNew);
        assertTrue(UserAccountManager.getInstance().isSkipUser());
        assertEquals("n", backend.findAccount("skip@example.com").emailVerified);
    }

    @Test
    public void changeEmailFromVerifyScreenThenVerifyTheNewOne() {
        Activity verify = signUp("Mover", "old-address@example.com");
        EvtadexBackend.Account account = backend.findAccount("old-address@example.com");
        // Change opens the email form with the password field hidden, so only a new address is
        // asked for.
        verify.findViewById(R.id.fragment_signup_verify_change).performClick();
        Activity form = AppStart.next(verify);
        assertTrue("reached " + form, form instanceof LoginProcessActivity);
        assertFalse(form.findViewById(R.id.editTextPassword).isShown());

        ((EditText) form.findViewById(R.id.editTextEmail)).setText("new-address@example.com");
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.settle();
        // The form finishes, and the backend renames the same account object instead of creating a
        // new one, so the old address no longer finds any account.
        assertTrue(form.isFinishing());
        assertEquals(account, backend.findAccount("new-address@example.com"));
        assertNull(backend.findAccount("old-address@example.com"));

        // The code is read for the new address and typed into the verify screen kept from before
        // the change.
        enterCode(verify, routes().verificationCode("new-address@example.com"));
        assertEquals("y", account.emailVerified);
    }

    @Test
    public void signUpFormOpensTermsAndPrivacy() {
        Activity form = openForm(R.id.sing_in_tv_sign_up_with_email);
        TextView hint = form.findViewById(R.id.text_hint);
        Spanned text = (Spanned) hint.getText();
        // The hint must carry exactly two clickable spans: the first must cover the terms label
        // text, and the second is clicked later for the privacy page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(form.getString(R.string.btn_sign_up_terms_conditions),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Each span click must show its web view with a last loaded URL ending in the document's
        // name.
        links[0].onClick(hint);
        AppStart.settle();
        WebView terms = form.findViewById(R.id.web_view_terms_and_conditions);
        assertTrue(terms.isShown());
        assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("/TermsAndConditions.html"));
        // Back must restore the form, with its submit button shown again, so the second link is
        // tried from the same starting state.
        form.findViewById(R.id.signUpFragmentButtonBack).performClick();
        AppStart.settle();
        assertTrue(form.findViewById(R.id.buttonSignUp).isShown());

        links[1].onClick(hint);
        AppStart.settle();
        WebView privacy = form.findViewById(R.id.web_view_privacy);
        assertTrue(privacy.isShown());
        assertTrue(shadowOf(privacy).getLastLoadedUrl().endsWith("/PrivacyPolicy.html"));
    }

    /** Signs up with the email form; returns the verify screen it opens. */
    static Activity signUp(String userName, String email) {
        // Used by three tests; it fails at the assertion below whenever the submit does not lead
        // to the verify screen, for example on a taken email.
        Activity form = openForm(R.id.sing_in_tv_sign_up_with_email);
        fillSignUp(form, userName, email);
        AppStart.settle();
        Activity verify = AppStart.next(form);
        assertTrue("reached " + verify, verify instanceof SignUpVerifyActivity);
        return verify;
    }

    /**
     * Every sign-up uses the same password, and only the name and email vary; it clicks submit but
     * does not settle, so callers settle before checking the result.
     */
    private static void fillSignUp(Activity form, String userName, String email) {
        ((EditText) form.findViewById(R.id.editTextUserName)).setText(userName);
        ((EditText) form.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) form.findViewById(R.id.editTextPassword)).setText("blue-water-9");
        form.findViewById(R.id.buttonSignUp).performClick();
    }

    /** Types the code into the verify screen's four boxes (the last one sends it). */
    static void enterCode(Activity verify, String code) {
        int[] boxes = {R.id.fragment_signup_verify_input_1, R.id.fragment_signup_verify_input_2,
                R.id.fragment_signup_verify_input_3, R.id.fragment_signup_verify_input_4};
        // Puts one character in each box, taking the first four characters of the code; a code
        // shorter than four throws StringIndexOutOfBoundsException, and any longer one is cut to
        // four.
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Settling after the last box lets the verify request and its response run.
        AppStart.settle();
    }

    /** The email form, from the sign-in screen's button. */
    private static Activity openForm(int button) {
        // Each call launches the app afresh from the launcher, so it relies on the user being
        // signed out to land on the sign-in screen.
        Activity landing = AppStart.launch();
        landing.findViewById(button).performClick();
        Activity form = AppStart.next(landing);
        assertTrue("reached " + form, form instanceof LoginProcessActivity);
        return form;
    }

    /**
     * Gives tests the ShellRoutes view of the shared backend, which supplies the verification
     * codes and reset mails it recorded.
     */
    private static ShellRoutes routes() {
        return backend.routes(ShellRoutes.class);
    }
}
