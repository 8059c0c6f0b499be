/*
 * Drives a unit picking list. loadData fetches units on a pool thread, wraps each in a
 * TagSelection kept in allItems, flags the one whose id matches the preset selected unit, and
 * shows a copy, displayItems. onSearch rebuilds displayItems from allItems by substring match, and
 * onItemSelected flags a single item and hands its unit back through finishWithUnit.
 * setSelectedUnit only takes effect when called before loadData, since the flag is applied while
 * the loaded list is built.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.view.TagView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitSelectPresenter extends BasePresenter<TagView> implements TagView.TagPresenter {

	private CommodityApi unitRepository;
	/**
	 * Every loaded unit as a TagSelection; null until the first successful load.
	 */
	private ArrayList<TagSelection> allItems;
	/**
	 * The shown subset of allItems. It shares item objects with allItems, so selection flags set
	 * through it also change allItems.
	 */
	private ArrayList<TagSelection> displayItems;
	/**
	 * The last applied, trimmed keyword; empty means no filter.
	 */
	private String searchKeyword = "";
	private CommodityUnit selectedUnit;
    private ArrayList<CommodityUnit> unitList;

	public UnitSelectPresenter(TagView view) {
		attachView(view);
		unitRepository = new CommodityApiProxy();
		displayItems = new ArrayList<TagSelection>();
	}

	@Override
	public void setSelectedUnit(CommodityUnit selectedUnit) {
		this.selectedUnit = selectedUnit;
	}

    @Override
    public void setUnitList(ArrayList<CommodityUnit> unitList) {
    }

    @Override
	public void loadData() {
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				getView().showLoading3();
			}
		});
		ThreadPools.getCachedExecutor().execute(new Runnable() {
			@Override
			public void run() {
				unitRepository.getTags(new DataCallback<List<CommodityUnit>>() {
					@Override
					public void onSuccess(List<CommodityUnit> data) {
						// Rebuilt from scratch on every load, so a reload replaces the earlier
						// items.
						if(allItems == null) {
							allItems = new ArrayList<TagSelection>();
						}
						allItems.clear();
						if(!CollectionUtils.isEmpty(data)) {
							for(CommodityUnit unit : data) {
								allItems.add(new TagSelection(unit));
							}
						}
                        if(!CollectionUtils.isEmpty(unitList)) {
                            for(TagSelection item : allItems) {
                                CommodityUnit unit = (CommodityUnit)item.getTag();
                                for(CommodityUnit banUnit : unitList) {
                                    // Each item whose id matches any unitList entry gets the
                                    // R.string.yixuanze suffix; every other item has its
                                    // suffix cleared.
                                    if(unit.getId().equals(banUnit.getId())) {
                                        item.setAppendStr("("+ ResourceHelper.getString2(R.string.yixuanze)+")");
                                        break;
                                    } else {
                                        item.setAppendStr(null);
                                    }
                                }
                            }
                        }

						// Matches each unit's getId against the selected unit's getUnitId. With no
						// preset unit, the flags are left as TagSelection creates them.
						if(selectedUnit != null) {
							for(TagSelection item : allItems) {
								CommodityUnit unit = (CommodityUnit) item.getTag();
								if(unit.getId().equals(selectedUnit.getUnitId())) {
									item.setSelected(true);
								} else {
									item.setSelected(false);
								}
							}
						}
						displayItems.clear();
						displayItems.addAll(allItems);
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().hideLoading3();
								getView().showUnits(displayItems);
								// Puts the current keyword back in the view, while the
								// displayItems shown here are the full, unfiltered list.
								getView().setSearchText(searchKeyword);
							}
						});
					}

					@Override
					public void onFailure(int errCode, final String errMsg) {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().hideLoading3();
								ToastUtils.showToast(getActivity(), errMsg);
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void onConfirm() {
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				// Confirm opens unit management rather than returning a selection.
				getView().openUnitManage();
			}
		});
	}

	@Override
	public void onItemSelected(final int index) {
		// Single select: only the tapped index is flagged and every other shown item is cleared.
		// Indexes refer to displayItems, the filtered list.
		for(int i = 0;i < displayItems.size();i++) {
			TagSelection item = displayItems.get(i);
			if(i == index) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				getView().showUnits(displayItems);
			}
		});
		notifySelected();
	}

	/**
	 * Returns the unit of the first flagged shown item, or null when no shown item is flagged, for
	 * example after a search hides the flagged one.
	 */
	public void notifySelected() {
		for(TagSelection item : displayItems) {
			if(item.isSelected()) {
				CommodityUnit unit = (CommodityUnit)item.getTag();
				getView().finishWithUnit(unit);
				return;
			}
		}
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				getView().finishWithUnit(null);
			}
		});
	}

	@Override
	public void onSearch(String keyword) {
		// Skips the work when the keyword equals the current one, and null or empty text resets to
		// the full list. The match is a case-sensitive substring test on each item's showing tag,
		// so "kg" matches "kg box" but not "KG".
		if(!searchKeyword.equals(keyword)) {
			if(TextUtils.isEmpty(keyword)) {
				searchKeyword = "";
			} else {
				keyword = keyword.trim();
				searchKeyword = keyword;
			}
			if(TextUtils.isEmpty(searchKeyword)) {
				displayItems.clear();
				displayItems.addAll(allItems);
			} else {
				displayItems.clear();
				for(TagSelection item : allItems) {
					if(item.getTag().getShowingTag().contains(keyword)) {
						displayItems.add(item);
					}
				}
			}

			postToMainThread(new Runnable() {
				@Override
				public void run() {
					getView().showUnits(displayItems);
				}
			});
		}
	}

}
