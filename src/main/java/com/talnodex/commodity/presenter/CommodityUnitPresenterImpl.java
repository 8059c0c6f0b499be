/*
 * Presenter behind a commodity unit editor that keeps up to three unit slots (base, second, third)
 * and a single-unit minUnit, along with "y"/"n" flags for multi-unit mode and per-unit order
 * permission. loadUnits seeds the slots from an incoming list, and loadCommodity fetches settings
 * on a worker thread and pushes the stored state to the view. The set*, toggle* and onEdit*
 * methods handle user actions by changing the fields and posting view updates. Every view or
 * dialog call goes through postToMainThread, and those runnables read the fields when they run,
 * not when they are posted. submit validates the slots and hands the chosen units back through
 * finishWithResult.
 */
package com.talnodex.commodity.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.view.CommodityEditView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.InfoDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单位设置 mPresenter
 */

public class CommodityUnitPresenterImpl extends BasePresenter<CommodityEditView> implements CommodityEditView.CommodityEditPresenter {

    /**
     * Settings loaded by loadCommodity. It stays null until getSettings succeeds, and until then
     * getDecimalDigits reports 0 and isDecimalValid rejects any rate containing a point.
     */
    private CommoditySettings commodityInfo;

    /**
     * Upper bound for an exchange rate, compared against the integer part only. 10000000.9
     * truncates to 10000000 and passes, while 10000001 is rejected.
     */
    private static final BigInteger MAX_RATE = BigInteger.valueOf(10000000l);
    /**
     * Lower bound used by submit: a sub-unit rate must be strictly greater than this.
     */
    private static final BigDecimal ONE = new BigDecimal(1);

    /**
     * Both flags hold "y" or "n". loadUnits turns null or empty input into "n", and every check
     * compares against "y", so any other text counts as off.
     */
    private String multiUnitEnabled;
    private String orderEnabled;
    /**
     * baseUnit and minUnit usually point to the same object, because loadUnits, setBaseUnit and
     * setMinUnit all assign one to the other. Changing a field on one therefore changes the other.
     */
    private CommodityUnit baseUnit;
    private CommodityUnit secondUnit;
    private CommodityUnit thirdUnit;
    private CommodityUnit minUnit;
    /**
     * Filled slots in the order base, second, third. This is the same list object passed to
     * loadUnits, so sorting, clearing and rebuilding it also changes the caller's list.
     */
    private List<CommodityUnit> units;
    private CommodityApi model;
    /**
     * Empty or null selects the branch in loadCommodity that presents state without waiting on the
     * worker thread.
     */
    private String commodityId;


    /**
     * Attaches the view before anything can post to it, and builds the api used by loadCommodity.
     */
    public CommodityUnitPresenterImpl(CommodityEditView editView) {
        this.attachView(editView);
        model = new CommodityApiProxy();
    }

    /**
     * Must run before loadCommodity, which only displays what this method stores. With one unit it
     * fills base and min. With several it sorts them by exchange rate, numbers them 1..n and picks
     * slots. For example, rates 12, 1, 144 sort to 1, 12, 144 with sortNum 1, 2, 3. The unit whose
     * isThisMinUnit() holds becomes base, sortNum 2 becomes second and sortNum 3 becomes third. A
     * min unit found at position 2 or 3 becomes base instead of a sub unit, and units past the
     * third are dropped when the list is rebuilt.
     */
    @Override
    public void loadUnits(String multiUnitEnabled, String orderEnabled, List<CommodityUnit> units) {
        this.multiUnitEnabled = multiUnitEnabled;
        if (TextUtils.isEmpty(this.multiUnitEnabled)) {
            this.multiUnitEnabled = "n";
        }
        this.orderEnabled = orderEnabled;
        if (TextUtils.isEmpty(this.orderEnabled)) {
            this.orderEnabled = "n";
        }
        this.units = units;
        if (CollectionUtils.isEmpty(this.units)) {
            if (null == this.units) {
                this.units = new ArrayList<>();
            }
            // With no incoming units, minUnit gets a fresh empty CommodityUnit so the single-unit
            // view has something to show, while baseUnit keeps whatever it held.
            this.minUnit = new CommodityUnit();
        } else {
            if (this.units.size() == 1) { // if only 1 unit, just assign it to minUnit and baseUnit
                this.minUnit = this.units.get(0);
                this.baseUnit = this.units.get(0);
            } else {
                // sort the units by exchangeRate
                Collections.sort(this.units, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByRate((CommodityUnit) o1, (CommodityUnit) o2);
                    }

                    // Ascending by exchange rate, so the smallest rate comes first.
                    public int compareByRate(CommodityUnit unit1, CommodityUnit unit2) {
                        return unit1.getExchangeRate().compareTo(unit2.getExchangeRate());
                    }
                });
                // sortNum is rewritten from the sorted position so the slot checks below can rely
                // on it.
                for (int i = 0; i < this.units.size(); i++) {
                    CommodityUnit unit = this.units.get(i);
                    unit.setSortNum(i + 1);
                }
                // get the units in order, base -> second -> third
                for (int i = 0; i < this.units.size(); i++) {
                    CommodityUnit unit = this.units.get(i);
                    // The minimum check comes before the sortNum checks, so a unit marked minimum
                    // always takes the base slot whatever its position.
                    if (unit.isThisMinUnit()) { // min || base
                        this.baseUnit = unit;
                        this.minUnit = this.baseUnit;
                    } else if (2 == unit.getSortNum()) { // secondUnit
                        this.secondUnit = unit;
                    } else if (3 == unit.getSortNum()) { // thirdUnit
                        this.thirdUnit = unit;
                    }
                }
                // Rebuild in slot order, omitting empty slots. With a base and a third but no
                // second, the list holds two entries.
                this.units.clear();
                if (this.baseUnit != null) {
                    this.units.add(this.baseUnit);
                }
                if (this.secondUnit != null) {
                    this.units.add(this.secondUnit);
                }
                if (this.thirdUnit != null) {
                    this.units.add(this.thirdUnit);
                }
            }
        }
    }

    @Override
    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * Turning multi-unit off asks for confirmation first, because switchMultiUnit then drops the
     * second and third slots. Turning it on goes straight through.
     */
    @Override
    public void toggleMultiUnit() {
        if ("y".equals(multiUnitEnabled)) {
            // The dialog is built inside a posted runnable because Android views must be created
            // and shown on the main thread.
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    new TwoButtonDialog(CommodityUnitPresenterImpl.this.getActivity())
                            .setContentText(R.string.guanbiduodanwei)
                            .setLeftButtonText(R.string.quxiao)
                            .setRightButtonText(R.string.guanbi)
                            .setRightButtonTextColor(Color.parseColor("#e15151"))
                            .setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommodityUnitPresenterImpl.this.switchMultiUnit();
                                }
                            })
                            .show();
                }
            });
        } else {
            this.switchMultiUnit();
        }
    }

    /**
     * Public so the confirmation dialog can call it. When the second or third unit is already used
     * by orders, it shows an info dialog and changes nothing. Otherwise it flips the flag. Turning
     * the mode off clears second and third but leaves base, min and the units list as they are.
     */
    public void switchMultiUnit() {
        if (this.hasUsedSecondOrThird()) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    new InfoDialog(CommodityUnitPresenterImpl.this.getActivity())
                            .setTitleText(ResourceHelper.getString(R.string.bunengguanbiduodanwei))
                            .setContentText(ResourceHelper.getString(R.string.bunengguanbiduodanwei_desc))
                            .setConfirmText(ResourceHelper.getString(R.string.zhidaole))
                            .show();
                }
            });
        } else {
            if ("y".equals(this.multiUnitEnabled)) {
                this.multiUnitEnabled = "n";
                this.secondUnit = null;
                this.thirdUnit = null;
            } else {
                this.multiUnitEnabled = "y";
            }

            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Runs after the flip, so it shows the new state. The slots and locks are
                    // refreshed only when the mode is now on.
                    CommodityUnitPresenterImpl.this.getView().showMultiUnit("y".equals(CommodityUnitPresenterImpl.this.multiUnitEnabled));
                    if ("y".equals(CommodityUnitPresenterImpl.this.multiUnitEnabled)) {
                        CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                        CommodityUnitPresenterImpl.this.getView().showSub1Unit(CommodityUnitPresenterImpl.this.secondUnit);
                        CommodityUnitPresenterImpl.this.getView().showSub2Unit(CommodityUnitPresenterImpl.this.thirdUnit);
                        // A used sub unit locks the min unit picker. Any used unit, base included,
                        // also locks the mode switch.
                        if (CommodityUnitPresenterImpl.this.hasUsedSecondOrThird()) {
                            CommodityUnitPresenterImpl.this.getView().setMinUnitLocked(true);
                        }
                        if (CommodityUnitPresenterImpl.this.isAnyUnitUsed()) {
                            CommodityUnitPresenterImpl.this.getView().setMultiUnitSwitchLocked(true);
                        }
                        CommodityUnitPresenterImpl.this.getView().showUsableUnits("y".equals(CommodityUnitPresenterImpl.this.orderEnabled));
                    }
                }
            });
        }
    }

    /**
     * Handles a base unit picked from a list. Nothing happens when the pick has the same id as the
     * current base. A pick whose id matches the second or third slot is rejected with a toast.
     * Otherwise the unit is reset to permitted, minimum, sortNum 1 and rate 1, and it also becomes
     * minUnit, so the single-unit and multi-unit views show the same unit.
     */
    @Override
    public void setBaseUnit(CommodityUnit baseUnit) {
        if (this.baseUnit == null || TextUtils.isEmpty(this.baseUnit.getUnitId())
                || !this.baseUnit.getUnitId().equals(baseUnit.getUnitId())) {
            // Duplicates are detected by unit id, so two distinct objects for the same unit still
            // clash.
            if ((this.secondUnit != null
                    && baseUnit.getUnitId().equals(this.secondUnit.getUnitId()))
                    || (this.thirdUnit != null
                    && baseUnit.getUnitId().equals(this.thirdUnit.getUnitId()))) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), R.string.shangpindanweibunengchongfu);
                    }
                });
            } else {
                this.baseUnit = baseUnit;
                this.baseUnit.setIsPermitOrder("y");
                this.baseUnit.setIsMinUnit("y");
                this.baseUnit.setSortNum(1);
                // new BigDecimal(1.0) is exactly 1 with scale 0, the same value as ONE.
                this.baseUnit.setExchangeRate(new BigDecimal(1.0));
                this.minUnit = this.baseUnit;

                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                        CommodityUnitPresenterImpl.this.getView().showSingleUnit(CommodityUnitPresenterImpl.this.minUnit);
                        // refreshUnits runs inside this posted runnable, so units is rebuilt on
                        // the main thread just before the view redraws it.
                        CommodityUnitPresenterImpl.this.refreshUnits();
                    }
                });
            }
        }
    }

    /**
     * Same pattern as setBaseUnit for the second slot. Picking the same id does nothing, and an id
     * already used by base or third is rejected. Otherwise the unit is marked permitted, not
     * minimum, with sortNum 2.
     */
    @Override
    public void setSecondUnit(CommodityUnit secondUnit) {
        if (this.secondUnit == null || TextUtils.isEmpty(this.secondUnit.getUnitId())
                || !this.secondUnit.getUnitId().equals(secondUnit.getUnitId())) {
            if ((this.baseUnit != null
                    && secondUnit.getUnitId().equals(this.baseUnit.getUnitId()))
                    || (this.thirdUnit != null
                    && secondUnit.getUnitId().equals(this.thirdUnit.getUnitId()))) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), R.string.shangpindanweibunengchongfu);
                    }
                });
            } else {
                this.secondUnit = secondUnit;
                this.secondUnit.setIsPermitOrder("y");
                this.secondUnit.setIsMinUnit("n");
                this.secondUnit.setSortNum(2);
                // Resetting the rate to 1 means the user must enter a new rate, because submit
                // rejects a second-unit rate of 1 or less.
                this.secondUnit.setExchangeRate(new BigDecimal(1.0));

                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showSub1Unit(CommodityUnitPresenterImpl.this.secondUnit);
                        CommodityUnitPresenterImpl.this.refreshUnits();
                    }
                });
            }
        }
    }

    /**
     * Rebuilds units from the current slots in base, second, third order and sends the list to the
     * view. It calls getView directly, so callers run it from a posted runnable.
     */
    private void refreshUnits() {
        this.units.clear();
        if (baseUnit != null) {
            this.units.add(baseUnit);
        }
        if (secondUnit != null) {
            this.units.add(secondUnit);
        }
        if (thirdUnit != null) {
            this.units.add(thirdUnit);
        }
        this.getView().showUsefulUnits(this.units);
    }

    @Override
    public boolean hasSecondUnit() {
        return this.secondUnit != null;
    }

    @Override
    public boolean hasThirdUnit() {
        return this.thirdUnit != null;
    }

    /**
     * Returns 0 until settings load, which makes every rate with a decimal point invalid.
     */
    private int getDecimalDigits() {
        return commodityInfo == null ? 0 : commodityInfo.getCommodityAmountDecimal();
    }

    /**
     * Checks only how many digits follow the first point, against the commodity's decimal setting.
     * With 2 allowed digits, "3.14" passes, "3.145" fails, and "3." passes because its fractional
     * part is empty. Empty or null input, and input without a point, are always valid here; range
     * checks happen in submit.
     */
    @Override
    public boolean isDecimalValid(String exchangeRate) {
        boolean ret = true;
        if (!TextUtils.isEmpty(exchangeRate)) {
            if (exchangeRate.contains(".")) {
                if (this.getDecimalDigits() <= 0) {
                    ret = false;
                } else {
                    String decimalPart = exchangeRate.substring(exchangeRate.indexOf(".") + 1, exchangeRate.length());
                    if (!TextUtils.isEmpty(decimalPart)) {
                        if ((decimalPart.length()) > this.getDecimalDigits()) {
                            ret = false;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Stores the rate on the second unit whatever it is, including null or a value over MAX_RATE.
     * The toast only warns, and submit rejects such values later. Nothing happens when there is no
     * second unit.
     */
    @Override
    public void setSecondRate(BigDecimal exchangeRate) {
        if (null != this.secondUnit) {
            if (null != exchangeRate && exchangeRate.toBigInteger().compareTo(MAX_RATE) > 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.zuidazhiwei10000000));
                    }
                });
            }
            this.secondUnit.setExchangeRate(exchangeRate);
        }
    }

    /**
     * Third-slot counterpart of setSecondUnit. It rejects ids already used by base or second,
     * marks the unit with sortNum 3 and resets its rate to 1, which submit refuses until a larger
     * rate is entered.
     */
    @Override
    public void setThirdUnit(CommodityUnit thirdUnit) {
        if (this.thirdUnit == null || TextUtils.isEmpty(this.thirdUnit.getUnitId())
                || !this.thirdUnit.getUnitId().equals(thirdUnit.getUnitId())) {
            if ((this.baseUnit != null
                    && thirdUnit.getUnitId().equals(this.baseUnit.getUnitId()))
                    || (this.secondUnit != null
                    && thirdUnit.getUnitId().equals(this.secondUnit.getUnitId()))) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), R.string.shangpindanweibunengchongfu);
                    }
                });
            } else {
                this.thirdUnit = thirdUnit;
                this.thirdUnit.setIsPermitOrder("y");
                this.thirdUnit.setIsMinUnit("n");
                this.thirdUnit.setSortNum(3);
                this.thirdUnit.setExchangeRate(new BigDecimal(1.0));

                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showSub2Unit(CommodityUnitPresenterImpl.this.thirdUnit);
                        CommodityUnitPresenterImpl.this.refreshUnits();
                    }
                });
            }
        }
    }

    /**
     * Same as setSecondRate for the third slot: the value is stored even when the toast warns that
     * it exceeds MAX_RATE.
     */
    @Override
    public void setThirdRate(BigDecimal exchangeRate) {
        if (null != this.thirdUnit) {
            if (null != exchangeRate && exchangeRate.toBigInteger().compareTo(MAX_RATE) > 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.zuidazhiwei10000000));
                    }
                });
            }
            this.thirdUnit.setExchangeRate(exchangeRate);
        }
    }

    /**
     * Single-unit counterpart of setBaseUnit. Because the identity check comes first, passing the
     * same object as the current minUnit still re-applies the defaults, while a different object
     * with the same id is ignored. There is no duplicate check against second or third here, and
     * the result also becomes baseUnit.
     */
    @Override
    public void setMinUnit(CommodityUnit minUnit) {
        if (this.minUnit == null || this.minUnit == minUnit
                || TextUtils.isEmpty(this.minUnit.getUnitId())
                || !this.minUnit.getUnitId().equals(minUnit.getUnitId())) {
            this.minUnit = minUnit;

            this.minUnit.setIsPermitOrder("y");
            this.minUnit.setExchangeRate(new BigDecimal(1.0));
            this.minUnit.setIsMinUnit("y");
            this.minUnit.setSortNum(1);
            this.baseUnit = this.minUnit;

            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().showSingleUnit(CommodityUnitPresenterImpl.this.minUnit);
                    CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                }
            });
        }
    }

    /**
     * Shows loading, starts a settings fetch on a cached thread pool, and presents the state
     * already stored by loadUnits. The two branches differ in timing. With no commodityId, the
     * state and hideLoading3 are posted at once from the calling thread. With an id, they are
     * posted from the worker thread after the getSettings call returns.
     */
    @Override
    public void loadCommodity() {
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                CommodityUnitPresenterImpl.this.getView().showLoading3();
            }
        });

        if (TextUtils.isEmpty(this.commodityId)) {
            // load commodity settings
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.model.getSettings(new DataCallback<CommoditySettings>() {
                        @Override
                        public void onSuccess(CommoditySettings result) {
                            // Written on the callback's thread and later read by isDecimalValid.
                            // setDecimalInput tells the view how many decimals to accept.
                            CommodityUnitPresenterImpl.this.commodityInfo = result;
                            CommodityUnitPresenterImpl.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommodityUnitPresenterImpl.this.getView().setDecimalInput(CommodityUnitPresenterImpl.this.commodityInfo == null ? 0
                                            : CommodityUnitPresenterImpl.this.commodityInfo.getCommodityAmountDecimal());
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            CommodityUnitPresenterImpl.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), errMsg);
                                }
                            });
                        }
                    });
                }
            });

            if (!"y".equals(this.multiUnitEnabled)) {// if multiUnit is not open, only
                // set minUnit & baseUnit
                if (null == this.minUnit) {
                    // minUnit can still be null here, for example when loadUnits found several
                    // units but none marked minimum. An empty unit keeps showSingleUnit from
                    // receiving null.
                    this.minUnit = new CommodityUnit();
                }

                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showMultiUnit(false);
                        CommodityUnitPresenterImpl.this.getView().showSingleUnit(CommodityUnitPresenterImpl.this.minUnit);
                        CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                    }
                });
            } else {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showMultiUnit(true);
                        CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                        CommodityUnitPresenterImpl.this.getView().showSingleUnit(CommodityUnitPresenterImpl.this.minUnit);
                        CommodityUnitPresenterImpl.this.getView().showSub1Unit(CommodityUnitPresenterImpl.this.secondUnit);
                        CommodityUnitPresenterImpl.this.getView().showSub2Unit(CommodityUnitPresenterImpl.this.thirdUnit);
                        CommodityUnitPresenterImpl.this.getView().showUsefulUnits(CommodityUnitPresenterImpl.this.units);

                        // Same locking rules as switchMultiUnit: a used sub unit locks the min
                        // picker, and any used unit locks the mode switch.
                        if (CommodityUnitPresenterImpl.this.hasUsedSecondOrThird()) {
                            CommodityUnitPresenterImpl.this.getView().setMinUnitLocked(true);
                        }
                        if (CommodityUnitPresenterImpl.this.isAnyUnitUsed()) {
                            CommodityUnitPresenterImpl.this.getView().setMultiUnitSwitchLocked(true);
                        }
                        CommodityUnitPresenterImpl.this.getView().showUsableUnits("y".equals(CommodityUnitPresenterImpl.this.orderEnabled));
                    }
                });
            }
            // Posted right after the fetch is handed to the pool, so loading ends without waiting
            // for the settings result.
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().hideLoading3();
                }
            });
        } else {
            // With a commodity id, the fetch and the presentation below both start from the worker
            // thread.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // load commodity settings
                    CommodityUnitPresenterImpl.this.model.getSettings(new DataCallback<CommoditySettings>() {
                        @Override
                        public void onSuccess(CommoditySettings result) {
                            CommodityUnitPresenterImpl.this.commodityInfo = result;
                            CommodityUnitPresenterImpl.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommodityUnitPresenterImpl.this.getView().setDecimalInput(CommodityUnitPresenterImpl.this.commodityInfo == null ? 0
                                            : CommodityUnitPresenterImpl.this.commodityInfo.getCommodityAmountDecimal());
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            CommodityUnitPresenterImpl.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), errMsg);
                                }
                            });
                        }
                    });

                    // present in view
                    CommodityUnitPresenterImpl.this.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // hideLoading3 comes first here. The display branches mirror the ones
                            // above, except that a null minUnit is not replaced with an empty
                            // unit.
                            CommodityUnitPresenterImpl.this.getView().hideLoading3();
                            if (!"y".equals(CommodityUnitPresenterImpl.this.multiUnitEnabled)) {// if multiUnit is not open, only
                                // set minUnit & baseUnit
                                CommodityUnitPresenterImpl.this.getView().showMultiUnit(false);
                                CommodityUnitPresenterImpl.this.getView().showSingleUnit(CommodityUnitPresenterImpl.this.minUnit);
                                CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                            } else {
                                CommodityUnitPresenterImpl.this.getView().showMultiUnit(true);
                                CommodityUnitPresenterImpl.this.getView().showMinUnit(CommodityUnitPresenterImpl.this.baseUnit);
                                CommodityUnitPresenterImpl.this.getView().showSingleUnit(CommodityUnitPresenterImpl.this.minUnit);
                                CommodityUnitPresenterImpl.this.getView().showSub1Unit(CommodityUnitPresenterImpl.this.secondUnit);
                                CommodityUnitPresenterImpl.this.getView().showSub2Unit(CommodityUnitPresenterImpl.this.thirdUnit);
                                CommodityUnitPresenterImpl.this.getView().showUsefulUnits(CommodityUnitPresenterImpl.this.units);

                                if (CommodityUnitPresenterImpl.this.hasUsedSecondOrThird()) {
                                    CommodityUnitPresenterImpl.this.getView().setMinUnitLocked(true);
                                }
                                if (CommodityUnitPresenterImpl.this.isAnyUnitUsed()) {
                                    CommodityUnitPresenterImpl.this.getView().setMultiUnitSwitchLocked(true);
                                }
                                CommodityUnitPresenterImpl.this.getView().showUsableUnits("y".equals(CommodityUnitPresenterImpl.this.orderEnabled));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * True when a second or third unit is used by orders. Such use blocks turning multi-unit off
     * and locks the min unit picker.
     */
    private boolean hasUsedSecondOrThird() {
        return (this.secondUnit != null && this.secondUnit.isUsedByCommodityOrders())
                || (this.thirdUnit != null && this.thirdUnit.isUsedByCommodityOrders());
    }

    /**
     * Also counts the base unit. Any used unit locks the mode switch and blocks editing the base.
     */
    private boolean isAnyUnitUsed() {
        return (this.baseUnit != null && this.baseUnit.isUsedByCommodityOrders())
                || (this.secondUnit != null && this.secondUnit.isUsedByCommodityOrders())
                || (this.thirdUnit != null && this.thirdUnit.isUsedByCommodityOrders());
    }

    /**
     * Flips order-permission mode. Turning it off marks every filled slot as permitted again, so
     * no unit stays excluded once the view no longer shows the choice. Turning it on refreshes
     * units so the view can list them for per-unit selection.
     */
    @Override
    public void togglePermitOrder() {
        if ("y".equals(this.orderEnabled)) {
            this.orderEnabled = "n";
        } else {
            this.orderEnabled = "y";
        }
        if ("n".equals(this.orderEnabled)) {
            if (this.baseUnit != null) {
                this.baseUnit.setIsPermitOrder("y");
            }
            if (this.secondUnit != null) {
                this.secondUnit.setIsPermitOrder("y");
            }
            if (this.thirdUnit != null) {
                this.thirdUnit.setIsPermitOrder("y");
            }
        }

        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                CommodityUnitPresenterImpl.this.getView().showUsableUnits("y".equals(CommodityUnitPresenterImpl.this.orderEnabled));
                if ("y".equals(CommodityUnitPresenterImpl.this.orderEnabled)) {
                    CommodityUnitPresenterImpl.this.refreshUnits();
                }
            }
        });
    }

    /**
     * In single-unit mode the result is just minUnit, which must have a unit id. In multi-unit
     * mode the checks run in a fixed order, and the first failure shows its message and returns.
     * The order is: second slot present, both rates non-null, range and ordering rules, at least
     * one permitted unit, unit ids, then duplicates. The null checks come before any compareTo, so
     * later calls never see a null rate.
     */
    @Override
    public void submit() {
        final ArrayList<CommodityUnit> selectedUnits = new ArrayList<>();

        if (!"y".equals(this.multiUnitEnabled)) {
            if (this.minUnit == null || TextUtils.isEmpty(this.minUnit.getUnitId())) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showEmptyError(ResourceHelper.getString(R.string.danwei));
                    }
                });
                return;
            }
            selectedUnits.add(this.minUnit);
        } else {
            if (this.secondUnit == null) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei1) +
                                        ResourceHelper.getString(R.string.bunengweikong));
                    }
                });
                return;
            }
            if (this.secondUnit != null && this.secondUnit.getExchangeRate() == null) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei1) +
                                        ResourceHelper.getString(R.string.qingshuruhuansuanzhi));
                    }
                });
                return;
            }
            if (this.thirdUnit != null && this.thirdUnit.getExchangeRate() == null) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei2) +
                                        ResourceHelper.getString(R.string.qingshuruhuansuanzhi));
                    }
                });
                return;
            }
            // A rate whose integer part is over MAX_RATE is rejected. A rate of 10000000.5
            // truncates to 10000000 and passes.
            if (this.secondUnit != null && this.secondUnit.getExchangeRate().toBigInteger().compareTo(MAX_RATE) > 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei1) +
                                        ResourceHelper.getString(R.string.zuidazhiwei10000000));
                    }
                });
                return;
            }
            // A sub-unit rate must exceed 1, so both 1 and 0.5 are refused with the second-unit
            // message.
            if (this.secondUnit != null && this.secondUnit.getExchangeRate().compareTo(ONE) <= 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei1) +
                                        ResourceHelper.getString(R.string.bilizhibixudayu1));
                    }
                });
                return;
            }
            if (this.thirdUnit != null && this.thirdUnit.getExchangeRate().toBigInteger().compareTo(MAX_RATE) > 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei2) +
                                        ResourceHelper.getString(R.string.zuidazhiwei10000000));
                    }
                });
                return;
            }
            if (this.thirdUnit != null && this.thirdUnit.getExchangeRate().compareTo(ONE) <= 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei2) +
                                        ResourceHelper.getString(R.string.bilizhibixudayu1));
                    }
                });
                return;
            }
            // The third rate must be larger than the second. For example, 12 then 144 passes,
            // while 12 then 12 or 12 then 6 is refused.
            if (this.thirdUnit != null && this.secondUnit != null
                    && this.thirdUnit.getExchangeRate().compareTo(this.secondUnit.getExchangeRate()) <= 0) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(),
                                ResourceHelper.getString(R.string.fudanwei1yaodayufudanwei2));
                    }
                });
                return;
            }
            // At least one filled slot must still be permitted for orders.
            if (this.countPermittedUnits() < 1) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.zhishaoxuanzeyigedanwei));
                    }
                });
                return;
            }

            if ((this.secondUnit != null && this.secondUnit.getExchangeRate() == null) || (this.thirdUnit != null && this.thirdUnit.getExchangeRate() == null)) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.qingshuruhuansuanzhi));
                    }
                });
                return;
            }

            if ((this.secondUnit != null && this.secondUnit.getExchangeRate().compareTo(new BigDecimal(1)) <= 0)) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.huansuanzhibunengxiaoyu_));
                    }
                });
                return;
            }
            if ((this.thirdUnit != null && this.thirdUnit.getExchangeRate().compareTo(new BigDecimal(1)) <= 0)) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.huansuanzhibunengxiaoyu_));
                    }
                });
                return;
            }

            if ((this.secondUnit != null && this.secondUnit.getExchangeRate().compareTo(new BigDecimal(1)) == 0)) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.huansuanzhibunengwei_));
                    }
                });
                return;
            }
            if ((this.thirdUnit != null && this.thirdUnit.getExchangeRate().compareTo(new BigDecimal(1)) == 0)) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.huansuanzhibunengwei_));
                    }
                });
                return;
            }

            // Both base and second need a real unit id; a placeholder unit with an empty id counts
            // as missing.
            if (this.baseUnit == null
                    || TextUtils.isEmpty(this.baseUnit.getUnitId())) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showEmptyError(ResourceHelper.getString(R.string.zuixiaodanwei));
                    }
                });
                return;
            }

            if (this.secondUnit == null
                    || TextUtils.isEmpty(this.secondUnit.getUnitId())) {
                this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CommodityUnitPresenterImpl.this.getView().showEmptyError(ResourceHelper.getString(R.string.fudanwei1));
                    }
                });
                return;
            }

            // Finds the first clash in the order second vs base, third vs base, third vs second. A
            // third unit without an id is skipped. When the second unit clashes with the base, the
            // third is not checked.
            CommodityUnit duplicatedUnit = null;
            if (this.secondUnit.getUnitId().equals(this.baseUnit.getUnitId())) {
                duplicatedUnit = this.secondUnit;
            } else {
                if (this.thirdUnit != null && !TextUtils.isEmpty(this.thirdUnit.getUnitId())) {
                    if (this.thirdUnit.getUnitId().equals(this.baseUnit.getUnitId())) {
                        duplicatedUnit = this.thirdUnit;
                    } else {
                        if (this.thirdUnit.getUnitId().equals(this.secondUnit.getUnitId())) {
                            duplicatedUnit = this.thirdUnit;
                        }
                    }
                }
            }
            if (duplicatedUnit != null) {
                // The message names the slot that repeats an earlier one: second when it repeats
                // the base, otherwise third.
                if (duplicatedUnit == this.secondUnit) {
                    this.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CommodityUnitPresenterImpl.this.getView().showDuplicateError(ResourceHelper.getString(R.string.fudanwei1));
                        }
                    });
                } else {
                    this.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CommodityUnitPresenterImpl.this.getView().showDuplicateError(ResourceHelper.getString(R.string.fudanwei2));
                        }
                    });
                }

                return;
            }

            // Copies units as last rebuilt by loadUnits or refreshUnits, in slot order.
            selectedUnits.addAll(this.units);
        }

        // multiUnitEnabled and orderEnabled are read when the runnable runs. selectedUnits is a
        // new list, but its entries are the presenter's own unit objects.
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                CommodityUnitPresenterImpl.this.getView().finishWithResult(multiUnitEnabled, orderEnabled, selectedUnits);
            }
        });
    }

    /**
     * Sets the flag even when this leaves no unit permitted; the toast only warns, and submit
     * rejects that state. Expects baseUnit to be set.
     */
    @Override
    public void setBaseOrderPermit(boolean permit) {
        this.baseUnit.setIsPermitOrder(permit ? "y" : "n");
        if (this.countPermittedUnits() < 1) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.zhishaoxuanzeyigedanwei));
                }
            });
        }
    }

    /**
     * Same as setBaseOrderPermit for the second slot, which must be filled.
     */
    @Override
    public void setSecondOrderPermit(boolean permit) {
        this.secondUnit.setIsPermitOrder(permit ? "y" : "n");
        if (this.countPermittedUnits() < 1) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.zhishaoxuanzeyigedanwei));
                }
            });
        }
    }

    /**
     * Same as setBaseOrderPermit for the third slot, which must be filled.
     */
    @Override
    public void setThirdOrderPermit(boolean permit) {
        this.thirdUnit.setIsPermitOrder(permit ? "y" : "n");
        if (this.countPermittedUnits() < 1) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(CommodityUnitPresenterImpl.this.getActivity(), ResourceHelper.getString(R.string.zhishaoxuanzeyigedanwei));
                }
            });
        }
    }

    /**
     * Counts filled slots whose isThisPermitOrder() holds, giving a value from 0 to 3.
     */
    private int countPermittedUnits() {
        int n = 0;
        if (this.baseUnit != null && this.baseUnit.isThisPermitOrder()) {
            n++;
        }
        if (this.secondUnit != null && this.secondUnit.isThisPermitOrder()) {
            n++;
        }
        if (this.thirdUnit != null && this.thirdUnit.isThisPermitOrder()) {
            n++;
        }

        return n;
    }

    /**
     * Editing the base is blocked when any slot, not just the base, is used by orders. Otherwise
     * the view opens the min-unit picker with the current base.
     */
    @Override
    public void onEditBaseUnit() {
        if (this.isAnyUnitUsed()) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    new InfoDialog(CommodityUnitPresenterImpl.this.getActivity())
                            .setTitleText(ResourceHelper.getString(R.string.bunengxiugaizuixiaodanwei))
                            .setContentText(ResourceHelper.getString(R.string.bunengxiugaizuixiaodanwei_desc))
                            .setConfirmText(ResourceHelper.getString(R.string.zhidaole))
                            .show();
                }
            });
        } else {
            // The other filled slots are passed along with the base to openMinUnitList. The
            // list is empty when neither second nor third is set.
            final List<CommodityUnit> blackList = new ArrayList<>();
            if (this.secondUnit != null) {
                blackList.add(this.secondUnit);
            }
            if (this.thirdUnit != null) {
                blackList.add(this.thirdUnit);
            }

            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().openMinUnitList(CommodityUnitPresenterImpl.this.baseUnit, blackList);
                }
            });
        }
    }

    /**
     * The second slot is locked only when that unit itself is used by orders; a used base or third
     * does not block it.
     */
    @Override
    public void onEditSecondUnit() {
        if (this.secondUnit != null && this.secondUnit.isUsedByCommodityOrders()) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().showLockedUnitDialog();
                }
            });
        } else {
            // Base and third, when set, are passed with the second unit to
            // openSub1UnitList.
            final List<CommodityUnit> blackList = new ArrayList<>();
            if (this.baseUnit != null) {
                blackList.add(this.baseUnit);
            }
            if (this.thirdUnit != null) {
                blackList.add(this.thirdUnit);
            }

            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().openSub1UnitList(CommodityUnitPresenterImpl.this.secondUnit, blackList);
                }
            });
        }
    }

    /**
     * The third slot is locked only when that unit itself is used by orders.
     */
    @Override
    public void onEditThirdUnit() {
        if (this.thirdUnit != null && this.thirdUnit.isUsedByCommodityOrders()) {
            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().showLockedUnitDialog();
                }
            });
        } else {
            // Base and second, when set, are passed with the third unit to openSub2UnitList.
            final List<CommodityUnit> blackList = new ArrayList<>();
            if (this.baseUnit != null) {
                blackList.add(this.baseUnit);
            }
            if (this.secondUnit != null) {
                blackList.add(this.secondUnit);
            }

            this.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    CommodityUnitPresenterImpl.this.getView().openSub2UnitList(CommodityUnitPresenterImpl.this.thirdUnit, blackList);
                }
            });
        }
    }

    /**
     * Opens the single-unit picker, passing the current minUnit, which may be an empty
     * placeholder.
     */
    @Override
    public void refreshMinUnit() {
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                CommodityUnitPresenterImpl.this.getView().openSingleUnitList(CommodityUnitPresenterImpl.this.minUnit);
            }
        });
    }

    /**
     * Clears the third slot at once. The posted refresh then shows the empty slot and rebuilds
     * units without it.
     */
    @Override
    public void removeThirdUnit() {
        this.thirdUnit = null;
        this.postToMainThread(new Runnable() {
            @Override
            public void run() {
                CommodityUnitPresenterImpl.this.getView().showSub2Unit(CommodityUnitPresenterImpl.this.thirdUnit);
                CommodityUnitPresenterImpl.this.refreshUnits();
            }
        });
    }
}
