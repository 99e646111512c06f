/*
 * Lets the user view and edit one latitude/longitude pair, either as degrees-minutes-seconds (DMS)
 * or as decimal degrees (DD), and keeps both editors in sync. The latitude and longitude doubles
 * are the single source of truth. Every edit path parses and clamps input into them, then
 * updateDisplays rewrites the DD text and pushes new DmsCoordinate objects into two observable
 * fields. Those fields' callbacks refill the DMS inputs and direction toggles. Edits are committed
 * on focus loss, on the IME done action, on a direction toggle, or when getLat/getLon pull the
 * visible editor. A LocationSource can supply the device fix instead.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import app.data.geo.DmsCoordinate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.DBSwitchView;
import com.evtadex.android.evtadex.common.widget.DbToggleButton;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LocationSource;

public class GpsCoordinatesEditorView extends RelativeLayout {

    private static final String TAG = GpsCoordinatesEditorView.class.getSimpleName();

    @BindView(R.id.dms_edit_group)
    View dmsGroupView;
    @BindView(R.id.dd_edit_group)
    View ddGroupView;

    @BindView(R.id.switch_gps_format)
    DBSwitchView formatSwitch;
    /**
     * 0 selects the DMS editor and any other value the DD editor; it decides which group
     * updateEditorVisibility shows and which inputs refreshCoordinates reads.
     */
    private int formatIndex = 0;

    @BindView(R.id.dms_lat_direction)
    DbToggleButton dmsLatDirection;
    @BindView(R.id.dms_lat_degree)
    AppCompatEditText dmsLatDegree;
    @BindView(R.id.dms_lat_minute)
    AppCompatEditText dmsLatMinute;
    @BindView(R.id.dms_lat_second)
    AppCompatEditText dmsLatSecond;

    @BindView(R.id.dms_lat_degree_group)
    View dmsLatDegreeGroup;
    @BindView(R.id.dms_lat_min_group)
    View dmsLatMinGroup;
    @BindView(R.id.dms_lat_sec_group)
    View dmsLatSecGroup;

    @BindView(R.id.dd_lat_group)
    View ddLatGroup;
    @BindView(R.id.dd_lon_group)
    View ddLonGroup;

    @BindView(R.id.dd_lat_input)
    AppCompatEditText ddLatEditText;

    @BindView(R.id.dms_lon_direction)
    DbToggleButton dmsLonDirection;
    @BindView(R.id.dms_lon_degree)
    AppCompatEditText dmsLonDegree;
    @BindView(R.id.dms_lon_minute)
    AppCompatEditText dmsLonMinute;
    @BindView(R.id.dms_lon_second)
    AppCompatEditText dmsLonSecond;

    @BindView(R.id.dms_lon_degree_group)
    View dmsLonDegreeGroup;
    @BindView(R.id.dms_lon_min_group)
    View dmsLonMinGroup;
    @BindView(R.id.dms_lon_sec_group)
    View dmsLonSecGroup;

    @BindView(R.id.dd_lon_input)
    AppCompatEditText ddLonEditText;

    @BindView(R.id.button_current_location)
    AppCompatImageView currentLocationButton;

    /**
     * Signed decimal degrees, negative for south and west. Every edit writes here before the
     * displays are rebuilt, and the observers read the sign from these fields rather than from the
     * DmsCoordinate.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Set only through updateDisplays, which fires the callbacks in addValueObservers.
     * computeDmsValue also uses the current contents as a fallback for any input that fails to
     * parse.
     */
    ObservableField<DmsCoordinate> dmsLatValue = new ObservableField<>(new DmsCoordinate(0.0));
    ObservableField<DmsCoordinate> dmsLonValue = new ObservableField<>(new DmsCoordinate(longitude));

    /**
     * Stays null until setLocationUpdateListener is called; while null, the current-location
     * button does nothing.
     */
    private LocationSource locationUpdateListener = null;

    /*
        region Constructors
     */
    public GpsCoordinatesEditorView(Context context) {
        // All four constructors call init right after the superclass constructor, so inflation,
        // binding and listener setup happen exactly once per instance.
        super(context);
        init();
    }

    public GpsCoordinatesEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GpsCoordinatesEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public GpsCoordinatesEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    //endregion

    //region Public functions

    /**
     * Return the most up-to-date latitude.
     *
     * @return current latitude in decimal degree format
     */
    public double getLat() {
        // Commits whatever is typed in the visible editor first, so text still in a focused field
        // counts. As a side effect, both editors are rewritten with normalized values.
        refreshCoordinates();
        return latitude;
    }

    /**
     * Return the most up-to-date longitude.
     *
     * @return current longitude in decimal degree format
     */
    public double getLon() {
        // Same commit as getLat; calling both runs the refresh twice, and the second pass finds
        // nothing new to parse.
        refreshCoordinates();
        return longitude;
    }

    /**
     * Set the visibility of the current location button.
     *
     * @param visibility view visibility of the button
     */
    public void setCurrentLocationButtonVisibility(int visibility) {
        currentLocationButton.setVisibility(visibility);
    }

    /*
        Set location update listener, which is used for get current location.
     */
    public void setLocationUpdateListener(LocationSource locationUpdateListener) {
        this.locationUpdateListener = locationUpdateListener;
    }

    /**
     * Update coordinates
     *
     * @param lat latitude in decimal degrees format
     * @param lon longitude in decimal degrees format
     */
    public void setCoordinates(double lat, double lon) {
        // The values are stored as given, without clamping to 90 or 180; clamping only happens
        // when text is parsed back from an editor.
        this.latitude = lat;
        this.longitude = lon;
        updateDisplays();
    }
    //endregion

    //region UI events handler
    @OnClick(R.id.button_current_location)
    void onClickCurrentLocation() {
        // Without coarse permission, the observer is handed to the LocationSource through
        // setLocationCallback instead of being subscribed, leaving delivery to that source. With
        // permission, the Single is subscribed at once.
        if (locationUpdateListener != null) {
            SingleObserver<Location> observer = new SingleObserver<Location>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(Location location) {
                    // A successful fix overwrites both coordinates and rebuilds both editors. The
                    // error path leaves the current values untouched and only logs and reports the
                    // exception.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    AppLogger.logMessage(TAG, "lat: " + latitude + ", lon: " + longitude);
                    updateDisplays();
                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.logError(TAG, "get current location fail: ", e);
                    Crashlytics.logException(e);
                }
            };
            if (!locationUpdateListener.hasCoarseLocationPermission()) {
                locationUpdateListener.setLocationCallback(observer);
            } else {
                locationUpdateListener.getLocationSingle().subscribe(observer);
            }
        }
    }

    /**
     * Each DMS input commits on focus loss, but only when its text differs from the stored
     * component. This keeps focus merely passing through a field from recomputing and rewriting
     * every input.
     */
    private void setupDmsListeners() {
        dmsLatDirection.setOnCheckedChangeListener(new DbToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DbToggleButton buttonView, boolean isChecked) {
                int currentDegrees = dmsLatValue.get().getDegrees();
                // The toggle sets checked for north. A change is only real when it disagrees with
                // the sign of the stored latitude. Without this check, setChecked from the observer
                // when the display refreshes would trigger a needless recompute.
                boolean isChange = (latitude >= 0) != isChecked;
                AppLogger.logMessage(TAG, "lat: isNorth" + isChecked + ", isChange: " + isChange);
                if (isChange) {
                    updateFromDmsEditor();
                }
            }
        });

        dmsLatDegree.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dmsLatDegreeGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    // The observer writes the absolute degrees into this input, so the stored
                    // value is compared by magnitude too; a negative stored degree would otherwise
                    // never match the text.
                    int degree = Math.abs(dmsLatValue.get().getDegrees());
                    // isValueEqual compares parsed doubles, so "12" matches 12 and nothing
                    // happens. Text that does not parse counts as a change, and computeDmsValue
                    // then keeps the stored component for that field.
                    boolean isChange = !isValueEqual(dmsLatDegree.getText().toString(), degree);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                }
            }
        });
        dmsLatMinute.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dmsLatMinGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    // Minutes are compared without abs, matching the observer, which writes
                    // getMinutes unchanged.
                    int min = dmsLatValue.get().getMinutes();
                    boolean isChange = !isValueEqual(dmsLatMinute.getText().toString(), min);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                }
            }
        });
        dmsLatSecond.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dmsLatSecGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    double sec = dmsLatValue.get().getSeconds();
                    boolean isChange = !isValueEqual(dmsLatSecond.getText().toString(), sec);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                }
            }
        });

        // Returning false leaves the touch unconsumed, so default handling still runs after focus
        // moves to the input.
        dmsLatDegreeGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsLatDegree.requestFocus();
                return false;
            }
        });
        dmsLatMinGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsLatMinute.requestFocus();
                return false;
            }
        });
        dmsLatSecGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsLatSecond.requestFocus();
                return false;
            }
        });

        dmsLonDirection.setOnCheckedChangeListener(new DbToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DbToggleButton buttonView, boolean isChecked) {
                int currentDegrees = dmsLonValue.get().getDegrees();
                // For longitude, the toggle is checked for east; the same sign-disagreement test
                // as latitude guards against recomputing on programmatic setChecked.
                boolean isChange = (longitude >= 0) != isChecked;
                AppLogger.logMessage(TAG, "lng: isEast" + isChecked + ", isChange: " + isChange);
                if (isChange) {
                    updateFromDmsEditor();
                }
            }
        });

        dmsLonDegree.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dmsLonDegreeGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    int degree = Math.abs(dmsLonValue.get().getDegrees());
                    boolean isChange = !isValueEqual(dmsLonDegree.getText().toString(), degree);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                }
            }
        });
        dmsLonMinute.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dmsLonMinGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    int min = dmsLonValue.get().getMinutes();
                    boolean isChange = !isValueEqual(dmsLonMinute.getText().toString(), min);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                }
            }
        });
        dmsLonSecond.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dmsLonSecGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    double sec = dmsLonValue.get().getSeconds();
                    boolean isChange = !isValueEqual(dmsLonSecond.getText().toString(), sec);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                }
            }
        });
        // Done on the last DMS field commits just as a focus loss would, then hides the keyboard
        // and returns true to consume the action. The focus loss from hideKeyboard then finds the
        // text already rewritten to match the stored seconds, so it does not commit again.
        dmsLonSecond.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppLogger.logMessage(TAG, "action done");
                    double sec = dmsLonValue.get().getSeconds();
                    boolean isChange = !isValueEqual(dmsLonSecond.getText().toString(), sec);
                    if (isChange) {
                        updateFromDmsEditor();
                    }
                    hideKeyboard(dmsLonSecond);
                    return true;
                }
                return false;
            }
        });

        dmsLonDegreeGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsLonDegree.requestFocus();
                return false;
            }
        });
        dmsLonMinGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsLonMinute.requestFocus();
                return false;
            }
        });
        dmsLonSecGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dmsLonSecond.requestFocus();
                return false;
            }
        });
    }

    /**
     * DD inputs commit on focus loss or done by comparing the typed number with the stored double,
     * then parsing with clamping and rebuilding both editors.
     */
    private void setupDdListeners() {
        ddLatGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ddLatEditText.requestFocus();
                return false;
            }
        });
        ddLonGroup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ddLonEditText.requestFocus();
                return false;
            }
        });

        ddLatEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ddLatGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    // Double comparison means "10", "10.0" and "10.50" all match stored values
                    // 10.0 or 10.5 and trigger nothing.
                    boolean isValueChanged = !isValueEqual(ddLatEditText.getText().toString(), latitude);
                    if (isValueChanged) {
                        // If parsing fails, latitude is unchanged, and updateDisplays puts the
                        // previous value back into the text field.
                        parseDdLatitude();
                        updateDisplays();
                    }
                }
            }
        });
        ddLonEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ddLonGroup.setSelected(hasFocus);
                if (!hasFocus) {
                    boolean isValueChanged = !isValueEqual(ddLonEditText.getText().toString(), longitude);
                    if (isValueChanged) {
                        parseDdLongitude();
                        updateDisplays();
                    }
                }
            }
        });
        // Mirrors the DMS done handler; hideKeyboard's focus loss then sees matching text and
        // skips a second parse.
        ddLonEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    boolean isValueChanged = !isValueEqual(ddLonEditText.getText().toString(), longitude);
                    if (isValueChanged) {
                        parseDdLongitude();
                        updateDisplays();
                    }
                    hideKeyboard(ddLonEditText);
                    return true;
                }
                return false;
            }
        });
    }
    //endregion

    //region Private functions
    private void refreshCoordinates() {
        // In DMS mode, both axes are always recomputed from the six inputs and two toggles, and
        // the DD text is ignored. In DD mode, only fields that differ are parsed, but both editors
        // are rewritten either way.
        if (formatIndex == 0) {
            updateFromDmsEditor();
        } else {
            if (!isValueEqual(ddLatEditText.getText().toString(), latitude)) {
                parseDdLatitude();
            }
            if (!isValueEqual(ddLonEditText.getText().toString(), longitude)) {
                parseDdLongitude();
            }
            updateDisplays();
        }
    }

    /**
     * Initialization function
     */
    private void init() {
        // Inflate layout and bind views
        ButterKnife.bind(this,
                LayoutInflater.from(getContext()).inflate(R.layout.widget_spot_gps_coordinates_editor, this, true));

        // Setup format toggle
        formatSwitch.setFirstItemText("DMS");
        formatSwitch.setSecondItemText("DD");
        formatSwitch.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
            @Override
            public void onItemSelected(AppCompatImageButton btnView, int selectIndex) {
                // Switching only changes which group is visible. Both editors already hold the
                // same values because every commit rewrites both.
                formatIndex = selectIndex;
                updateEditorVisibility();
            }
        });
        formatSwitch.setSelectItem(formatIndex);

        // Listeners are attached before addValueObservers, whose final updateDisplays fills every
        // input from 0,0; the latitude and longitude toggle listeners then see a checked state
        // matching the non-negative sign and skip recomputing.
        setupDmsListeners();
        setupDdListeners();
        addValueObservers();

        // An analytics event is logged each time the view is constructed, not each time a
        // coordinate is entered.
        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.manuallyAddGPSEvent);
    }

    private void updateEditorVisibility() {
        if (0 == formatIndex) {
            dmsGroupView.setVisibility(View.VISIBLE);
            ddGroupView.setVisibility(View.INVISIBLE);
        } else {
            dmsGroupView.setVisibility(View.INVISIBLE);
            ddGroupView.setVisibility(View.VISIBLE);
        }
    }

    private void updateFromDmsEditor() {
        // computeDmsValue reads only the inputs and observable fields, not latitude or longitude,
        // so assigning latitude first does not affect the longitude result.
        latitude = computeDmsValue(true, dmsLatValue, dmsLatDirection, dmsLatDegree, dmsLatMinute, dmsLatSecond);
        longitude = computeDmsValue(false, dmsLonValue, dmsLonDirection, dmsLonDegree, dmsLonMinute, dmsLonSecond);
        AppLogger.logMessage(TAG, "updateFromDmsEditor lat: " + latitude + ", lon: " + longitude);
        // Rewrites all inputs with normalized values, so clamped entries such as 95 degrees show
        // as 90 afterwards.
        updateDisplays();
    }

    /**
     * Starts from the stored components, so an unparseable input keeps its last committed value.
     * Degrees are clamped to maxDegree, and hitting the cap forces minutes and seconds to 0 so the
     * result cannot exceed it. Example: latitude 95, 30, 10 with north checked becomes 90, 0, 0,
     * which is 90.0. Longitude 45, 75, 12.5 unchecked becomes dmsToDegrees(45, 59, 12.5), negated.
     */
    private double computeDmsValue(boolean isLat, ObservableField<DmsCoordinate> ddmValue,
                                   DbToggleButton buttonView, AppCompatEditText degreeView,
                                   AppCompatEditText minuteView, AppCompatEditText secondView) {
        DmsCoordinate dms = ddmValue.get();
        final int maxDegree;
        int degree = dms.getDegrees(), min = dms.getMinutes();
        double sec = dms.getSeconds();
        // Parse the data from inputs
        boolean checkState = buttonView.isChecked();
        if (isLat) {
            maxDegree = 90;
        } else {
            // Longitude is clamped to 180 degrees in either direction. Latitude always caps at 90
            // whatever the toggle says.
            maxDegree = 180;
        }
        boolean isDegreeExceed = false;
        // Degree
        try {
            // Integer.valueOf rejects decimals and empty text, so "12.5" or "" falls to the catch
            // and keeps the stored degrees; isDegreeExceed then stays false.
            degree = Integer.valueOf(degreeView.getText().toString());
            degree = Math.abs(degree);
            // always use absolute value
            degree = degree > maxDegree ? maxDegree : degree;
            isDegreeExceed = degree == maxDegree;
            // The result below uses Math.abs(degree) and takes its sign from the toggle at the
            // end, so this sign only shows in the log message.
            degree = !checkState ? degree * -1 : degree;
        } catch (Exception e) {
            AppLogger.logError(TAG, "parse degree fail: ", e);
        }
        // Min
        if (isDegreeExceed) {
            min = 0;
        } else {
            try {
                min = Integer.valueOf(minuteView.getText().toString());
                min = Math.abs(min);
                // Minutes above 59 are clamped, for example 75 becomes 59; negative input is made
                // positive first.
                min = min > 59 ? 59 : min;
            } catch (Exception e) {
                AppLogger.logError(TAG, "parse min fail: ", e);
            }
        }
        // Sec
        if (isDegreeExceed) {
            sec = 0;
        } else {
            try {
                sec = Double.valueOf(secondView.getText().toString());
                sec = Math.abs(sec);
                // Seconds are parsed as a double and clamped to 59, so 59.9 becomes 59.0.
                sec = sec > 59 ? 59 : sec;
            } catch (Exception e) {
                AppLogger.logError(TAG, "parse sec fail: ", e);
            }
        }
        AppLogger.logMessage(TAG, "getDdValue degree: " + degree + ", min: " + min + ", sec: " + sec);
        // Converting magnitudes and applying the toggle's sign last means a negative fallback
        // degree cannot flip the hemisphere.
        double value = ConvertUtils.dmsToDegrees(Math.abs(degree), min, sec);
        return checkState ? value : -value;
    }

    private void updateDisplays() {
        // String.valueOf shows whole numbers with a trailing ".0", such as "12.0", which
        // isValueEqual still treats as equal to the stored value.
        ddLatEditText.setText(String.valueOf(latitude));
        ddLonEditText.setText(String.valueOf(longitude));
        DmsCoordinate dmsLat = ConvertUtils.degreesToCoordinate(latitude);
        // Each set stores a new object, and its observer refills the DMS inputs. No input is read
        // here, so uncommitted text in either editor is overwritten.
        dmsLatValue.set(dmsLat);
        DmsCoordinate dmsLon = ConvertUtils.degreesToCoordinate(longitude);
        dmsLonValue.set(dmsLon);
    }

    /**
     * Keeps the sign and clamps the magnitude to 90; for example "-123.4" becomes -90.0.
     * Unparseable text leaves latitude unchanged.
     */
    private void parseDdLatitude() {
        try {
            double value = Double.valueOf(ddLatEditText.getText().toString());
            boolean isPositive = value >= 0;
            double max = 90;
            double positive = Math.abs(value) > max ? max : Math.abs(value);
            latitude = (isPositive ? 1 : -1) * positive;
        } catch (Exception e) {
            AppLogger.logError(TAG, "parse dd lat fail", e);
        }
    }

    /**
     * Same as parseDdLatitude with a 180 limit; for example "200" becomes 180.0.
     */
    private void parseDdLongitude() {
        try {
            double value = Double.valueOf(ddLonEditText.getText().toString());
            boolean isPositive = value >= 0;
            double max = 180;
            double positive = Math.abs(value) > max ? max : Math.abs(value);
            longitude = (isPositive ? 1 : -1) * positive;
        } catch (Exception e) {
            AppLogger.logError(TAG, "parse dd lon fail", e);
        }
    }

    /**
     * Double.equals compares exact bit patterns, so 0.0 and -0.0 differ and NaN equals NaN. Any
     * parse failure, including empty text, reports "not equal" so callers treat it as an edit.
     */
    private boolean isValueEqual(String inputString, double oldValue) {
        try {
            Double newValue = Double.valueOf(inputString);
            AppLogger.logMessage(TAG, "inputString: " + inputString + ", oldValue: " + oldValue);
            AppLogger.logMessage(TAG, "return: " + newValue.equals(oldValue));
            return newValue.equals(oldValue);
        } catch (Exception e) {
            AppLogger.logError(TAG, "return: false", e);
            return false;
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Clearing focus after hiding fires the view's focus-change listener, which is how the
        // commit-on-blur logic sees the final state.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        view.clearFocus();
    }

    /**
     * The callbacks take the hemisphere from latitude and longitude, so those fields must be
     * assigned before the observable is set; updateDisplays keeps that order. If setChecked
     * notifies the toggle listener, it finds the state matching the sign and does nothing.
     */
    private void addValueObservers() {
        dmsLatValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DmsCoordinate dms = dmsLatValue.get();
                int degrees = dms.getDegrees();
                boolean isNorth = latitude >= 0;
                dmsLatDirection.setChecked(isNorth);
                // Only the degree magnitude goes into the input, because the direction toggle
                // carries the sign.
                dmsLatDegree.setText(String.valueOf(Math.abs(degrees)));
                dmsLatMinute.setText(String.valueOf(dms.getMinutes()));
                dmsLatSecond.setText(String.valueOf(dms.getSeconds()));
            }
        });

        dmsLonValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                DmsCoordinate dms = dmsLonValue.get();
                int degrees = dms.getDegrees();
                boolean isEast = longitude >= 0;
                dmsLonDirection.setChecked(isEast);
                dmsLonDegree.setText(String.valueOf(Math.abs(degrees)));
                dmsLonMinute.setText(String.valueOf(dms.getMinutes()));
                dmsLonSecond.setText(String.valueOf(dms.getSeconds()));
            }
        });
        // Runs after the callbacks are registered, so the initial 0,0 reaches the DMS inputs as
        // well as the DD fields.
        updateDisplays();
    }
    //endregion
}
