/*
 * Lists the onboarding screens, each with a title string, a description string and an illustration
 * drawable. All three are Android resource ids that the caller resolves against resources, and
 * values() and ordinal() follow the declaration order below.
 */
package app.data.onboarding;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

public enum OnboardingPage {
    ON_BOARD_INTRO_1(R.string.onboarding_intro_1_title, R.string.onboarding_intro_1_description, R.drawable.logo_evtadex_color_lg),
    ON_BOARD_INTRO_2(R.string.onboarding_intro_2_title, R.string.onboarding_intro_2_description, R.drawable.ic_onboarding_intro_illustration01),
    ON_BOARD_INTRO_3(R.string.onboarding_intro_3_title, R.string.onboarding_intro_3_description, R.drawable.ic_onboarding_intro_illustration02),
    ON_BOARD_INTRO_4(R.string.onboarding_intro_4_title, R.string.onboarding_intro_4_description, R.drawable.ic_onboarding_intro_illustration03),
    ON_BOARD_INTRO_5(R.string.onboarding_intro_5_title, R.string.onboarding_intro_5_description, R.drawable.ic_onboarding_intro_illustration04);

    @StringRes
    int title;

    @StringRes
    int description;

    @DrawableRes
    int imageRes;

    /**
     * The ids are stored exactly as given. All three are plain ints, so passing them in the wrong
     * position, such as swapping title and description, compiles without error and is caught only
     * by lint through the annotations.
     */
    OnboardingPage(@StringRes int title, @StringRes int description, @DrawableRes int imageRes) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
    }

    @StringRes
    public int getDescription() {
        return description;
    }

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    @StringRes
    public int getTitle() {
        return title;
    }
}
