/*
 * Backs the freight settings screen: it loads the settings on a pool thread, keeps them in
 * freightData, and writes each user edit straight into that object until onSave sends it back.
 * Each rule (basis) row is addressed by its list index. Five DuplicateChecker instances show, hide
 * or refresh a per-row hint for the area, initial amount, initial freight, continue amount and
 * continue freight fields. Edit callbacks parse the text, store the value, and refresh the row's
 * other hints. onSave validates every row before the save call. View updates are posted with
 * postToMainThread, and freightData stays null until loadData succeeds, so edits and saves rely on
 * a successful load having happened first.
 */
package com.talnodex.commodity.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.entity.FreightSettings;
import com.talnodex.commodity.entity.FreightTemplate;
import com.talnodex.commodity.util.CommodityHints;
import com.talnodex.commodity.view.PriceTableView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreightSettingPresenter extends BasePresenter<PriceTableView> implements PriceTableView.PriceTablePresenter {

	/**
	 * Settings being edited. It is set when the load succeeds, changed in place by the setters
	 * below, and passed, cast to FreightSettings, to the save call.
	 */
	private FreightSetting freightData;
	/**
	 * Each checker's message joins a field label resource with a shared suffix resource. A hint
	 * view is given to it per row index through bindHintView, and showHint, hideHint and
	 * refreshHint later take that same row index.
	 */
	private CommodityHints.DuplicateChecker areaHint = new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.jifeidiqu) +  ResourceHelper.getString2(R.string.bunengweikong));
	private CommodityHints.DuplicateChecker initialAmountHint = new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.qisuanliang) +  ResourceHelper.getString2(R.string.bunengweikong));
	private CommodityHints.DuplicateChecker initialFreightHint = new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.yunfei) +  ResourceHelper.getString2(R.string.bunengweikong));
	private CommodityHints.DuplicateChecker continueAmountHint = new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.xujian) +  ResourceHelper.getString2(R.string.bunengweikong));
	private CommodityHints.DuplicateChecker continueFreightHint = new CommodityHints.DuplicateChecker(ResourceHelper.getString2(R.string.xuyunfei) +  ResourceHelper.getString2(R.string.bunengweikong));
	private CommerceApi freightRepository;
	private CommodityApi commodityRepository;
	/**
	 * Maps a row index to the TextView that shows that row's area names. onSelectArea fills it so
	 * that onAreasChanged can update the text, and a later bind for the same index replaces the
	 * earlier view.
	 */
	private HashMap<Integer, TextView> areaTextViews = new HashMap<Integer, TextView>();
	/**
	 * Commodity settings read during the load. While this is null, weight-based freight stays
	 * allowed.
	 */
	private CommoditySettings commodityConfig;

	/**
	 * Attaches the view and creates both API proxies; nothing is loaded until loadData.
	 */
	public FreightSettingPresenter(PriceTableView view) {
		attachView(view);
		freightRepository = new CommerceApiProxy();
		commodityRepository = new CommodityApiProxy();
	}

	@Override
	public void loadData() {
		// Shows the loading state before the background load; loadFreightData hides it again on
		// both success and failure.
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				getView().showLoading3();
			}
		});
		loadFreightData();
	}

	private void loadFreightData() {
		// The config cache read and the getExport request both start on a cached pool thread, not
		// the caller's thread.
		ThreadPools.getCachedExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// 加载商品配置
				commodityConfig = PurchaseSaleCache.getCommodityConfig();

				freightRepository.getExport(new DataCallback<FreightSettings>() {
					@Override
					public void onSuccess(FreightSettings data) {
						// Region rows arrive with their areas in FreightTemplate form. They are
						// converted into setting areas here, before freightData is set, so
						// validation, the region picker and the save all see the converted lists.
						// The cast requires each non-currency row to be a FreightTemplate.
						ArrayList<FreightSetting.FreightSettingBasis> list = data.getFreightSettingBasis();
						for (FreightSetting.FreightSettingBasis item : list) {
							if (!item.isCurrencyFreightBasis()) {
								// 该模式为地区运费模式，需要赋值
								ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> areas
                                        = FreightTemplate.convertAreaItemToSettingArea(((FreightTemplate) item).getArea());
								item.setFreightSettingBasisAreas(areas);
							}
						}
						// Assigned before the UI post, so edits made after showRules already find
						// the loaded data.
						freightData = data;
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().hideLoading3();
								getView().showFreightConfig(data);
								ArrayList<FreightSetting.FreightSettingBasis> basisList = data.getFreightSettingBasis();
								getView().showRules(basisList);
								// The weight basis stays visible when no commodity config was
								// cached.
								getView().setWeightBasisVisible(commodityConfig == null ? true : commodityConfig.isEnableCommodityWegith());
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
	public void onSave() {
        /* freeFreightBase 为「免费运费订单金额」 */
		if(freightData.isEnableFreight() && freightData.isEnableFreeFreight() && freightData.getFreeFreightBase() <= 0) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(getActivity(), ResourceHelper.getString2(R.string.qingshurumianyunfeidingdanjine));
				}
			});
			return;
		}
		if(freightData.isEnableFreight()) {
			// 当设置了运费时验证运费规则
			List<FreightSetting.FreightSettingBasis> basisList = freightData.getFreightSettingBasis();
			// An empty rule list skips row validation and goes straight to the save.
			if(!CollectionUtils.isEmpty(basisList)) {
				boolean verify = true;
				// Walks from the last basis down and validates every basis, so each failing
				// basis shows all of its own hints.
				for (int i = basisList.size() - 1; i >= 0; i--) {
					final int index = i;
					FreightSetting.FreightSettingBasis basis = basisList.get(index);
					verify = validateBasis(index, basis) && verify;
				}
				if(!verify) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(getActivity(), ResourceHelper.getString2(R.string.wanshanbitianxinxi));
						}
					});
					return;
				}
			}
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
			    /* 记录当前备份的地区以便还原 */
                HashMap<Integer, ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea>> areaBackup = new HashMap<>();
                ArrayList<FreightSetting.FreightSettingBasis> basisList = freightData.getFreightSettingBasis();
                for (int i = 0; i < basisList.size(); i++) {
                    areaBackup.put(i, basisList.get(i).getFreightSettingBasisAreas());
                }
				// The same freightData object is sent. Success closes the screen; failure restores
				// the areas and keeps the screen open with the error message.
				freightRepository.removeExport((FreightSettings) freightData, new SimpleCallback() {
					@Override
					public void onDone() {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().hideLoading3();
								getView().closeView();
							}
						});
					}

					@Override
					public void onFailure(int errCode, final String errMsg) {
					    // 还原备份的地区
                        ArrayList<FreightSetting.FreightSettingBasis> basisList = freightData.getFreightSettingBasis();
                        for(int i = 0; i < basisList.size(); i++) {
                            basisList.get(i).setFreightSettingBasisAreas(areaBackup.get(i));
                        }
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

	/**
	 * Checks every field of one row without stopping at the first failure, posts one hint per
	 * failing field, and returns false if any field failed. The area check applies only to region
	 * rows, so a currency row passes with no areas. Amounts and freights must each be above 0, so
	 * an empty field, which is stored as 0, fails.
	 */
	private boolean validateBasis(final int index, FreightSetting.FreightSettingBasis basis) {
		boolean verify = true;
		// 按生意地区设置运费需要验证是否选择了地区
		if(!basis.isCurrencyFreightBasis() && CollectionUtils.isEmpty(basis.getFreightSettingBasisAreas())) {
			verify = false;
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					areaHint.showHint(index);
				}
			});
		}
		// 验证起算数
		if(basis.getFreightSettingInitialAmount() <= 0) {
			verify = false;
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					initialAmountHint.showHint(index);
				}
			});
		}
		// 验证运费
		if(basis.getFreightSettingInitialFreight() <= 0) {
			verify = false;
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					initialFreightHint.showHint(index);
				}
			});
		}
		// 验证续件数
		if(basis.getFreightSettingContinueAmount() <= 0) {
			verify = false;
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					continueAmountHint.showHint(index);
				}
			});
		}
		// 验证续运费
		if(basis.getFreightSettingContinueFreight() <= 0) {
			verify = false;
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					continueFreightHint.showHint(index);
				}
			});
		}
		return verify;
	}

	@Override
	public void toggleEnableFreight() {
		// Flips the stored flag, then pushes the new state to the view.
		freightData.setEnableFreight(!freightData.isEnableFreight());
		postToMainThread(new Runnable() {
			@Override
			public void run() {
				getView().setFreightEnabled(freightData.isEnableFreight());
			}
		});
	}

	@Override
	public void setFreeFreightEnabled(boolean enabled) {
		// Only stores the flag; onSave reads it together with the free freight base.
		freightData.setEnableFreeFreight(enabled);
	}

	@Override
	public void setFreeFreightBase(String base) {
		// Empty text, or text Float.valueOf rejects, leaves 0. For example, "abc" stores 0 and
		// "12.5" stores 12.5.
		float amount = 0;
		try {
			if (!TextUtils.isEmpty(base)) {
				amount = Float.valueOf(base);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		freightData.setFreeFreightBase(amount);
	}

	@Override
	public void setFreightByAmount() {
		// Switches and redraws only when the basis is not already by amount.
		if(!freightData.isFreightBasisAsAmount()) {
			freightData.setFreightBasisAsAmount();
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					getView().setFreightBasisAmount(true);
				}
			});
		}
	}

	@Override
	public void setFreightByWeight() {
		// When the cached config disables commodity weight, a request for weight falls back to
		// amount and the view is set back to amount. With no cached config, weight is allowed.
		if(commodityConfig != null && !commodityConfig.isEnableCommodityWegith()) {
			freightData.setFreightBasisAsAmount();
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					getView().setFreightBasisAmount(true);
				}
			});
		} else {
			if(!freightData.isFreightBasisAsWeight()) {
				freightData.setFreightBasisAsWeight();
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						getView().setFreightBasisAmount(false);
					}
				});
			}
		}
	}

	@Override
	public void onSelectArea(final TextView areaView, final int index, TextView hintView) {
		// Only region rows open the picker; taps on currency rows are ignored.
		if(!freightData.getFreightSettingBasis().get(index).isCurrencyFreightBasis()) {
			// Rebinds the row's area view and drops any earlier one. With a null view, the row
			// gets no entry, so onAreasChanged updates no text for it.
			if(areaTextViews.containsKey(index)) {
				areaTextViews.remove(index);
			}
			if(areaView != null) {
				// 加入以便后续进行视图更新
				areaTextViews.put(index, areaView);
			}
			areaHint.bindHintView(hintView, index);
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					// Gathers the areas already taken by the other region rows and passes them
					// apart from this row's own selection. For example, if rows 1 and 2 hold areas
					// A and B, the picker for row 1 gets others [B] and current [A].
					final ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> areas = new ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea>();
					final List<FreightSetting.FreightSettingBasis> basis = freightData.getFreightSettingBasis();
					for(int i = 0;i < basis.size();i++) {
						if(i != index && !basis.get(i).isCurrencyFreightBasis()) {
							FreightSetting.FreightSettingBasis item = basis.get(i);
							if(!CollectionUtils.isEmpty(item.getFreightSettingBasisAreas())) {
								areas.addAll(item.getFreightSettingBasisAreas());
							}
						}
					}
					getView().showRegionPicker(index, areas, basis.get(index).getFreightSettingBasisAreas());
				}
			});
		}
	}

	@Override
	public void onAreasChanged(final int basisIndex, ArrayList<FreightSetting.FreightSettingBasis.FreightSettingArea> areas) {
		// Stores the picker's result for the row, then clears its show area. The cast requires the
		// row to be a FreightTemplate.
		freightData.getFreightSettingBasis().get(basisIndex).setFreightSettingBasisAreas(areas);

        ((FreightTemplate)freightData.getFreightSettingBasis().get(basisIndex)).setShowArea(null);

		// 更新地区名称显示
		if(areaTextViews.containsKey(basisIndex)) {
			final TextView areaView = areaTextViews.get(basisIndex);
			if(areaView == null) {
				return;
			}
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					areaView.setText(freightData.getFreightSettingBasis().get(basisIndex).getFreightSettingBasisAreasAsString());
				}
			});
		}
		// A non-empty selection hides the area hint and refreshes the row's other four hints. An
		// empty selection changes no hint.
		if(!CollectionUtils.isEmpty(areas)) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					areaHint.hideHint(basisIndex);
					initialAmountHint.refreshHint(basisIndex);
					initialFreightHint.refreshHint(basisIndex);
					continueAmountHint.refreshHint(basisIndex);
					continueFreightHint.refreshHint(basisIndex);
				}
			});
		}
	}

	@Override
	public void onInitialAmountChanged(final int position, String amountText, final TextView hintView) {
		// Positions past the end of the rule list are ignored.
		if(position < freightData.getFreightSettingBasis().size()) {
			final int amount;
			try {
				if(TextUtils.isEmpty(amountText)) {
					amount = 0;
				} else {
					// Decimal text is truncated toward zero: "2.7" stores 2, and "-0.5" becomes 0
					// and passes the negative check. Text that Float.valueOf rejects shows the
					// toast and stores nothing.
					amount = (int)Float.valueOf(amountText).floatValue();
				}
				if(amount < 0) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(getActivity(), R.string.qingshuruzhengzhengshu);
						}
					});
					return;
				}
			} catch (Exception e) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(getActivity(), R.string.qingshuruzhengzhengshu);
					}
				});

				return;
			}
			initialAmountHint.bindHintView(hintView, position);
			// Empty text is stored as 0 and shows the hint, so the row later fails validateBasis.
			if(TextUtils.isEmpty(amountText)) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						initialAmountHint.showHint(position);
					}
				});

			} else {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						initialAmountHint.hideHint(position);
					}
				});
			}
			freightData.getFreightSettingBasis().get(position).setFreightSettingInitialAmount(amount);
			// Refreshes the row's other four hints after the new value is stored.
			if(amount >= 0) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						areaHint.refreshHint(position);
						initialFreightHint.refreshHint(position);
						continueAmountHint.refreshHint(position);
						continueFreightHint.refreshHint(position);
					}
				});
			}
		}
	}

	@Override
	public void onInitialFreightChanged(final int position, String freightText, final TextView view) {
		// Positions past the end of the rule list are ignored.
		if(position < freightData.getFreightSettingBasis().size()) {
			final float freight;
			try {
				if(TextUtils.isEmpty(freightText)) {
					freight = 0;
				} else {
					freight = Float.valueOf(freightText);
				}
				// Allows at most one digit after the point in Float.toString form. 12 gives "12.0"
				// and 12.5 gives ".5", so both pass; 12.55 gives ".55", of length 3, and is
				// rejected. Values printed in exponent form, such as "1.0E7", are rejected as
				// well.
				String freightStr = freight+"";
				if(freightStr.contains(".")) {
					String decimal = freightStr.substring(freightStr.indexOf("."));
					if(decimal.length() > 2) {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast(getActivity(), R.string.qingshuruzhengshu);
							}
						});

						return;
					}
				}
			} catch (Exception e) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(getActivity(), R.string.qingshuruzhengshu);
					}
				});

				return;
			}
			// Negative freight only shows the toast, leaving the row's earlier value in place.
			if(freight < 0) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(getActivity(), R.string.qingshuruzhengshu);
					}
				});
			} else {
				initialFreightHint.bindHintView(view, position);
				if(TextUtils.isEmpty(freightText)) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							initialFreightHint.showHint(position);
						}
					});
				} else {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							initialFreightHint.hideHint(position);
						}
					});

				}
				freightData.getFreightSettingBasis().get(position).setFreightSettingInitialFreight(freight);
				if(freight >= 0) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							areaHint.refreshHint(position);
							initialAmountHint.refreshHint(position);
							continueAmountHint.refreshHint(position);
							continueFreightHint.refreshHint(position);
						}
					});
				}
			}
		}
	}

	@Override
	public void onContinueAmountChanged(final int position, String amountText, final TextView hintView) {
		// Same parsing, truncation and hint flow as onInitialAmountChanged, applied to the
		// continue amount.
		if(position < freightData.getFreightSettingBasis().size()) {
			final int amount;
			try {
				if(TextUtils.isEmpty(amountText)) {
					amount = 0;
				} else {
					amount = (int)Float.valueOf(amountText).floatValue();
				}
				if(amount < 0) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(getActivity(), R.string.qingshuruzhengzhengshu);
						}
					});
					return;
				}
			} catch (Exception e) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(getActivity(), R.string.qingshuruzhengzhengshu);
					}
				});

				return;
			}
			continueAmountHint.bindHintView(hintView, position);
			if(TextUtils.isEmpty(amountText)) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						continueAmountHint.showHint(position);
					}
				});

			} else {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						continueAmountHint.hideHint(position);
					}
				});

			}
			freightData.getFreightSettingBasis().get(position).setFreightSettingContinueAmount(amount);
			if(amount >= 0) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						areaHint.refreshHint(position);
						initialAmountHint.refreshHint(position);
						initialFreightHint.refreshHint(position);
						continueFreightHint.refreshHint(position);
					}
				});
			}
		}
	}

	@Override
	public void onContinueFreightChanged(final int position, String freightText, final TextView view) {
		// Same parsing, one-decimal check and hint flow as onInitialFreightChanged, applied to the
		// continue freight.
		if(position < freightData.getFreightSettingBasis().size()) {
			final float freight;
			try {
				if(TextUtils.isEmpty(freightText)) {
					freight = 0;
				} else {
					freight = Float.valueOf(freightText);
				}
				String freightStr = freight+"";
				if(freightStr.contains(".")) {
					String decimal = freightStr.substring(freightStr.indexOf("."));
					if(decimal.length() > 2) {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast(getActivity(), R.string.qingshuruzhengshu);
							}
						});

						return;
					}
				}
			} catch (Exception e) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(getActivity(), R.string.qingshuruzhengshu);
					}
				});

				return;
			}
			// Negative freight only shows the toast, leaving the row's earlier value in place.
			if(freight < 0) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(getActivity(), R.string.qingshuruzhengshu);
					}
				});

			} else {
				continueFreightHint.bindHintView(view, position);
				if(TextUtils.isEmpty(freightText)) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							continueFreightHint.showHint(position);
						}
					});

				} else {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							continueFreightHint.hideHint(position);
						}
					});
				}
				freightData.getFreightSettingBasis().get(position).setFreightSettingContinueFreight(freight);
				if(freight >= 0) {
					postToMainThread(new Runnable() {
						@Override
						public void run() {
							areaHint.refreshHint(position);
							initialAmountHint.refreshHint(position);
							initialFreightHint.refreshHint(position);
							continueAmountHint.refreshHint(position);
						}
					});
				}
			}
		}
	}

	@Override
	public void onDeleteBasis(final int index) {
		// Only region rows can be deleted, and only after the dialog's right button confirms. The
		// list is then redrawn from freightData.
		if(!freightData.getFreightSettingBasis().get(index).isCurrencyFreightBasis()) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					new TwoButtonDialog(getActivity())
							.setContentText(R.string.shanchuzhezujifeiguize)
							.setLeftButtonText(R.string.quxiao)
							.setRightButtonText(R.string.shanchu)
							.setRightClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Uses the index captured when the dialog was opened.
									freightData.remove(index);
									postToMainThread(new Runnable() {
										@Override
										public void run() {
											getView().showRules(freightData.getFreightSettingBasis());
										}
									});
								}
							})
							.setRightButtonTextColor(Color.parseColor("#e15151"))
							.show();
				}
			});
		}
	}

	@Override
	public void addBasis() {
		// 添加按地区计费运费模板，设置为按地区计费，不为内置计费类型
		if(null != freightData) {
			// New rows are FreightTemplate instances marked non-currency, which the cast in
			// onAreasChanged and the region-only branches rely on.
			FreightSetting.FreightSettingBasis newBasis = new FreightTemplate();
			newBasis.setAsCurrency(false);
			ArrayList<FreightSetting.FreightSettingBasis> basisList = freightData.getFreightSettingBasis();
			basisList.add(newBasis);
			freightData.setFreightSettingBasis(basisList);
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					getView().showRules(freightData.getFreightSettingBasis());
				}
			});
		}
	}

}
