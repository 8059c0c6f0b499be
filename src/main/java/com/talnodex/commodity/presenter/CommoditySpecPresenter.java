/*
 * Backs an editor for up to three commodity specs, each a CommoditySpecGroup holding a list of
 * values, and pushes every change to the SpecView through postToMainThread. setSpecs must run
 * first: it guarantees at least one spec and fills valEditors with three duplicate hints, one per
 * spec slot, which setSpecName and setSpecValue look up by spec position. Edits write straight
 * into the shared specs list, then a duplicate search decides whether the matching hint is shown
 * or hidden. saveSpecs validates every spec and only when all pass hands the kept groups to
 * finishWithResult.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySpecValue2;
import com.talnodex.commodity.util.CommodityHints;
import com.talnodex.commodity.view.SpecView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

public class CommoditySpecPresenter extends BasePresenter<SpecView> implements SpecView.SpecPresenter {

    /**
     * Shared, mutable list that the view renders. After setSpecs it is never empty: removeSpec
     * re-adds a spec when the last one goes, and addSpec stops at three.
     */
    private ArrayList<CommoditySpec> specs;
    /**
     * Duplicate hint for spec names, addressed by spec index.
     */
    private CommodityHints.DuplicateHint nameEditor;
    /**
     * One duplicate hint per spec slot, for that spec's values; it stays empty until setSpecs
     * runs, so the edit methods need setSpecs first.
     */
    private ArrayList<CommodityHints.DuplicateHint> valEditors;

    public CommoditySpecPresenter(SpecView view) {
        nameEditor = new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.guigemingcheng) + ResourceHelper.getString2(R.string.bunengchongfu));
        valEditors = new ArrayList<CommodityHints.DuplicateHint>();
        attachView(view);
    }

    @Override
    public void setSpecs(ArrayList<CommoditySpec> specs) {
        this.specs = specs;
        if (this.specs == null) {
            this.specs = new ArrayList<CommoditySpec>();
        }
        // A null or empty input still yields one spec with one blank value, so the editor always
        // has a row to show.
        if (this.specs.size() == 0) {
            this.specs.add(newSpec());
        }
        // Three hints match the three-spec limit in addSpec, so valEditors.get(specIndex) is in
        // range for every spec index addSpec allows.
        valEditors.add(new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.guigezhi)  + ResourceHelper.getString2(R.string.bunengchongfu)));
        valEditors.add(new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.guigezhi)  + ResourceHelper.getString2(R.string.bunengchongfu)));
        valEditors.add(new CommodityHints.DuplicateHint(ResourceHelper.getString2(R.string.guigezhi)  + ResourceHelper.getString2(R.string.bunengchongfu)));
    }

    /**
     * Builds a group with one blank value, numbered one past the current size. On an empty list it
     * gets sortNum 1; with two specs it gets 3. It is returned as CommoditySpec, so
     * CommoditySpecGroup is one of its subtypes.
     */
    private CommoditySpec newSpec() {
        CommoditySpecGroup spec = new CommoditySpecGroup();
        spec.addNewCommoditySpecVal();
        spec.setSortNum(specs == null ? 1 : (specs.size() + 1));
        return spec;
    }

    @Override
    public void fillSpecVals(final int index) {
        // Each spec holds at most 20 values and the picker offers at most 10 at a time. With 14
        // values vacantCount is 6 and the picker gets 6; with 5 values vacantCount is 15 and it
        // gets 10; at 20 or more nothing is shown.
        int vacantCount = 20 - specs.get(index).getCommoditySpecValCount();
        if (vacantCount > 0) {
            final int count = vacantCount > 10 ? 10 : vacantCount;
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showValuePicker(index, count);
                }
            });
        }
    }

    @Override
    public void addSpec() {
        // At three specs the call does nothing. After an add, the add button is disabled once the
        // third spec exists.
        if (specs.size() < 3) {
            specs.add(newSpec());
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setAddEnabled(specs.size() < 3);
                    getView().showNormsGroups(specs);
                }
            });
        }
    }

    @Override
    public void addSpecVals(int specIndex, int count) {
        // principal is the number of spec combinations after the change: the product of every
        // spec's value count, with count added to the spec at specIndex. With counts 10 and 5,
        // adding 31 to the first gives 41 * 5 = 205, which is rejected; adding 11 to the second
        // gives 10 * 16 = 160, which is accepted.
        int principal = 1;
        for (int i = 0; i < specs.size(); i++) {
            if (i == specIndex) {
                principal *= new Integer(specs.get(i).getCommoditySpecValCount() + count);
            } else {
                principal *= new Integer(specs.get(i).getCommoditySpecValCount());
            }
        }
        // 商品规格最大总数
        if (principal > 200) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shangpinguigezongshu_too_large_alert));
                }
            });
        } else {
            // Values are added only when the whole batch fits; a rejected batch adds none.
            for (int i = 0; i < count; i++) {
                specs.get(specIndex).addNewCommoditySpecVal();
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showNormsGroups(specs);
                }
            });
        }
    }

    @Override
    public void removeSpec(int index) {
        specs.remove(index);
        // Remaining specs are renumbered from 1 so sortNum stays contiguous; removing the first of
        // three leaves sortNum 1 and 2.
        for (int i = 0; i < specs.size(); i++) {
            ((CommoditySpecGroup)specs.get(i)).setSortNum(i + 1);
        }
        // If the only spec was removed, a fresh one replaces it so the list never ends empty.
        if (specs.size() == 0) {
            specs.add(newSpec());
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showNormsGroups(specs);
                getView().setAddEnabled(specs.size() < 3);
            }
        });
    }

    @Override
    public void removeSpecVal(int specIndex, int valIndex) {
        // Only the model changes here; the whole list is redrawn afterwards.
        specs.get(specIndex).deleteCommoditySpecVal(valIndex);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showNormsGroups(specs);
            }
        });
    }

    @Override
    public void saveSpecs() {
        // Validation stops at the first problem with one toast. The checks run in this order:
        // missing name, any empty value, then two equal values in the same spec. finishWithResult
        // is only reached when every spec passes.
        for (int specIndex = 0; specIndex < specs.size(); specIndex++) {
            // The cast requires every entry to be a CommoditySpecGroup. Specs made by newSpec are
            // groups, so entries passed to setSpecs must be groups as well.
            final CommoditySpecGroup group = (CommoditySpecGroup)specs.get(specIndex);
            // label names the spec by position: num_yi for index 0, num_er for index 1 and num_san
            // for any later index.
            final StringBuilder label = new StringBuilder();
            label.append(ResourceHelper.getString2(R.string.guige));
            if (specIndex == 0) {
                label.append(ResourceHelper.getString2(R.string.num_yi));
            } else if (1 == specIndex) {
                label.append(ResourceHelper.getString2(R.string.num_er));
            } else {
                label.append(ResourceHelper.getString2(R.string.num_san));
            }
            if (TextUtils.isEmpty(group.getCommoditySpecName())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.qingshuru) + label.toString() + ResourceHelper.getString2(R.string.mingcheng));
                    }
                });
                return;
            }
            for (int valIndex = 0; valIndex < group.getCommoditySpecValCount(); valIndex++) {
                CommoditySpecValue2 val = group.getValList().get(valIndex);
                if (TextUtils.isEmpty(val.getCommoditySpecValue())) {
                    // The message uses the value's own sortNum, not valIndex.
                    final String sortNum = val.getSortNum();
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.qingshuru) + label.toString() + ResourceHelper.getStringWithArgs(R.string.dijige, sortNum) + ResourceHelper.getString2(R.string.guigezhi));
                        }
                    });
                    return;
                }
            }
            // Each pair is compared once, and the later member is reported: values a, b, a report
            // the third value's sortNum.
            for (int valIndex = 0; valIndex < group.getCommoditySpecValCount(); valIndex++) {
                final String value = group.getValList().get(valIndex).getCommoditySpecValue();
                if (!TextUtils.isEmpty(value)) {
                    for (int j = valIndex + 1; j < group.getCommoditySpecValCount(); j++) {
                        if (!(TextUtils.isEmpty(group.getValList().get(j).getCommoditySpecValue()))
                                && value.equals(group.getValList().get(j).getCommoditySpecValue())) {
                            final String sortNum = group.getValList().get(j).getSortNum();
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getActivity2(), label.toString()
                                            + ResourceHelper.getStringWithArgs(R.string.dijige, sortNum) + ResourceHelper.getString2(R.string.guigezhi)
                                            + ResourceHelper.getString2(R.string.cunzaichongfuzhi));
                                }
                            });
                            return;
                        }
                    }
                }
            }
        }
        // Builds the result from groups that still hold at least one non-empty value, removing
        // blank values in place from the shared groups. j advances only when nothing was removed,
        // so no element is skipped.
        final ArrayList<CommoditySpec> validSpecs = new ArrayList<CommoditySpec>();
        for (int i = 0; i < specs.size(); i++) {
            CommoditySpecGroup spec = (CommoditySpecGroup) specs.get(i);
            for (int j =0; j < spec.getCommoditySpecValCount();) {
                if (TextUtils.isEmpty(spec.getValList().get(j).getCommoditySpecValue())) {
                    spec.getValList().remove(j);
                    continue;
                }
                j++;
            }
            if (spec.getCommoditySpecValCount() > 0) {
                validSpecs.add(spec);
            }
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showNormsGroups(validSpecs);
                // Every element of validSpecs is a CommoditySpecGroup (the loop above casts each).
                getView().finishWithResult((ArrayList) validSpecs);
            }
        });
    }

    @Override
    public void setSpecName(TextView view, final int specIndex, String name) {
        // The name is stored before the search so the search sees it, and the edited view is bound
        // to the name hint under specIndex.
        specs.get(specIndex).setCommoditySpecName(name);
        nameEditor.bindView(view, specIndex);
        final int dupIndex = findDuplicateSpecIndex(specIndex, name);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A unique or empty name hides the name hint and clears all value hints of this
                // spec.
                if (dupIndex >= 0) {
                    nameEditor.showDuplicate(specIndex, dupIndex);
                } else {
                    nameEditor.hide(specIndex);
                    valEditors.get(specIndex).clearAll();
                }
            }
        });
    }

    /**
     * Returns the first other spec whose non-empty name equals name, or -1. An empty name never
     * counts as a duplicate, and the comparison is an exact String.equals.
     */
    private int findDuplicateSpecIndex(int specIndex, String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < specs.size(); i++) {
                if (i != specIndex
                        && !(TextUtils.isEmpty(specs.get(i).getCommoditySpecName()))
                        && name.equals(specs.get(i).getCommoditySpecName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void setSpecValue(TextView view, final int specIndex, final int valIndex, String value) {
        // The value is stored before the search, and the edited view is bound to this spec's value
        // hint under valIndex.
        specs.get(specIndex).setCommoditySpecVal(valIndex, value);
        valEditors.get(specIndex).bindView(view, valIndex);
        final int dupIndex = findDuplicateSpecValIndex(specIndex, valIndex, value);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A unique value also hides this spec's name hint.
                if (dupIndex >= 0) {
                    valEditors.get(specIndex).showDuplicate(valIndex, dupIndex);
                } else {
                    valEditors.get(specIndex).hide(valIndex);
                    nameEditor.hide(specIndex);
                }
            }
        });
    }

    /**
     * Same search as findDuplicateSpecIndex, but over the values of one spec, skipping valIndex;
     * it returns -1 for an empty value.
     */
    private int findDuplicateSpecValIndex(int specIndex, int valIndex, String value) {
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < specs.get(specIndex).getCommoditySpecValCount(); i++) {
                if (i != valIndex
                        && !(TextUtils.isEmpty(specs.get(specIndex).getCommoditySpecVal(i).getCommoditySpecValue()))
                        && value.equals(specs.get(specIndex).getCommoditySpecVal(i).getCommoditySpecValue())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void refreshSpecs() {
        // Re-sends the current list and add-button state without changing the model.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().setAddEnabled(specs.size() < 3);
                getView().showNormsGroups(specs);
            }
        });
    }

}
