/*
 * Drives a product-picking screen that works either on one commodity or on a set of SKU rows built
 * from up to three specs. The caller first picks the mode by calling setCommodity, setSpecs or
 * setSpecsAndItems, then calls loadData. loadData starts a settings fetch, then shows the single
 * commodity or builds the SKU rows. Generated codes fill rows that have none, and the view is
 * driven through posted main-thread runnables. Edit callbacks update the shared commodity or
 * skuItems and drive per-row hints. save runs its checks in a fixed order on a background thread
 * and hands the commodity or the selected rows back to the view.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommodityModelSpec;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.commodity.entity.CommoditySpecEntry;
import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.commodity.util.CommodityModelValidator;
import com.talnodex.commodity.util.CommodityHints;
import com.talnodex.commodity.view.ProductSelectView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;

/**
 * Acts as the view's ProductSelectPresenter, so the view calls in here for loading, editing,
 * selection toggles and saving, and gets results back through getView().
 */
public class CommodityEditPresenter extends BasePresenter<ProductSelectView>
        implements ProductSelectView.ProductSelectPresenter {

    // Models
    private CommodityModel commodity;
    /**
     * Spec definitions in the order they were set; buildSkus only handles lists of one to three
     * specs, and loadData only builds rows when this list is non-empty.
     */
    private ArrayList<CommoditySpec> specs;
    /**
     * Rows currently shown in multi mode; built on a background thread, then read and changed by
     * the toggle and edit callbacks and filtered again by save.
     */
    private ArrayList<CommodityModel> skuItems;
    /**
     * Previously saved rows whose selection, barcode and code are copied onto matching freshly
     * built rows by mergeSelections.
     */
    private ArrayList<CommodityModel> savedItems;
    /**
     * Stays null until getSettings succeeds; save skips its duplicate-barcode check while it is
     * null, whereas onBarEdited still runs its duplicate check in that case.
     */
    private CommoditySettings config;

    // Data
    private boolean isEditMode = false;
    /**
     * Flipped by toggleAllSelected, so its current value decides what the next toggle applies to
     * every row; the load paths also set it after filling missing codes.
     */
    private boolean allSelected = false;
    // Hints
    private CommodityHints.DuplicateHint codeDuplicateHint
            = new CommodityHints.DuplicateHint(ResourceHelper.getString(R.string.shangpinbianmabunengchongfu));
    /**
     * Barcode duplicate hint; its rows are hidden together with the code hints whenever either
     * field of that row becomes valid.
     */
    private CommodityHints.DuplicateHint barDuplicateHint
            = new CommodityHints.DuplicateHint(ResourceHelper.getString(R.string.shangpintiaoxingmabunengchongfu));
    /**
     * Validity hint for codes, shown when CommodityModelValidator.isValidCode rejects the edited
     * text.
     */
    private CommodityHints.DuplicateChecker codeValidHint
            = new CommodityHints.DuplicateChecker(ResourceHelper.getString(R.string.shangpinbianma_valid));
    /**
     * Validity hint for barcodes, shown when CommodityModelValidator.isValidBarCode rejects the
     * edited text.
     */
    private CommodityHints.DuplicateChecker barValidHint
            = new CommodityHints.DuplicateChecker(ResourceHelper.getString(R.string.shangpintiaoxingma_valid));
    /**
     * Collects codes that the server reports as existing during save, and codes marked pending by
     * onCodeEdited; save clears it before checking and clears pending entries after showing the
     * toast.
     */
    private CommodityHints.ExistsHint existsHint
            = new CommodityHints.ExistsHint(ResourceHelper.getString(R.string.bianmayicunzai));

    /**
     * All remote work (settings, code generation, existence checks) goes through this proxy.
     */
    private CommodityApi repository;

    /**
     * Attaching the view here lets every later getView() and getActivity() call reach the screen.
     */
    public CommodityEditPresenter(ProductSelectView view) {
        attachView(view);
        repository = new CommodityApiProxy();
    }

    /**
     * The settings request is fired and not awaited, so the rest of loading proceeds at once. A
     * non-null commodity means single mode. Otherwise specs and savedItems decide whether rows are
     * built fresh, built and merged, or a single new commodity is created.
     */
    @Override
    public void loadData() {
        // loadConfig
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a cached executor thread; until it succeeds, config is null and later
                // checks behave as described on the field.
                repository.getSettings(new DataCallback<CommoditySettings>() {
                    @Override
                    public void onSuccess(CommoditySettings obj) {
                        config = obj;
                    }

                    @Override
                    public void onFailure(int code, final String text) {
                        // Failures may arrive off the main thread, so the toast is posted to it.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity(),
                                        text);
                            }
                        });
                    }
                });
            }
        });
        // Check if single mode.
        if (commodity != null) {
            // A single commodity with no code gets one generated before it is shown; one with a
            // code is shown straight away with the current edit flag.
            if (TextUtils.isEmpty(commodity.getCommodityCode())) {
                fetchNewCommodityCode();
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setProductSelected(commodity,
                                isEditMode);
                    }
                });
            }
            // Stops here so the multi-mode branches below never run when a commodity was set.
            return;
        }
        // Load product and sku if this is multi-mode.
        if (CollectionUtils.isEmpty(savedItems) && !CollectionUtils.isEmpty(specs)) {
            loadSkusFromSpecs();
        } else if (!CollectionUtils.isEmpty(savedItems) && !CollectionUtils.isEmpty(specs)) {
            loadSkusWithExisting();
        } else {
            // Reached when specs is empty; fetchNewCommodityCode creates a CommodityWithSpecs, so
            // the screen is then shown as a single commodity.
            fetchNewCommodityCode();
        }
    }

    /**
     * Shows the loading state, then on a background thread creates the commodity if none was set
     * and asks for exactly one generated code.
     */
    private void fetchNewCommodityCode() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (commodity == null) {
                    commodity = new CommodityWithSpecs();
                }
                // Only the first returned code is used; an empty list leaves the code blank but
                // the commodity is still shown.
                fetchCommodityCodes(1, new DataCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> obj) {
                        // Guards against an empty result so obj.get(0) cannot throw.
                        if (obj.size() > 0) {
                            commodity.setCommodityCode(obj.get(0));
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().setProductSelected(commodity, isEditMode);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String text) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity(),
                                        text);
                            }
                        });
                    }
                });
            }
        });
    }

    //生成指定数量的商品编码
    private void fetchCommodityCodes(int count, final DataCallback<ArrayList<String>> callback) {
        // Wraps generateCodes. Success is forwarded to the callback when one is given; failure is
        // handled only here by hiding the loading state and toasting, and the given callback hears
        // nothing in that case.
        repository.generateCodes(count, new DataCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> obj) {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int code, final String text) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity(),
                                text);
                    }
                });
            }
        });
    }

    /**
     * Puts the presenter in multi mode without saved rows; must be called before loadData to take
     * effect.
     */
    @Override
    public void setSpecs(ArrayList<CommoditySpec> specs) {
        this.specs = specs;
    }

    /**
     * Builds every spec combination, asks for as many codes as there are rows without a code,
     * fills them in order, then shows the rows.
     */
    private void loadSkusFromSpecs() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Replaces any earlier rows, so selections made before a reload are not kept on
                // this path.
                skuItems = buildSkus(specs);
                int codeCount = countMissingCodes(skuItems);
                if (codeCount > 0) {
                    fetchCommodityCodes(codeCount, new DataCallback<ArrayList<String>>() {
                        @Override
                        public void onSuccess(ArrayList<String> obj) {
                            assignCodes(skuItems, obj);

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showProducts(skuItems);
                                    // After fresh codes arrive the select-all state is set to on
                                    // and pushed to the view; the branch with no missing codes
                                    // leaves it untouched.
                                    allSelected = true;
                                    getView().setSelectAll(allSelected);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String text) {
                        }
                    });
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            getView().showProducts(skuItems);
                        }
                    });
                }
            }
        });
    }

    /**
     * Multi mode with restore: savedItems drives loadSkusWithExisting, which copies their state
     * onto the rebuilt rows.
     */
    @Override
    public void setSpecsAndItems(ArrayList<CommoditySpec> specs,
            ArrayList<CommodityModel> items) {
        this.specs = specs;
        this.savedItems = items;
    }

    /**
     * Like loadSkusFromSpecs, but saved selection, barcode and code are merged first, so only rows
     * still lacking a code after the merge consume a generated one.
     */
    private void loadSkusWithExisting() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                skuItems = buildSkus(specs);
                // Must run before countMissingCodes; otherwise codes restored from saved rows
                // would be counted as missing and overwritten.
                mergeSelections(skuItems, savedItems);
                int codeCount = countMissingCodes(skuItems);
                if (codeCount > 0) {
                    fetchCommodityCodes(codeCount, new DataCallback<ArrayList<String>>() {
                        @Override
                        public void onSuccess(ArrayList<String> obj) {
                            assignCodes(skuItems, obj);

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showProducts(skuItems);
                                    // Select-all is on only if every row is selected: with three
                                    // rows where the second is unselected, the loop breaks at
                                    // index one and the state becomes off.
                                    boolean isSelected = true;
                                    for (int i = 0; i < skuItems.size(); i++) {
                                        if (!skuItems.get(i).isSelected()) {
                                            isSelected = false;
                                            break;
                                        }
                                    }
                                    allSelected = isSelected;
                                    getView().setSelectAll(allSelected);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String text) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity(),
                                            text);
                                }
                            });
                        }
                    });
                } else {
                    // No code was missing, so the rows are shown as merged and the select-all
                    // state is not recomputed here.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            getView().showProducts(skuItems);
                        }
                    });
                }
            }
        });
    }

    /**
     * A non-null commodity switches loadData, save and the validate methods to single mode;
     * isEditMode lets save skip the remote existence check.
     */
    @Override
    public void setCommodity(CommodityModel commodity, boolean isEditMode) {
        this.commodity = commodity;
        this.isEditMode = isEditMode;
    }

    /**
     * Empty or null inputs leave the list unchanged. Rows that already have a code are skipped,
     * and the loop ends when either list runs out. Example: rows [A with code X, B empty, C empty]
     * and codes [c1, c2] give B=c1 and C=c2. With only [c1], C stays empty.
     */
    private void assignCodes(ArrayList<CommodityModel> list, ArrayList<String> codes) {
        if (CollectionUtils.isEmpty(list) || CollectionUtils.isEmpty(codes)) {
            return;
        }

        // i walks the items, m walks the codes; only items without a code consume one.
        for (int i = 0, m = 0; i < list.size() && m < codes.size(); ) {
            CommodityModel item = list.get(i);
            String code = codes.get(m);
            if (TextUtils.isEmpty(item.getCommodityCode())) {
                item.setCommodityCode(code);
                ++i;
                ++m;
            } else {
                ++i;
            }
        }
    }

    /**
     * A null or empty list yields zero, which makes the callers skip the code request.
     */
    private int countMissingCodes(ArrayList<CommodityModel> list) {
        int count = 0;
        if (CollectionUtils.isEmpty(list)) {
            return count;
        }

        for (CommodityModel item : list) {
            if (TextUtils.isEmpty(item.getCommodityCode())) {
                ++count;
            }
        }

        return count;
    }

    // 合并保存的选中状态，编码，条形码到 items
    private void mergeSelections(ArrayList<CommodityModel> items, ArrayList<CommodityModel> saved) {
        // Each saved entry is matched against the freshly built items by spec string, and only the
        // head of the saved list is compared. Items are walked in order: a match copies the saved
        // selection, barcode and code and moves on to the next saved entry, and every item that
        // does not match the current head on the first pass is deselected. For example, with items
        // [S, M, L] and saved [M], S is deselected, M takes the saved state, and L is deselected
        // because the head is then null. The loop repeats passes, dropping a head that no item
        // matches, until the saved copy is used up.
        if (CollectionUtils.isEmpty(saved)) {
            // Nothing to merge, so the rows keep whatever state buildSkus gave them.
            return;
        }
        // Works on a copy so removing matched entries never shrinks the caller's savedItems.
        ArrayList<CommodityModel> result = new ArrayList<>();
        result.addAll(saved);

        // Spec string of the saved entry currently being looked for; null means no entry is
        // pending in this pass.
        String skuFlow = null;
        boolean firstPass = true;
        // Pass example: rows [S, M] and saved [X, M]. In the first pass both rows are deselected
        // and X is dropped. In the second pass M takes its saved state while S is left alone.
        do {
            if (skuFlow == null) {
                skuFlow = result.get(0).getCommoditySpecFormedString();
            }
            // Size before the pass, compared afterwards to tell whether the head found any row.
            int remainingBefore = result.size();

            for (int i = 0; i < items.size(); ++i) {
                CommodityModel item = items.get(i);
                if (skuFlow == null) {
                    // Deselect whose specs are not in saved result.
                    if (firstPass) {
                        item.setSelected(false);
                    }
                } else if (item.getCommoditySpecFormedString().equals(skuFlow)) {
                    item.setSelected(result.get(0).isSelected());
                    item.setCommodityBar(result.get(0).getCommodityBar());
                    item.setCommodityCode(result.get(0).getCommodityCode());

                    // Consumes the saved entry, so a spec string that appears twice in the rows is
                    // only matched by the first such row per entry.
                    result.remove(0);  // Moving to next.

                    skuFlow = result.size() > 0 ? result.get(0).getCommoditySpecFormedString()
                            : null;
                } else {
                    // Deselect whose specs are not in saved result.
                    if (firstPass) {
                        item.setSelected(false);
                    }
                }
            }
            // Every pass removes at least one entry, either by a match or by this drop, so the
            // loop always ends.
            if (result.size() == remainingBefore) {
                // No item matches this saved entry; drop it.
                result.remove(0);
                skuFlow = null;
            }
            // Later passes only copy matches and never deselect, so they cannot undo state
            // restored earlier.
            firstPass = false;
        }
        while (result.size() > 0);
    }

    /**
     * With a commodity set, checks run in order: empty code, invalid barcode, invalid code, then a
     * server existence check for new commodities. Otherwise the selected rows go through length,
     * validity, duplicate and existence checks. The first failing check shows its message and ends
     * the save.
     */
    @Override
    public void save() {
        // Single mode runs its checks on a background thread and returns without reaching the
        // multi-mode code.
        if (commodity != null) {
            // Single mode.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Check empty code.
                    if (TextUtils.isEmpty(commodity.getCommodityCode())) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Show empty code.
                                getView().showEmptyCodeTip(null);
                            }
                        });
                        return;
                    }

                    // Check invalid barcode.
                    if (!CommodityModelValidator.isValidBarCode(commodity.getCommodityBar())) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Show invalid.
                                ToastUtils.showToast(getActivity(),
                                        ResourceHelper.getString(R.string.shangpintiaoxingma_valid));
                            }
                        });
                        return;
                    }

                    // Check invalid code.
                    if (!CommodityModelValidator.isValidCode(commodity.getCommodityCode())) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Show invalid.
                                ToastUtils.showToast(getActivity(),
                                        ResourceHelper.getString(R.string.shangpinbianma_valid));
                            }
                        });
                        return;
                    }

                    // Check existing code
                    if (!isEditMode) {
                        // Only new commodities are checked against the server; a true answer shows
                        // a toast and the commodity is not returned to the view.
                        repository.checkNameExists(commodity.getCommodityCode(), new DataCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean obj) {
                                // A true answer means the code is already taken.
                                if (obj) {
                                    // Exists, show hint.
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getActivity(),
                                                    ResourceHelper.getString(R.string.yijingcunzaicibianma));
                                        }
                                    });
                                } else {
                                    // Free to edit.
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().returnSingleBarCode(commodity, isEditMode);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int code, final String text) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(getActivity(),
                                                text);
                                    }
                                });
                            }
                        });
                    } else {
                        // In edit mode the code is assumed to belong to this commodity, so no
                        // server check is made.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().returnSingleBarCode(commodity, isEditMode);
                            }
                        });
                    }
                }
            });

            return;
        }

        // Multi mode
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Only selected rows are validated; unselected rows may hold empty or invalid
                // values without blocking the save.
                ArrayList<CommodityModel> list = filterSelected(skuItems);

                // Check empty barcode.
                ArrayList<String> emptyBarcodes = CommodityModelValidator.getBarTooLongSpecs(list);
                // Each check returns the spec names of offending rows, joined by StringUtils.join
                // into one text for the view.
                if (!CollectionUtils.isEmpty(emptyBarcodes)) {
                    final String names = StringUtils.join(emptyBarcodes);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            // Show empty barcodes.
                            getView().showBarOverLimit(names);
                        }
                    });
                    return;
                }

                // Check empty code.
                ArrayList<String> emptyCodes = CommodityModelValidator.getEmptyCodeSpecs(list);
                // Rows with an empty code stop the save and are listed by spec name in the tip.
                if (!CollectionUtils.isEmpty(emptyCodes)) {
                    final String names = StringUtils.join(emptyCodes);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            getView().showEmptyCodeTip(names);
                        }
                    });
                    return;
                }

                // Check conflicting name.
                ArrayList<String> conflictedNames = CommodityModelValidator.getCodeTooLongSpecs(list);
                // Stops on rows that getCodeTooLongSpecs reports, listing them through
                // showCodeOverLimit.
                if (!CollectionUtils.isEmpty(conflictedNames)) {
                    final String names = StringUtils.join(conflictedNames);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            getView().showCodeOverLimit(names);
                        }
                    });
                    return;
                }

                // Check invalid barcodes.
                ArrayList<String> invalidBarcodes = CommodityModelValidator.getInvalidBarSpecs(list);
                // Any invalid barcode stops the save with a generic toast rather than a per-row
                // list.
                if (!CollectionUtils.isEmpty(invalidBarcodes)) {
                    String names = StringUtils.join(invalidBarcodes);
                    // Show invalid hint.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            ToastUtils.showToast(getActivity(),
                                    ResourceHelper.getString(R.string.shangpintiaoxingma_valid));
                        }
                    });
                    return;
                }

                // Check invalid codes.
                ArrayList<String> invalidCodes = CommodityModelValidator.getInvalidCodeSpecs(list);
                // Any invalid code likewise stops the save with the generic code-validity toast.
                if (!CollectionUtils.isEmpty(invalidCodes)) {
                    String names = StringUtils.join(invalidCodes);
                    // Show invalid hint.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            ToastUtils.showToast(getActivity(),
                                    ResourceHelper.getString(R.string.shangpinbianma_valid));
                        }
                    });
                    return;
                }

                // Check duplicate barcodes.
                if (config != null && !config.isCommodityBarcodeRepeatAllow()) {
                    // Runs only when settings have loaded and forbid repeated barcodes; a null
                    // config skips it.
                    ArrayList<String> bars = CommodityModelValidator.getDuplicateBarSpecs(list);
                    if (!CollectionUtils.isEmpty(bars)) {
                        final String barText = StringUtils.join(bars);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // Show duplicate barcodes
                                getView().showDuplicateBarTip(barText);
                            }
                        });
                        return;
                    }
                }

                // Check duplicate code.
                ArrayList<String> names = CommodityModelValidator.getDuplicateCodeSpecs(list);
                // Duplicate codes among the selected rows are always rejected, whatever the
                // settings say.
                if (!CollectionUtils.isEmpty(names)) {
                    final String namesText = StringUtils.join(names);
                    // Show duplicate hints
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            getView().showDuplicateCodeTip(namesText);
                        }
                    });
                    return;
                }

                // Check exists code.
                if (!CollectionUtils.isEmpty(skuItems)) {
                    // Cleared so results from an earlier save cannot block this one.
                    existsHint.clearAll();
                    // Indexes refer to skuItems rather than the filtered list, so hints can point
                    // at the right on-screen row.
                    for (int i = 0; i < skuItems.size(); i++) {
                        if (skuItems.get(i).isSelected()
                                && !TextUtils.isEmpty(skuItems.get(i).getCommodityCode())) {
                            // hasExists is read right after this loop, so a code counts only if
                            // checkNameExists has delivered its answer by then.
                            checkCodeAvailable(i, skuItems.get(i).getCommodityCode());
                        }
                    }
                    if (existsHint.hasExists()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // Exists, show hint.
                                ToastUtils.showToast(getActivity(),
                                        ResourceHelper.getString(R.string.cunzaichongfubianma));
                                // Pending marks are dropped once the user has been told about
                                // existing codes.
                                existsHint.clearPending();
                            }
                        });
                        return;
                    }
                }

                // Free to go.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        // Filters again on the main thread, so the rows returned match the
                        // selection at the moment of returning.
                        getView().returnBarCodes(filterSelected(skuItems));
                    }
                });
            }
        });
    }

    /**
     * A true answer records the code and its row index in existsHint; a failure is ignored, so
     * that code is treated as free.
     */
    private void checkCodeAvailable(final int itemIndex, final String code) {
        repository.checkNameExists(code, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if (obj) {
                    existsHint.showExists(code);
                    existsHint.markExists(code, itemIndex);
                }
            }

            @Override
            public void onFailure(int code, String text) {
            }
        });
    }

    /**
     * Returns a new list of selected rows; a null or empty input is returned as is, so null stays
     * null.
     */
    private ArrayList<CommodityModel> filterSelected(ArrayList<CommodityModel> list) {
        if (!CollectionUtils.isEmpty(list)) {
            ArrayList<CommodityModel> result = new ArrayList<>();
            if (!CollectionUtils.isEmpty(list)) {
                for (CommodityModel model : list) {
                    if (model.isSelected()) {
                        result.add(model);
                    }
                }
            }
            list = result;
        }
        return list;
    }

    /**
     * Handles one to three specs; any other count leaves the result null. Rows are capped at 200
     * in each builder.
     */
    private ArrayList<CommodityModel> buildSkus(ArrayList<CommoditySpec> specs) {
        ArrayList<CommodityModel> skuItems = null;
        if (specs.size() == 1) {
            skuItems = buildSkusFromOneSpec(specs.get(0));
        } else if (specs.size() == 2) {
            skuItems = buildSkusFromTwoSpecs(specs.get(0), specs.get(1));
        } else if (specs.size() == 3) {
            skuItems = buildSkusFromThreeSpecs(specs.get(0), specs.get(1), specs.get(2));
        }
        return skuItems;
    }

    /**
     * One row per value of the single spec, stopping at 200 rows through the loop condition.
     */
    private ArrayList<CommodityModel> buildSkusFromOneSpec(CommoditySpec spec1) {
        ArrayList<CommodityModel> list = new ArrayList<>();
        for (int i = 0; i < spec1.getCommoditySpecValCount() && list.size() < 200; i++) {
            CommodityModelSpec modelSpec1 = new CommoditySpecEntry();
            modelSpec1.setCommoditySpec(spec1);
            modelSpec1.setCommoditySpecVal(spec1.getCommoditySpecVal(i));

            CommodityModel model = new CommodityWithSpecs();
            model.addCommoditySpec(modelSpec1);
            list.add(model);
        }
        return list;
    }

    /**
     * Cartesian product with spec1 as the outer loop. Two colours and sizes S, M, L give six rows
     * ordered red-S, red-M, red-L, blue-S, blue-M, blue-L. Each spec1 value's entry object is
     * shared by all its rows.
     */
    private ArrayList<CommodityModel> buildSkusFromTwoSpecs(CommoditySpec spec1,
            CommoditySpec spec2) {
        ArrayList<CommodityModel> list = new ArrayList<>();
        for (int i = 0; i < spec1.getCommoditySpecValCount(); ++i) {
            CommodityModelSpec modelSpec1 = new CommoditySpecEntry();
            modelSpec1.setCommoditySpec(spec1);
            modelSpec1.setCommoditySpecVal(spec1.getCommoditySpecVal(i));

            for (int j = 0; j < spec2.getCommoditySpecValCount(); ++j) {
                // Checked before each add, so 15 by 20 values yield exactly the first 200 rows,
                // covering the first ten spec1 values.
                if (list.size() >= 200) {
                    return list;
                }

                CommodityModelSpec modelSpec2 = new CommoditySpecEntry();
                modelSpec2.setCommoditySpec(spec2);
                modelSpec2.setCommoditySpecVal(spec2.getCommoditySpecVal(j));

                CommodityModel model = new CommodityWithSpecs();
                model.addCommoditySpec(modelSpec1);
                model.addCommoditySpec(modelSpec2);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Same nesting with a third level: 2, 3 and 4 values give 24 rows in spec1, spec2, spec3
     * order, still capped at 200.
     */
    private ArrayList<CommodityModel> buildSkusFromThreeSpecs(CommoditySpec spec1,
            CommoditySpec spec2, CommoditySpec spec3) {
        ArrayList<CommodityModel> list = new ArrayList<>();
        // For each value in spec 1
        for (int i = 0; i < spec1.getCommoditySpecValCount(); ++i) {
            CommodityModelSpec modelSpec1 = new CommoditySpecEntry();
            modelSpec1.setCommoditySpec(spec1);
            modelSpec1.setCommoditySpecVal(spec1.getCommoditySpecVal(i));

            // For each value in spec 2
            for (int j = 0; j < spec2.getCommoditySpecValCount(); ++j) {
                CommodityModelSpec modelSpec2 = new CommoditySpecEntry();
                modelSpec2.setCommoditySpec(spec2);
                modelSpec2.setCommoditySpecVal(spec2.getCommoditySpecVal(j));

                // For each value in spec 3
                for (int k = 0; k < spec3.getCommoditySpecValCount(); ++k) {
                    // Returning from the innermost loop ends all three loops at once as soon as
                    // 200 rows exist.
                    if (list.size() >= 200) {
                        return list;
                    }

                    CommodityModelSpec modelSpec3 = new CommoditySpecEntry();
                    modelSpec3.setCommoditySpec(spec3);
                    modelSpec3.setCommoditySpecVal(spec3.getCommoditySpecVal(k));

                    CommodityModel item = new CommodityWithSpecs();
                    item.addCommoditySpec(modelSpec1);
                    item.addCommoditySpec(modelSpec2);
                    item.addCommoditySpec(modelSpec3);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Applies the flipped state to every row, then redraws the list and the select-all control.
     */
    @Override
    public void toggleAllSelected() {
        allSelected = !allSelected;
        for (CommodityModel item : skuItems) {
            item.setSelected(allSelected);
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showProducts(skuItems);
                getView().setSelectAll(allSelected);
            }
        });
    }

    /**
     * Flips one row, redraws, then recomputes select-all from the rows rather than from the field.
     */
    @Override
    public void toggleSelected(int position) {
        skuItems.get(position).setSelected(!skuItems.get(position).isSelected());

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showProducts(skuItems);
                refreshAllSelected();
            }
        });
    }

    /**
     * Counts selected rows. Three of four gives off, four of four gives on, and an empty list
     * gives on because zero equals zero.
     */
    private void refreshAllSelected() {
        int selectedCount = 0;
        for (int i = 0; i < skuItems.size(); ++i) {
            if (skuItems.get(i).isSelected()) {
                ++selectedCount;
            }
        }

        final boolean isAllSelected = selectedCount == skuItems.size();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().setSelectAll(isAllSelected);
            }
        });
    }

    /**
     * The row's code is stored before the null-view check, so the model stays current even when no
     * hint view is given.
     */
    @Override
    public void onCodeEdited(final TextView view, final int itemIndex, final String text) {
        skuItems.get(itemIndex).setCommodityCode(text);
        if (view == null) {
            return;
        }

        // Rebinds the three code hints of this row to the given view before any of them is shown
        // or hidden.
        codeDuplicateHint.reset(view, itemIndex);
        codeValidHint.reset(view, itemIndex);
        existsHint.reset(view, itemIndex);

        // Worked out on the calling thread; the posted runnables only read the result.
        final boolean valid = CommodityModelValidator.isValidCode(text);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    codeValidHint.hideHint(itemIndex);
                    codeDuplicateHint.hide(itemIndex);
                    barValidHint.hideHint(itemIndex);
                    barDuplicateHint.hide(itemIndex);
                } else {
                    codeValidHint.showHint(itemIndex);
                }
            }
        });

        // Computed before posting; this runnable is queued after the validity one, so a duplicate
        // hint wins over the hide done for a valid code.
        final int duplicateCodeIndex = CommodityModelValidator.indexOfDuplicateCode(skuItems,
                skuItems.get(itemIndex));

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (duplicateCodeIndex >= 0) {
                    codeDuplicateHint.showDuplicate(itemIndex, duplicateCodeIndex);
                } else if (valid) {
                    // The code hints share one view per row, so an invalid code keeps it shown.
                    codeDuplicateHint.hide(itemIndex);
                    codeValidHint.hideHint(itemIndex);
                    barDuplicateHint.hide(itemIndex);
                    barValidHint.hideHint(itemIndex);
                }
            }
        });

        // Records the text as pending for this row in existsHint; save clears pending marks after
        // reporting existing codes.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                existsHint.markPending(text, itemIndex);
            }
        });
    }

    /**
     * Mirrors onCodeEdited for barcodes: the model is updated first, hints only when a view is
     * given, and a valid barcode hides all four hints of the row.
     */
    @Override
    public void onBarEdited(TextView view, final int itemIndex, String text) {
        skuItems.get(itemIndex).setCommodityBar(text);
        if (view == null) {
            return;
        }

        barDuplicateHint.reset(view, itemIndex);
        barValidHint.reset(view, itemIndex);

        final boolean valid = CommodityModelValidator.isValidBarCode(text);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    barValidHint.hideHint(itemIndex);
                    barDuplicateHint.hide(itemIndex);
                    codeDuplicateHint.hide(itemIndex);
                    codeValidHint.hideHint(itemIndex);
                } else {
                    barValidHint.showHint(itemIndex);
                }
            }
        });

        // With repeats allowed the duplicate check is skipped; a null config falls through and
        // still checks.
        if (config != null && config.isCommodityBarcodeRepeatAllow()) {
            return;
        }

        // Looks for another row in skuItems with the same barcode and gives its index, or a
        // negative value when there is none.
        final int duplicateBarIndex = CommodityModelValidator.indexOfDuplicateBar(skuItems,
                skuItems.get(itemIndex));

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (duplicateBarIndex >= 0) {
                    barDuplicateHint.showDuplicate(itemIndex, duplicateBarIndex);
                } else if (valid) {
                    // The barcode hints share one view per row, so an invalid barcode keeps it shown.
                    barDuplicateHint.hide(itemIndex);
                    barValidHint.hideHint(itemIndex);
                    codeDuplicateHint.hide(itemIndex);
                    codeValidHint.hideHint(itemIndex);
                }
            }
        });
    }

    // Check barcode.
    @Override
    public void validateBarcode(final TextView textView, final String text) {
        // Ignored outside single mode, since there is no commodity to update.
        if (commodity == null) {
            return;
        }
        // Stored even when invalid, so save re-checks it with isValidBarCode before returning the
        // commodity.
        commodity.setCommodityBar(text);

        // Only show hint on single mode.
        if (textView != null) {
            // A null textView updates the model without any hint.
            if (!CommodityModelValidator.isValidBarCode(text)) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(ResourceHelper.getString(R.string.shangpintiaoxingma_valid));
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE rather than GONE keeps the hint's space, so the layout does
                        // not jump as validity changes.
                        textView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    // Check code.
    @Override
    public void validateCode(final TextView textView, String text) {
        // Single mode only; rows in multi mode are edited through onCodeEdited instead.
        if (commodity == null) {
            return;
        }
        // Stored even when invalid; save checks for an empty code first and then runs isValidCode.
        commodity.setCommodityCode(text);

        if (textView != null) {
            if (!CommodityModelValidator.isValidCode(text)) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(ResourceHelper.getString(R.string.shangpinbianma_valid));
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden with INVISIBLE for the same layout reason as the barcode hint.
                        textView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }
}
