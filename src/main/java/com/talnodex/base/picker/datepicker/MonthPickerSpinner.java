/*
 * Shows a year-and-month picker made of two NumberPicker children inflated from a layout. All date
 * state and logic live in the nested delegate, and the outer view only forwards calls to it. A
 * user change on either spinner is applied to a scratch calendar and clamped to the min and max
 * dates. The result is then pushed back into both spinners' ranges and values and reported to the
 * listener. The bounds limit the year range, and they narrow the month range when the current date
 * sits exactly on a bound. View state is saved and restored as year, month and day through
 * SavedState.
 */
package com.talnodex.base.picker.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.talnodex.mgm.jdy.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar widget for selecting a date. The date can be selected by a year spinner and a month spinner.
 * The month spinner can handle yearly wrapping. For instance when the current date is December 2013
 * and the user clicks on the up arrow of the month spinner field, the date becomes January 2014.
 */
public class MonthPickerSpinner extends FrameLayout {
    /**
     * Created by the three-argument constructor, which the other two chain to, so it is non-null
     * once any constructor returns.
     */
    private MonthPickerDelegate delegate;
    /**
     * currentDate is the selection, minDate and maxDate bound it, and tempCalendar is scratch
     * space reused by the change listener and by both bound setters.
     */
    private static class MonthPickerDelegate extends PickerDelegate {
        final NumberPicker monthSpinner;
        final NumberPicker yearSpinner;
        /**
         * Until setMinDate or setMaxDate is called, both bounds start at the instant copyCalendar
         * created them, so setDateInternal clamps any date into that short span.
         */
        private Calendar minDate;
        private Calendar maxDate;
        /**
         * Month labels "1" up to monthCount, indexed by the zero-based Calendar.MONTH value that
         * the month spinner holds.
         */
        private String[] displayedValues;
        private boolean enabled = true;
        /**
         * One more than the zero-based maximum month of the locale's calendar, which is 12 for a
         * Gregorian calendar.
         */
        private int monthCount;
        private Calendar currentDate;
        private Calendar tempCalendar;
        /**
         * The year and month only seed currentDate with day 1; init later replaces that date.
         */
        public MonthPickerDelegate(MonthPickerSpinner spinner, Context context, int year, int month) {
            // initialization based on locale
            super(spinner, context);
            this.spinner = spinner;
            this.context = context;
            // super(...) already ran this class's setLocale override, and the calendar fields have
            // no initializers, so the calendars and labels it built survive. This call rebuilds
            // them from the default locale.
            setLocale(Locale.getDefault());

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the two-spinner layout directly into the outer view, so findViewById on it
            // finds both pickers below.
            inflater.inflate(R.layout.double_picker, this.spinner, true);

            NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Starts from the current selection so each spinner step is applied relative
                    // to it.
                    tempCalendar.setTimeInMillis(currentDate.getTimeInMillis());
                    // take care of wrapping of months to update the year
                    if (picker == monthSpinner) {
                        // The month spinner holds 0 to 11 and wraps, so a jump between the ends
                        // counts as one step across the year boundary rather than eleven months.
                        // Any other move adds the difference; for example, going from 3 to 5 adds
                        // two months.
                        if (oldVal == 11 && newVal == 0) {
                            tempCalendar.add(Calendar.MONTH, 1);
                        } else if (oldVal == 0 && newVal == 11) {
                            tempCalendar.add(Calendar.MONTH, -1);
                        } else {
                            tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                        }
                    } else if (picker == yearSpinner) {
                        // Only the year changes while the month and day stay. A lenient Calendar
                        // may roll a day such as 29 February into March.
                        tempCalendar.set(Calendar.YEAR, newVal);
                    } else {
                        throw new IllegalArgumentException();
                    }
                    // now set the date to the adjusted one
                    setDateInternal(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH));
                    // Clamping may have moved the date, so the spinners are refreshed from
                    // currentDate before the listener sees it.
                    updateSpinners();
                    notifyDateChanged();
                }
            };

            // month
            this.monthSpinner = (NumberPicker)this.spinner.findViewById(R.id.month);
            // Initial full range of 0 to monthCount - 1; updateSpinners replaces it once init
            // runs.
            this.monthSpinner.setMinValue(0);
            this.monthSpinner.setMaxValue(this.monthCount - 1);
            this.monthSpinner.setDisplayedValues(this.displayedValues);
            // The month advances every 200 ms while an arrow is held; the year below advances
            // every 100 ms.
            this.monthSpinner.setOnLongPressUpdateInterval(200);
            this.monthSpinner.setOnValueChangedListener(onChangeListener);

            // year
            this.yearSpinner = (NumberPicker)this.spinner.findViewById(R.id.year);
            this.yearSpinner.setOnLongPressUpdateInterval(100);
            this.yearSpinner.setOnValueChangedListener(onChangeListener);

            // Day 1 is valid in every month; the time of day stays as it was when the calendar was
            // created.
            this.currentDate.set(year, month, 1);
        }

        /**
         * The listener is stored only after the date is set, and init itself calls no listener.
         */
        public void init(int year, int month, int day, OnDateChangedListener callback) {
            this.setDateInternal(year, month, day);
            this.updateSpinners();
            this.listener = callback;
        }

        public int getYear() {
            return this.currentDate.get(Calendar.YEAR);
        }

        public int getMonth() {
            return this.currentDate.get(Calendar.MONTH);
        }

        public int getDayOfMonth() {
            return this.currentDate.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * Acts only when the new bound falls on a different calendar day, compared by year and day
         * of year; a change within the same day is ignored. A selection earlier than the new bound
         * is pulled up to it.
         */
        public void setMinDate(long minDate) {
            this.tempCalendar.setTimeInMillis(minDate);
            if(this.tempCalendar.get(Calendar.YEAR) != this.minDate.get(Calendar.YEAR) || this.tempCalendar.get(Calendar.DAY_OF_YEAR) != this.minDate.get(Calendar.DAY_OF_YEAR)) {
                this.minDate.setTimeInMillis(minDate);
                if (this.currentDate.before(this.minDate)) {
                    this.currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
                }

                this.updateSpinners();
            }
        }

        /**
         * Returns a fresh default-locale copy, so callers cannot alter the bound through it.
         */
        public Calendar getMinDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.minDate.getTimeInMillis());
            return calendar;
        }

        /**
         * Same day-based comparison as setMinDate; a selection later than the new bound is pulled
         * down to it.
         */
        public void setMaxDate(long maxDate) {
            this.tempCalendar.setTimeInMillis(maxDate);
            if(this.tempCalendar.get(Calendar.YEAR) != this.maxDate.get(Calendar.YEAR) || this.tempCalendar.get(Calendar.DAY_OF_YEAR) != this.maxDate.get(Calendar.DAY_OF_YEAR)) {
                this.maxDate.setTimeInMillis(maxDate);
                if (this.currentDate.after(this.maxDate)) {
                    this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
                }

                this.updateSpinners();
            }
        }

        public Calendar getMaxDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.maxDate.getTimeInMillis());
            return calendar;
        }

        public void setEnabled(boolean enabled) {
            this.monthSpinner.setEnabled(enabled);
            this.yearSpinner.setEnabled(enabled);
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void onConfigurationChanged(Configuration newConfig) {
            this.setLocale(newConfig.locale);
        }

        /**
         * Only year, month and day are saved; the time of day and the bounds are not.
         */
        public Parcelable onSaveInstanceState(Parcelable superState) {
            return new SavedState(superState, this.getYear(), this.getMonth(), this.getDayOfMonth());
        }

        /**
         * The saved date is clamped by whatever bounds are in force at restore time.
         */
        public void onRestoreInstanceState(Parcelable state) {
            MonthPickerSpinner.SavedState ss = (MonthPickerSpinner.SavedState)state;
            this.setDateInternal(ss.mYear, ss.mMonth, ss.mDay);
            this.updateSpinners();
        }

        @Override
        protected void setLocale(Locale locale) {
            // The calendars are recreated for the given locale and keep their instants, even when
            // super skips onLocaleChanged because the locale is unchanged.
            super.setLocale(locale);

            this.tempCalendar = this.copyCalendar(this.tempCalendar, locale);
            this.minDate = this.copyCalendar(this.minDate, locale);
            this.maxDate = this.copyCalendar(this.maxDate, locale);
            this.currentDate = this.copyCalendar(this.currentDate, locale);

            this.monthCount = this.tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
            this.displayedValues = new String[this.monthCount];
            for (int i = 0; i < this.monthCount; i++) {
                this.displayedValues[i] = String.format("%d", i + 1);
            }
        }

        private Calendar copyCalendar(Calendar calendar, Locale locale) {
            // A null calendar, as on the very first call, becomes one set to the current time.
            if (calendar == null) {
                return Calendar.getInstance(locale);
            } else {
                long currentTimeMillis = calendar.getTimeInMillis();
                Calendar newCalendar=  Calendar.getInstance(locale);
                newCalendar.setTimeInMillis(currentTimeMillis);
                return newCalendar;
            }
        }

        /**
         * Calendar.set leaves the hour, minute, second and millisecond unchanged, so they carry
         * over from the previous value before the result is clamped into the bounds.
         */
        private void setDateInternal(int year, int month, int day) {
            this.currentDate.set(year, month, day);
            if (this.currentDate.before(this.minDate)) {
                this.currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
            } else if (this.currentDate.after(this.maxDate)) {
                this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
            }
        }

        private void updateSpinners() {
            // set the spinner ranges respect to the currently selected month
            if (this.currentDate.equals(this.minDate)) {
                // Labels are cleared before the range changes, so the old array, sized for the
                // previous range, is never paired with the new one.
                this.monthSpinner.setDisplayedValues(null);
                this.monthSpinner.setMinValue(this.currentDate.get(Calendar.MONTH));
                this.monthSpinner.setMaxValue(this.currentDate.getActualMaximum(Calendar.MONTH));
                this.monthSpinner.setWrapSelectorWheel(false);
            } else if (this.currentDate.equals(this.maxDate)) {
                this.monthSpinner.setDisplayedValues(null);
                this.monthSpinner.setMinValue(this.currentDate.getActualMinimum(Calendar.MONTH));
                this.monthSpinner.setMaxValue(this.currentDate.get(Calendar.MONTH));
                this.monthSpinner.setWrapSelectorWheel(false);
            } else {
                this.monthSpinner.setDisplayedValues(null);
                this.monthSpinner.setMinValue(0);
                this.monthSpinner.setMaxValue(monthCount - 1);
                this.monthSpinner.setWrapSelectorWheel(true);
            }

            // make sure the month names are correctly displayed
            String[] displayedMonthsCopy = Arrays.copyOfRange(this.displayedValues, this.monthSpinner.getMinValue(), this.monthSpinner.getMaxValue() + 1);
            this.monthSpinner.setDisplayedValues(displayedMonthsCopy);

            // set the year spinner range from the min and max dates
            this.yearSpinner.setMinValue(minDate.get(Calendar.YEAR));
            this.yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
            this.yearSpinner.setWrapSelectorWheel(false);
            // set the spinners to represent the current date
            this.yearSpinner.setValue(this.currentDate.get(Calendar.YEAR));
            this.monthSpinner.setValue(this.currentDate.get(Calendar.MONTH));
        }

        /**
         * Returns the live calendar, not a copy; changing it alters the selection without updating
         * the spinners or notifying the listener.
         */
        public Calendar getCurrent() {
            return this.currentDate;
        }

        /**
         * Sends an accessibility selection event from the outer view, then calls the listener if
         * init supplied one.
         */
        private void notifyDateChanged() {
            this.spinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            if(this.listener != null) {
                this.listener.onDateChanged(this.spinner, this.getYear(), this.getMonth(), this.getDayOfMonth());
            }

        }
    }

    public MonthPickerSpinner(Context context) {
        // Chains to the three-argument constructor, which creates the delegate with default year
        // 2008 and month index 6, so this null check finds it already set.
        this(context, (AttributeSet)null);
        if(this.delegate == null) {
            this.delegate = this.createDelegate(this.getContext(), 2008, 6);
        }
    }

    public MonthPickerSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if(this.delegate == null) {
            this.delegate = this.createDelegate(this.getContext(), 2008, 6);
        }
    }

    public MonthPickerSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(this.delegate == null) {
            this.delegate = this.createDelegate(this.getContext(), 2008, 6);
        }
    }

    private MonthPickerDelegate createDelegate(Context context, int year, int month) {
        return new MonthPickerDelegate(this, context, year, month);
    }

    public void init(int year, int month, int day, OnDateChangedListener onDateChangedListener) {
        // The constructors have already created the delegate, so this normally just forwards; the
        // delegate's init replaces the seeded date.
        if(this.delegate == null) {
            this.delegate = this.createDelegate(this.getContext(), year, month);
        }

        this.delegate.init(year, month, day, onDateChangedListener);
    }

    public int getYear() {
        return this.delegate.getYear();
    }

    public int getMonth() {
        return this.delegate.getMonth();
    }

    public int getDayOfMonth() {
        return this.delegate.getDayOfMonth();
    }

    public long getMinDate() {
        return this.delegate.getMinDate().getTimeInMillis();
    }

    public void setMinDate(long minDate) {
        this.delegate.setMinDate(minDate);
    }

    public long getMaxDate() {
        return this.delegate.getMaxDate().getTimeInMillis();
    }

    public void setMaxDate(long maxDate) {
        this.delegate.setMaxDate(maxDate);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change; the delegate starts out enabled.
        if(this.delegate.isEnabled() != enabled) {
            super.setEnabled(enabled);
            this.delegate.setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    public NumberPicker getYearSpinner()
    {
        // Hands out the child picker itself, so callers can adjust it directly.
        return this.delegate.yearSpinner;
    }

    public NumberPicker getMonthSpinner()
    {
        return this.delegate.monthSpinner;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MonthPickerSpinner.class.getName();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state, not its children's, so the two NumberPickers never
        // restore on their own and the date comes solely from SavedState.
        this.dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return this.delegate.onSaveInstanceState(superState);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState made by onSaveInstanceState; the delegate casts it again to read
        // the date.
        View.BaseSavedState ss = (View.BaseSavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.delegate.onRestoreInstanceState(ss);
    }

    public Calendar getCurrent() {
        return this.delegate.getCurrent();
    }

    public interface OnDateChangedListener {
        void onDateChanged(MonthPickerSpinner spinner, int year, int month, int day);
    }

    /**
     * Keeps the listener, locale, context and outer view. setLocale calls onLocaleChanged only for
     * a different locale. Its constructor calls setLocale, which reaches subclass overrides before
     * their constructors run.
     */
    abstract static class PickerDelegate {
        protected OnDateChangedListener listener;
        protected Locale locale;
        protected Context context;
        protected MonthPickerSpinner spinner;

        public PickerDelegate(MonthPickerSpinner spinner, Context context) {
            this.spinner = spinner;
            this.context = context;
            this.setLocale(Locale.getDefault());
        }

        protected void setLocale(Locale locale) {
            if(!locale.equals(this.locale)) {
                this.locale = locale;
                this.onLocaleChanged(locale);
            }

        }

        /**
         * Empty by default; the month delegate overrides setLocale instead.
         */
        protected void onLocaleChanged(Locale locale) {
        }
    }

    /**
     * Stores year, month and day after the parent state; writeToParcel and the Parcel constructor
     * must keep that same order.
     */
    private static class SavedState extends View.BaseSavedState {
        private final int mYear;
        private final int mMonth;
        private final int mDay;
        /**
         * Lets the framework rebuild instances from a Parcel when state is restored.
         */
        public static final Creator<MonthPickerSpinner.SavedState> CREATOR = new Creator() {
            @Override
            public MonthPickerSpinner.SavedState createFromParcel(Parcel in) {
                return new MonthPickerSpinner.SavedState(in);
            }

            @Override
            public MonthPickerSpinner.SavedState[] newArray(int size) {
                return new MonthPickerSpinner.SavedState[size];
            }
        };

        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            this.mYear = year;
            this.mMonth = month;
            this.mDay = day;
        }

        private SavedState(Parcel in) {
            super(in);
            this.mYear = in.readInt();
            this.mMonth = in.readInt();
            this.mDay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.mYear);
            dest.writeInt(this.mMonth);
            dest.writeInt(this.mDay);
        }
    }
}
