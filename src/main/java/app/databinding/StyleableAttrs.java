package app.databinding;

import com.evtadex.android.evtadex.R;

/**
 * The attribute arrays the custom widgets read with obtainStyledAttributes. Each array lists its
 * attributes in the index order the reading widget uses (index 0 first); the attributes are
 * declared in values/attrs_widgets.xml.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    /** 0 unchecked text, 1 checked text. */
    public static final int[] DbToggleButton = {
            R.attr.uncheckedText, R.attr.checkedText};

    /** 0 background, 1 default height, 2 edit height, 3 text colour, 4-7 chart margins bottom, end, start, top. */
    public static final int[] DiveChartContainer = {
            R.attr.chartBackgroundColor, R.attr.chartDefaultHeight, R.attr.chartEditHeight,
            R.attr.chartTextColor, R.attr.chartMarginBottom, R.attr.chartMarginEnd,
            R.attr.chartMarginStart, R.attr.chartMarginTop};

    /** 0 the theme flag. */
    public static final int[] WidgetTheme = {
            R.attr.lightTheme};

    /** 0 item amount, 1 item text size. */
    public static final int[] DBSwitchView = {
            R.attr.itemAmount, R.attr.itemTextSize};

    /** 0 hint, 1 clear support. */
    public static final int[] SearchBar = {
            R.attr.searchHint, R.attr.supportClear};

    /** 0 indicator height, 1 indicator drawable, 2 indicator width. */
    public static final int[] SliderIndicatorView = {
            R.attr.indicatorHeight, R.attr.indicatorDrawable, R.attr.indicatorWidth};

    /** 0 linkify mask, 1 web links, 2 cursor adjust, 3 max length. */
    public static final int[] MentionEditText = {
            R.attr.linkifyMask, R.attr.webLinksEnabled, R.attr.autoCursorAdjust,
            R.attr.mentionMaxLength};

    /** 0 helper text, 1 helper text colour. */
    public static final int[] CustomTextInputLayout = {
            R.attr.customHelperText, R.attr.customHelperTextColor};

    /** 0 icon, 1 separator icon, 2 link colour. */
    public static final int[] BreadcrumbView = {
            R.attr.breadcrumbIcon, R.attr.separatorIcon, R.attr.linkColor};

    /** 0 edit mode, 1 editable icon, 2 hint, 3 icon, 4 item name, 5 text, 6 text colour, 7 text size. */
    public static final int[] SimpleTextListItemView = {
            R.attr.editMode, R.attr.editableIcon, R.attr.hintText, R.attr.icon, R.attr.itemName,
            R.attr.text, R.attr.textColor, R.attr.textSize};

    /** 0 description, 1 edit mode, 2 icon, 3 item name, 4 quantity. */
    public static final int[] SimpleQuantityListItemView = {
            R.attr.itemDescription, R.attr.editMode, R.attr.icon, R.attr.itemName, R.attr.quantity};

    /** 0 edit mode, 1 editable icon, 2 icon, 3 item name. */
    public static final int[] SimpleDateListItemView = {
            R.attr.editMode, R.attr.editableIcon, R.attr.icon, R.attr.itemName};

    /** 0 amount, 1 currency code, 2 edit mode, 3 hint, 4 icon, 5 item name. */
    public static final int[] SimpleCurrencyListItemView = {
            R.attr.amount, R.attr.currencyCode, R.attr.editMode, R.attr.hintText, R.attr.icon,
            R.attr.itemName};

    /** 0 icon, 1 title. */
    public static final int[] CompletedTipsCardViewButton = {
            R.attr.tipsIcon, R.attr.tipsTitle};
}
