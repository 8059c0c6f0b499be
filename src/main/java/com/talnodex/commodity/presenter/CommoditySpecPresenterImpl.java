/*
 * Builds a list of new commodity rows, each holding a generated code, a barcode and one value per
 * spec group, and checks them for duplicates before handing them back to the view. loadData
 * fetches settings and, at the same time, starts a chain: loadSpecs loads the spec groups, then
 * loadCommodities loads the existing commodities, and that success adds the first row through
 * addCommodity. Because of this chain, specs and commodities are set before any row exists. Edits
 * to a row's code, barcode or spec value compare it with the other local rows and with the fetched
 * commodities, and show the result through hint objects bound to the edited TextView. Spec values
 * are picked in another activity under request code 101, and the row and spec positions wait in
 * fields until handleActivityResult applies the choice. Network calls and validation run on the
 * cached executor, while view updates are posted to the main thread.
 */
package com.talnodex.commodity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.activity.CommoditySpecValResetActivity;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommodityModelSpec;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.CommoditySpecEntry;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySpecValue2;
import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.commodity.util.CommodityModelValidator;
import com.talnodex.commodity.util.CommodityHints;
import com.talnodex.commodity.view.PurchaseView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Presenter for adding commodity models by spec. Checks codes, barcodes and spec
 * combinations for duplicates, both among the local items and against the existing commodities.
 */
public class CommoditySpecPresenterImpl extends BasePresenter<PurchaseView> implements PurchaseView.PurchasePresenter {
    /**
     * Must be set through setCommodityId before loadData, which stops with a parameter error when
     * it is empty. It is passed to getUnits and getReceiptAddresses and returned unchanged by
     * checkAndSave.
     */
    private String commodityId;

    /**
     * Rows the user is editing. Every index the view passes to the callbacks below is a position
     * in this list.
     */
    private ArrayList<CommodityModel> commodityItems = new ArrayList<>();

    /**
     * Spec groups loaded by loadSpecs. Each new row gets one entry per group, in this order, and
     * isSameCommodity only matches rows whose spec count equals this list's size.
     * handleActivityResult replaces an element with the group returned by the picker.
     */
    private ArrayList<CommoditySpecGroup> specs;
    /**
     * Existing commodities from loadCommodities. They also back the code and barcode lookups and
     * count toward the 200-row limit. The field is null until that call succeeds.
     */
    private ArrayList<CommodityWithSpecs> commodities; //用来校验规格值的唯一性


    /**
     * Null until getSettings succeeds. While it is null, barcode duplicate checks always run.
     */
    private CommoditySettings commodityConfig;

    /**
     * The three hints report clashes between local rows, giving both row positions. Each hint
     * shares its message string with the checker of the same kind below.
     */
    private CommodityHints.DuplicateHint codeRepeatHint =
            new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.shangpinbianmabunengchongfu));
    private CommodityHints.DuplicateHint barcodeRepeatHint =
            new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.shangpintiaoxingmabunengchongfu));
    private CommodityHints.DuplicateHint specExistHint =
            new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.tongguigeyicunzai_alert));

    /**
     * The three checkers report a clash between one row and a fetched commodity. Whenever a check
     * finds no clash for a row, all six hint and checker objects are reset for that row.
     */
    private CommodityHints.DuplicateChecker codeRepeatChecker =
            new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.shangpinbianmabunengchongfu));
    private CommodityHints.DuplicateChecker barcodeRepeatChecker =
            new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.shangpintiaoxingmabunengchongfu));
    private CommodityHints.DuplicateChecker specExistChecker =
            new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.tongguigeyicunzai_alert));

    /**
     * Set by onSpecClicked and read by handleActivityResult after the picker returns. Only the two
     * indices go into saveState, so after recreation this view is null and refreshRepeatState
     * skips its checks.
     */
    private TextView currentView;
    private int currentModelIndex;
    private int currentSpecIndex;

    /**
     * Serves code generation, settings, spec groups and existing commodities. Every call here is
     * made from a cached-executor thread, and results return through DataCallback.
     */
    private CommodityApi commodityModel;

    /**
     * The view is attached before anything else so that getView works in every later callback.
     */
    public CommoditySpecPresenterImpl(PurchaseView view) {
        attachView(view);
        commodityModel = new CommodityApiProxy();
    }


    @Override
    public void addCommodity() {
        // Existing commodities plus local rows must stay under 200. For example, 195 fetched
        // commodities and 5 rows add up to 200, so the next row is refused with a toast and no
        // code is requested.
        if (commodities.size() + commodityItems.size() >= 200) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().hideLoading3();
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shangpinguigezongshu_too_large_alert));
                }
            });
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // Requests exactly one code. A successful reply with an empty list ends the screen
                // with an error rather than adding a row without a code.
                commodityModel.generateCodes(1, new DataCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> strings) {
                        if (CollectionUtils.isEmpty(strings)) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showErrorAndFinish();
                                }
                            });
                        } else {
                            // The row takes the first generated code and one entry per loaded spec
                            // group, in the order of specs. Only the group is set here; the value
                            // is filled in later by updateSpecValue.
                            CommodityWithSpecs commodity = new CommodityWithSpecs();
                            commodity.setCommodityCode(strings.get(0));
                            for (int j = 0; j < specs.size(); j++) {
                                CommoditySpecEntry entry = new CommoditySpecEntry();
                                entry.setCommoditySpec(specs.get(j));
                                commodity.addCommoditySpec(entry);
                            }

                            // The row is added and the list shown on the main thread.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    commodityItems.add(commodity);
                                    getView().hideLoading3();
                                    // The list is redrawn only after the add, so the view shows
                                    // the new row together with the existing ones.
                                    getView().showNorms(commodityItems);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setCommodityId(String commodityId) {
        // Must be called before loadData, which reads this id.
        this.commodityId = commodityId;
    }

    @Override
    public void checkAndSave() {
        // The checks run in a fixed order: duplicate codes, duplicate barcodes, empty codes, then
        // empty spec names. The first check that returns a non-empty list reports it and stops, so
        // later problems only show up on the next save.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list1 = CommodityModelValidator.getDuplicateCodeSpecs(commodityItems);
                if (!CollectionUtils.isEmpty(list1)) {
                    // The validator returns labels for the offending rows, and they are joined
                    // into one string for a single message.
                    final String s = StringUtils.join(list1);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            getView().showCodeDuplicate(s);
                        }
                    });
                } else {
                    ArrayList<String> list2 = CommodityModelValidator.getDuplicateBarSpecs(commodityItems);
                    if (!CollectionUtils.isEmpty(list2)) {
                        final String s = StringUtils.join(list2);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showBarcodeDuplicate(s);
                            }
                        });
                    } else {
                        ArrayList<String> list3 = CommodityModelValidator.getEmptyCodeSpecs(commodityItems);
                        if (!CollectionUtils.isEmpty(list3)) {
                            final String s = StringUtils.join(list3);
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showCodeEmpty(s);
                                }
                            });
                        } else {
                            ArrayList<String> list4 = CommodityModelValidator.getEmptySpecNames(commodityItems);
                            if (!CollectionUtils.isEmpty(list4)) {
                                final String s = StringUtils.join(list4);
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        getView().showSpecEmpty(s);
                                    }
                                });
                            } else {
                                // 收集每个规格中新增（尚无ID）的规格值
                                ArrayList<CommoditySpecGroup> list5 = new ArrayList<>();
                                // Each spec group is copied with only its id, and only values that
                                // have no value id are added to the copy. Groups without such
                                // values are left out. For example, a group holding A (with id)
                                // and B (without) yields a copy that holds only B.
                                for (CommoditySpecGroup spec : specs) {
                                    CommoditySpecGroup specGroup = new CommoditySpecGroup();
                                    specGroup.setId(spec.getId());

                                    boolean notBlank = false;
                                    for (int i = 0; i < spec.getCommoditySpecValCount(); i++) {
                                        if (TextUtils.isEmpty(spec.getCommoditySpecVal(i).getCommoditySpecValueId())) {
                                            specGroup.addNewCommoditySpecVal(spec.getCommoditySpecVal(i).getCommoditySpecValue());
                                            notBlank = true;
                                        }
                                    }

                                    if (notBlank) {
                                        list5.add(specGroup);
                                    }
                                }

                                final ArrayList<CommoditySpecGroup> tmpSpecs = list5;
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hands the commodity id, the groups of newly typed values
                                        // and the full row list back to the view.
                                        getView().returnResult(commodityId, tmpSpecs, commodityItems);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void removeCommodity(int indexOfModel) {
        // Removing a row shifts later rows down by one, so the list is redrawn to keep on-screen
        // positions equal to list positions. An index outside the list throws from
        // ArrayList.remove.
        commodityItems.remove(indexOfModel);

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showNorms(commodityItems);
            }
        });
    }


    /**
     * Writes the value into the spec entry at specIndex of the given row, redraws the list, and
     * then re-runs the spec duplicate checks for that row. Either index being out of range throws
     * from ArrayList.get.
     */
    private void updateSpecValue(TextView view, int commodityIndex, int specIndex, CommoditySpecValue2 value) {
        commodityItems.get(commodityIndex).getSpecList().get(specIndex).setCommoditySpecVal(value);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showNorms(commodityItems);
            }
        });

        // 刷新规格的重复状态
        refreshRepeatState(view, commodityIndex);
    }

    /**
     * Does nothing when the view is null or the index lies outside the rows. Otherwise it binds
     * the spec hint and checker to the view, and a worker posts two main-thread tasks in order:
     * the local-row comparison, then the comparison with fetched commodities. Both tasks read
     * commodityItems on the main thread.
     */
    private void refreshRepeatState(final TextView view, final int index) {
        if (view != null) {
            if (index >= 0 && index < commodityItems.size()) {
                this.specExistHint.bindView(view, index);
                this.specExistChecker.bindHintView(view, index);

                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 1. 已经存在商品和规格一致
                        // 第一步校验跟本地有关
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Returns the position of another local row with the same spec
                                // values, or -1.
                                final int duplicateIndex = findDuplicateIndex(index);
                                if (duplicateIndex >= 0) {
                                    specExistHint.showDuplicate(index, duplicateIndex);
                                } else {
                                    specExistHint.hide(index);
                                    specExistChecker.reset(index);
                                    codeRepeatHint.reset(index);
                                    codeRepeatChecker.reset(index);
                                    barcodeRepeatChecker.reset(index);
                                    barcodeRepeatHint.reset(index);
                                }
                            }
                        });

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Returns the position in commodities of a matching existing
                                // commodity, or -1.
                                final int duplicateIndex2 = findDuplicateBySpec(index);
                                if (duplicateIndex2 >= 0) {
                                    specExistChecker.showHint(index);
                                } else {
                                    specExistChecker.hideHint(index);
                                    specExistHint.reset(index);
                                    codeRepeatHint.reset(index);
                                    codeRepeatChecker.reset(index);
                                    barcodeRepeatChecker.reset(index);
                                    barcodeRepeatHint.reset(index);
                                }
                            }
                        });
                    }
                });

            }
        }
    }


    /**
     * Returns the first fetched commodity whose specs match the row, or -1. For example, a row
     * with colour set but size empty always gives -1, so no existing-spec hint is raised until
     * every value is chosen.
     */
    private int findDuplicateBySpec(int index) {
        CommodityModel commodity = commodityItems.get(index);

        // 只要有一个规格值为空就不做比较
        boolean specBlank = false;
        for (CommodityModelSpec spec : commodity.getSpecList()) {
            if (TextUtils.isEmpty(spec.getCommoditySpecValue())) {
                specBlank = true;
                break;
            }
        }

        if (!specBlank) {
            for (int i = 0; i < commodities.size(); i++) {
                boolean same = isSameCommodity(commodity, commodities.get(i));
                if (same) {
                    return i;
                } else {
                    continue;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Skips the row's own position and returns the first other row with the same specs. For
     * example, with rows 0 and 2 both holding red/L, index 2 gives 0. A row with a blank value and
     * no value id never matches, because isSameSpec rejects blank text.
     */
    private int findDuplicateIndex(int index) {
        CommodityModel commodity = commodityItems.get(index);
        for (int i = 0; i < commodityItems.size(); i++) {
            if (i == index) {
                continue;
            }

            boolean result = isSameCommodity(commodity, commodityItems.get(i));
            if (result) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Compare two commodities to decide whether they are the same
     */
    private boolean isSameCommodity(CommodityModel commodity1, CommodityModel commodity2) {
        // A null row never matches, while two references to the same object always match.
        if (commodity1 == null || commodity2 == null) {
            return false;
        }

        if (commodity1 == commodity2) {
            return true;
        }

        ArrayList<CommodityModelSpec> list1 = commodity1.getSpecList();
        ArrayList<CommodityModelSpec> list2 = commodity2.getSpecList();
        // Both spec lists must be non-empty, of equal length and as long as the loaded group list.
        // Otherwise the rows are treated as different.
        if (!CollectionUtils.isEmpty(list1) && !CollectionUtils.isEmpty(list2) && list1.size() == list2.size()) {
            int len = list1.size();

            if (len != specs.size()) {
                return false;
            }

            // Counts every matching pair, so the order of entries does not matter. For example,
            // {colour:red, size:L} against {size:L, colour:red} gives 2 matches out of 2, and the
            // rows are the same.
            int count = 0;
            for (int i = 0; i < list1.size(); i++) {
                CommodityModelSpec model = list1.get(i);
                for (int j = 0; j < list2.size(); j++) {
                    if (isSameSpec(model, list2.get(j))) {
                        count++;
                    } else {
                        continue;
                    }
                }
            }

            if (count == list1.size()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Two specs are equal only when both spec ids are non-empty and equal. After that, the values
     * are compared either by text or by value id, as chosen below.
     */
    private boolean isSameSpec(CommodityModelSpec specOfModel1, CommodityModelSpec specOfModel2) {
        if (specOfModel1 == null || specOfModel2 == null) {
            return false;
        }

        // commoditySpecId 一致 且
        if (!TextUtils.isEmpty(specOfModel1.getCommoditySpecId())
                && !TextUtils.isEmpty(specOfModel2.getCommoditySpecId())
                && specOfModel1.getCommoditySpecId().equals(specOfModel2.getCommoditySpecId())) {
            // When neither side has a value id, both are newly typed values, and they match only
            // on equal, non-empty text.
            if (TextUtils.isEmpty(specOfModel1.getCommoditySpecValueId()) && TextUtils.isEmpty(specOfModel2.getCommoditySpecValueId())) {
                if (TextUtils.isEmpty(specOfModel1.getCommoditySpecValue()) || TextUtils.isEmpty(specOfModel2.getCommoditySpecValue())) {
                    return false;
                } else {
                    if (specOfModel1.getCommoditySpecValue().equals(specOfModel2.getCommoditySpecValue())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // When at least one side has a value id, both must have one and the ids must be
                // equal. For example, typed text "red" without an id never matches a stored "red"
                // that has an id.
                if (TextUtils.isEmpty(specOfModel1.getCommoditySpecValueId()) || TextUtils.isEmpty(specOfModel2.getCommoditySpecValueId())) {
                    return false;
                }

                if (specOfModel1.getCommoditySpecValueId().equals(specOfModel2.getCommoditySpecValueId())) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }


    @Override
    public void onCodeChanged(TextView view, final int index, final String code) {
        // The code is stored even when empty, but the duplicate checks below run only for a
        // non-empty code.
        commodityItems.get(index).setCommodityCode(code);

        if (!TextUtils.isEmpty(code)) {
            // 将TextView设置进去
            codeRepeatHint.bindView(view, index);
            codeRepeatChecker.bindHintView(view, index);

            // 1. 和其他本地数据重复
            final int index1 = findOtherCodeIndex(index, code);
            // The lookup runs before posting, so the main-thread task shows the result for the
            // code as it was at this edit.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (index1 >= 0) {
                        // Passes both the edited row and the first clashing row so the hint can
                        // name the clash.
                        codeRepeatHint.showDuplicate(index, index1);
                    } else {
                        codeRepeatHint.hide(index);

                        codeRepeatChecker.reset(index);
                        barcodeRepeatHint.reset(index);
                        barcodeRepeatChecker.reset(index);
                        specExistHint.reset(index);
                        specExistChecker.reset(index);
                    }
                }
            });

            // 2. 和服务器数据重复
            final int index2 = findCodeIndex(index, code);
            // Against fetched commodities, only the edited row is marked, since there is no local
            // position to pair it with.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (index2 >= 0) {
                        codeRepeatChecker.showHint(index);
                    } else {
                        codeRepeatChecker.hideHint(index);
                        codeRepeatHint.reset(index);
                        barcodeRepeatHint.reset(index);
                        barcodeRepeatChecker.reset(index);
                        specExistHint.reset(index);
                        specExistChecker.reset(index);
                    }
                }
            });
        }
    }

    /**
     * Scans all fetched commodities for the first one whose code equals the given code exactly,
     * and returns -1 if none does. Callers pass only non-empty codes.
     */
    private int findCodeIndex(int index, String code) {
        for (int i = 0; i < commodities.size(); i++) {
            if (code.equals(commodities.get(i).getCommodityCode())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Compares with every local row except the edited one. For example, codes [A, B, A] with index
     * 2 give 0, and with index 1 give -1.
     */
    private int findOtherCodeIndex(int index, String code) {
        if (!TextUtils.isEmpty(code)) {
            for (int i = 0; i < commodityItems.size(); i++) {
                if (i != index) {
                    if (code.equals(commodityItems.get(i).getCommodityCode())) {
                        return i;
                    }
                } else {
                    continue;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }


    @Override
    public void onBarcodeChanged(TextView view, final int index, final String barcode) {
        // Like the code, the barcode is stored before anything else, and an empty barcode skips
        // all checks.
        commodityItems.get(index).setCommodityBar(barcode);

        if (!TextUtils.isEmpty(barcode)) {
            barcodeRepeatHint.bindView(view, index);
            barcodeRepeatChecker.bindHintView(view, index);

            // 条形码重复性校验 根据后台配置
            if (commodityConfig != null && commodityConfig.isCommodityBarcodeRepeatAllow()) {
                // When settings allow repeated barcodes, the views are bound but no check runs. If
                // settings have not arrived yet, the checks do run.
                return;
            }

            // 1. 和其他本地数据重复
            final int index1 = findOtherBarIndex(index, barcode);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (index1 >= 0) {
                        barcodeRepeatHint.showDuplicate(index, index1);
                    } else {
                        barcodeRepeatHint.hide(index);
                        barcodeRepeatChecker.reset(index);
                        codeRepeatChecker.reset(index);
                        codeRepeatHint.reset(index);
                        specExistChecker.reset(index);
                        specExistHint.reset(index);
                    }
                }
            });

            // 2. 和服务器重复
            final int index2 = findBarIndex(index, barcode);
            // The same pattern as the code check: the fetched-commodity result marks only the
            // edited row, and a miss resets all six hint objects for it.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (index2 >= 0) {
                        barcodeRepeatChecker.showHint(index);
                    } else {
                        barcodeRepeatChecker.hideHint(index);
                        barcodeRepeatHint.reset(index);
                        codeRepeatChecker.reset(index);
                        codeRepeatHint.reset(index);
                        specExistChecker.reset(index);
                        specExistHint.reset(index);
                    }
                }
            });

        }
    }

    /**
     * Returns the first fetched commodity with exactly this barcode, or -1. The barcode is
     * non-empty here.
     */
    private int findBarIndex(int index, String barcode) {
        for (int i = 0; i < commodities.size(); i++) {
            if (barcode.equals(commodities.get(i).getCommodityBar())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Skips the edited row and returns the first other row with the same barcode, or -1. An empty
     * barcode always gives -1.
     */
    private int findOtherBarIndex(int index, String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            for (int i = 0; i < commodityItems.size(); i++) {
                if (i != index) {
                    if (barcode.equals(commodityItems.get(i).getCommodityBar())) {
                        return i;
                    }
                } else {
                    continue;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public void onSpecClicked(TextView view, final int index1, final int index2) {
        // These are kept because the picker's result comes back later through
        // handleActivityResult, which needs to know which row and spec to update.
        currentView = view;
        currentModelIndex = index1;
        currentSpecIndex = index2;

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The picker opens on the group at the spec index, and 101 is the request code
                // that handleActivityResult checks.
                CommoditySpecValResetActivity.start(getActivity2(), specs.get(index2), 101);
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 101 that carries data is handled. The picker
        // returns the updated group under "spec" and the chosen value under "value", and both are
        // needed.
        if (101 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            CommoditySpecGroup group = (CommoditySpecGroup) data.getSerializableExtra("spec");
            CommoditySpecValue2 value = (CommoditySpecValue2) data.getSerializableExtra("value");

            if (group != null && value != null) {

                // Storing the returned group means checkAndSave's scan for values without an id
                // sees this group as the picker returned it.
                specs.set(currentSpecIndex, group);

                updateSpecValue(currentView, currentModelIndex, currentSpecIndex, value);
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Reads the keys written by saveState. Bundle.getInt gives 0 for a missing key.
        currentModelIndex = savedInstanceState.getInt("currentIndexModel");
        currentSpecIndex = savedInstanceState.getInt("currentIndexSpec");
    }


    @Override
    public void saveState(Bundle outState) {
        outState.putInt("currentIndexModel", currentModelIndex);
        outState.putInt("currentIndexSpec", currentSpecIndex);
    }

    @Override
    public void loadData() {
        // Without a commodity id, no request is made.
        if (TextUtils.isEmpty(commodityId)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showEmptyParamError();
                }
            });
            return;
        }

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Settings load alongside loadSpecs. On success only the field is set, and nothing
                // is shown.
                commodityModel.getSettings(new DataCallback<CommoditySettings>() {
                    @Override
                    public void onSuccess(CommoditySettings commoditySettings) {
                        commodityConfig = commoditySettings;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });

        // Starts the spec and commodity chain without waiting for the settings.
        loadSpecs();
    }

    private void loadSpecs() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commodityModel.getUnits(commodityId, new DataCallback<ArrayList<CommoditySpecGroup>>() {
                    @Override
                    public void onSuccess(ArrayList<CommoditySpecGroup> commoditySpecGroups) {
                        // The field is set even when the result is empty. After the error is
                        // posted, loading still continues into loadCommodities.
                        specs = commoditySpecGroups;
                        if (CollectionUtils.isEmpty(commoditySpecGroups)) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showEmptyParamError();
                                }
                            });
                        }

                        // Commodities load only after specs are set, so the first row built by
                        // addCommodity gets every spec group.
                        loadCommodities();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });

    }

    private void loadCommodities() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Fetches the existing commodities, with their specs, for this commodity id.
                commodityModel.getReceiptAddresses(commodityId, new DataCallback<ArrayList<CommodityWithSpecs>>() {
                    @Override
                    public void onSuccess(ArrayList<CommodityWithSpecs> commodityWithSpecs) {
                        // The field is set on the callback thread. addCommodity is then posted to
                        // the main thread to add the first row, and it shows its own loading
                        // indicator.
                        commodities = commodityWithSpecs;

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                addCommodity();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

}
