/*
 * Builds the ordered list of filter widgets for the order list and turns the user's filter
 * selections back into an OrderFilter. Both directions depend on one shared positional layout:
 * buildFilterItems gives each widget a running index, parseFilter reads the result map with the
 * same sequence of indices, and syncFilterSelection reaches the order status widget by its fixed
 * position. Two fields captured at construction decide which optional widgets exist: the
 * department and sales-person pair, and the brand widget. Because build and parse test the same
 * fields, the slots they produce and consume stay aligned.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commonfilters.entity.DepartmentFilterWrap;
import com.talnodex.commonfilters.entity.EmployeeWithoutOrgnizationFilterWrap;
import com.talnodex.commonfilters.entity.BaseFilterView;
import com.talnodex.commonfilters.entity.ChoiceGridFilter;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.DepartmentFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterView2;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.commonfilters.entity.ShowCheckedEmployeeFilterData;
import com.talnodex.commonfilters.entity.SingleTextFilter;
import com.talnodex.commonfilters.entity.TextFilter;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.TimeChooseFilterPlusData;
import com.talnodex.commonfilters.entity.TimeChooseFilterPlusView;
import com.talnodex.commonfilters.treeselect.TreeSelectFilterResult;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.enums.DeliveryStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.OutboundStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.PaymentStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.PromotionFlag;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderListFilterHelper {

	/**
	 * Captured once when the helper is created. The brand slot is both added and parsed only when
	 * this is true, so the two stay aligned even if the configuration changes afterwards.
	 */
	boolean commodityBrandEnabled = PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand();

	private final CustomerTypeCache customerDataManager = CustomerTypeCache.getInstance();
	/**
	 * True when the user holds order scopes beyond themselves. In that case the department and
	 * sales-person widgets are left out, and parseFilter skips reading their two slots.
	 */
	private boolean hasOrderAuthority = AuthorityManager.getInstance().hasScopeOutsideSelf("F_PSI_ORDER");

	OrderListFilterHelper() {

	}

	public ArrayList<FilterData> buildFilterItems() {

		ArrayList<FilterData> filters = new ArrayList<FilterData>();

		// Each widget's index is its position in the list and its key in the result map.
		// Unconditional widgets take 0 to 11. If hasOrderAuthority is true, owner is 12, order
		// method 13, category 14 and brand 15. If it is false, department is 12, sales person 13,
		// owner 14, order method 15, category 16 and brand 17.
		int index = 0;
		FilterData filterOrderNumber = createOrderNumberItem(index++);
		filters.add(filterOrderNumber);

		FilterData filterOrderTime = createOrderTimeItem(index++);
		filters.add(filterOrderTime);

		FilterData filterDeliveryTime = createDeliveryTimeItem(index++);
		filters.add(filterDeliveryTime);

		FilterData filterCustomerName = createCustomerNameItem(index++);
		filters.add(filterCustomerName);

		FilterData filterCustomerCategory = createCustomerCategoryItem(index++);
		filters.add(filterCustomerCategory);

		FilterData filterReceiverInfo = createReceiverInfoItem(index++);
		filters.add(filterReceiverInfo);

		FilterData filterCommodityInfo = createCommodityInfoItem(index++);
		filters.add(filterCommodityInfo);

		// The status grid and the four status and type lists that follow all set showBottomLine to
		// false.
		ChoiceGridFilter filterOrderStatus = createOrderStatusItem(index++);
		filterOrderStatus.setShowBottomLine(false);
		filters.add(filterOrderStatus);

		ListFilterData filterWarehouseStatus = createWarehouseStatusItem(index++);
		filterWarehouseStatus.setShowBottomLine(false);
		filters.add(filterWarehouseStatus);

		ListFilterData filterShippingStatus = createShippingStatusItem(index++);
		filterShippingStatus.setShowBottomLine(false);
		filters.add(filterShippingStatus);

		ListFilterData filterPayStatus = createPayStatusItem(index++);
		filterPayStatus.setShowBottomLine(false);
		filters.add(filterPayStatus);

		ListFilterData filterOrderType = createOrderTypeItem(index++);
		filterOrderType.setShowBottomLine(false);
		filters.add(filterOrderType);

		// Inserting these two widgets shifts every later index by two. parseFilter tests the same
		// condition before reading them.
		if (!hasOrderAuthority) {
			FilterData filterDepartment = createDepartmentItem(index++);
			filters.add(filterDepartment);

			FilterData filterSalesPerson = createSalesPersonItem(index++);
			filters.add(filterSalesPerson);
		}

		FilterData filterOwner = createOwnerItem(index++);
		filters.add(filterOwner);

		FilterData filterOrderMethod = createOrderMethodItem(index++);
		filters.add(filterOrderMethod);

		FilterData filterClassification = createCategoryItem(index++);
		filters.add(filterClassification);

		// The brand widget is always last, so leaving it out shifts no other index.
		if (commodityBrandEnabled) {
			MultiChooseFilterData filterBrand = createBrandItem(index++);
			filterBrand.setShowBottomLine(false);
			filters.add(filterBrand);
		}

		return filters;
	}

	private FilterData createCategoryItem(int index) {
		// Category widget; parseCommodityTypeIds expects its result slot to hold a List of
		// GoodsCategory.
		GoodsCategoryFilterData f = new GoodsCategoryFilterData(index);
		f.setSelectTitle(ResourceHelper.getString2(R.string.shangpinfenlei));
		f.setDefaultSelectText(ResourceHelper.getString2(R.string.qingxuanze));
		return f;
	}

	private MultiChooseFilterData createBrandItem(int index) {
		MultiChooseFilterData f = new MultiChooseFilterData();
		f.setMultiable(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.shangpinpinpai));

		// Options are filled only while the commodity configuration still reports brands as
		// enabled. Otherwise the widget gets an empty option list. Each brand id becomes the
		// option code, which parseCommodityBrandIds parses back into a Long.
		List<ListFilterData.FilterItem> items = new ArrayList<ListFilterData.FilterItem>();
		if (PurchaseSaleCache.getCommodityConfig().isEnableCommodityBrand()) {
			List<CommodityBrand> brands = PurchaseSaleCache.getCommodityBrands();
			for (CommodityBrand commodityBrand : brands) {
				ListFilterData.FilterItem filterItem = new ListFilterData.FilterItem();
				filterItem.code = commodityBrand.getId();
				filterItem.name = commodityBrand.getName();
				items.add(filterItem);
			}
		}
		f.setItems(items);

		return f;
	}

	private FilterData createOrderNumberItem(int index) {
		TextFilter f = new TextFilter();
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.dingdanhao));
		f.setHint(ResourceHelper.getString2(R.string.qingshurudanhao));
		return f;
	}

	private FilterData createOrderTimeItem(int index) {
		DateRangeFilter f = new DateRangeFilter();
		f.setTitle(ResourceHelper.getString2(R.string.xiadanshijian));
		// Both timestamps start at 0L. The chosen range is read back in parseFilter through
		// TimeChooseFilterView.
		f.setStartTimeStamp(0L);
		f.setEndTimeStamp(0L);
		f.setIndex(index);
		return f;
	}

	private FilterData createDeliveryTimeItem(int index) {
		String title = ResourceHelper.getString2(R.string.jiaohuoshijian);

		// Both future and past dates may be chosen. The selection comes back through
		// TimeChooseFilterPlusView as a DateRange.
		return TimeChooseFilterPlusData.TimeChooseFilterPlusDataBuilder
						.create(title, index)
						.chooseFutureable(true)
						.chooseHistoryable(true)
						.chooseFilterItems(1, 2, 4)
						.build();
	}

	private FilterData createCustomerNameItem(int index) {
		TextFilter f = new TextFilter();
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.kehumingchen));
		f.setHint(ResourceHelper.getString2(R.string.qingshurukehumingcheng));
		return f;
	}

	private ChoiceGridFilter createOrderStatusItem(int index) {
		// Multiple statuses may be selected. This widget's reverse item is what
		// syncFilterSelection checks when no status is chosen.
		ChoiceGridFilter f = new ChoiceGridFilter(ResourceHelper.getString2(R.string.quanbu), null);
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.dingdanzhuangtai));

		// Offers only the statuses from getAvailableStatuses, not every enum value. Each option
		// carries the status code, and parseFilter maps it back with OrderStatus.fromCode.
		List<OrderStatus> statuses = OrderStatus.getAvailableStatuses();
		List<ChoiceGridFilter.ChoiceItem> items = CollectionUtils.convert(statuses, new CollectionUtils.Converter<OrderStatus, ChoiceGridFilter.ChoiceItem>() {
			@Override
			public ChoiceGridFilter.ChoiceItem convert(int index, OrderStatus orderStatus) {
				return new ChoiceGridFilter.ChoiceItem(orderStatus.getName(), orderStatus.getCode());
			}
		});

		f.setItems(items);
		return f;
	}

	private FilterData createOrderMethodItem(int index) {
		ListFilterData f = new ListFilterData();
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.xiadanfangshi));
		List<ListFilterData.FilterItem> items = new ArrayList<ListFilterData.FilterItem>();
		// The two option codes, "1" and "2", are hard-coded. parseFilter passes the selected codes
		// to setOrderCreateModes as plain strings without conversion.
		ListFilterData.FilterItem agentOrder = new ListFilterData.FilterItem("代下单", "1");
		items.add(agentOrder);
		ListFilterData.FilterItem clientOrder = new ListFilterData.FilterItem("客户自下单", "2");
		items.add(clientOrder);
		f.setItems(items);
		return f;
	}

	private FilterData createCustomerCategoryItem(int index) {
		ListFilterData f = new ListFilterData();
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.kehufenlei));
		List<ListFilterData.FilterItem> items = new ArrayList<ListFilterData.FilterItem>();

		// Types come from the shared CustomerTypeCache singleton held in a field, so the options
		// reflect that cache at the time of building.
		List<CustomerType> customerTypes = customerDataManager.getAllTypes();
		// Null entries are skipped. The extra option with code "0" is appended only when at least
		// one type exists, so an empty or missing type list yields no options at all.
		if (!CollectionUtils.isEmpty(customerTypes)) {
			for (CustomerType type : customerTypes) {
				if (type != null) {
					ListFilterData.FilterItem item = new ListFilterData.FilterItem();
					item.code = type.getCode();
					item.name = type.getName();
					items.add(item);
				}
			}

			ListFilterData.FilterItem w = new ListFilterData.FilterItem();
			w.code = "0";
			w.name = "未分类";
			items.add(w);
		}

		f.setItems(items);
		return f;
	}

	private FilterData createReceiverInfoItem(int index) {
		TextFilter f = new TextFilter();
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.shouhuoxinxi));
		f.setHint(ResourceHelper.getString2(R.string.qingshurushouhuoren_shouhuodianhua_kehu));
		return f;
	}

	private FilterData createCommodityInfoItem(int index) {
		TextFilter f = new TextFilter();
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.shangpinxinxi));
		f.setHint(ResourceHelper.getString2(R.string.qingshurushangpinmingcheng__));
		return f;
	}


	private ListFilterData createWarehouseStatusItem(int index) {
		ListFilterData f = new ListFilterData();
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.chukuzhuangtai));

		// Unlike the order status grid, this widget and the three lists below offer every enum
		// value. Each code round-trips through that enum's findByCode or fromCode in parseFilter.
		List<ListFilterData.FilterItem> items = CollectionUtils.convertArray(OutboundStatus.values(), new CollectionUtils.Converter<OutboundStatus, ListFilterData.FilterItem>() {
			@Override
			public ListFilterData.FilterItem convert(int index, OutboundStatus status) {
				return new ListFilterData.FilterItem(status.getName(), status.getCode());
			}
		});

		f.setItems(items);
		return f;
	}

	private ListFilterData createShippingStatusItem(int index) {
		ListFilterData f = new ListFilterData();
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.fahuozhuangtai));

		List<ListFilterData.FilterItem> items = CollectionUtils.convertArray(DeliveryStatus.values(), new CollectionUtils.Converter<DeliveryStatus, ListFilterData.FilterItem>() {
			@Override
			public ListFilterData.FilterItem convert(int index, DeliveryStatus status) {
				return new ListFilterData.FilterItem(status.getName(), status.getCode());
			}
		});

		f.setItems(items);
		return f;
	}

	private ListFilterData createPayStatusItem(int index) {
		ListFilterData f = new ListFilterData();
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.fukuanzhuangtai));

		List<ListFilterData.FilterItem> items = CollectionUtils.convertArray(PaymentStatus.values(), new CollectionUtils.Converter<PaymentStatus, ListFilterData.FilterItem>() {
			@Override
			public ListFilterData.FilterItem convert(int index, PaymentStatus status) {
				return new ListFilterData.FilterItem(status.getName(), status.getCode());
			}
		});

		f.setItems(items);
		return f;
	}

	private ListFilterData createOrderTypeItem(int index) {
		ListFilterData f = new ListFilterData();
		f.setMultipleSelected(true);
		f.setIndex(index);
		f.setTitle(ResourceHelper.getString2(R.string.dingdanleixing));

		List<ListFilterData.FilterItem> items = CollectionUtils.convertArray(PromotionFlag.values(), new CollectionUtils.Converter<PromotionFlag, ListFilterData.FilterItem>() {
			@Override
			public ListFilterData.FilterItem convert(int index, PromotionFlag promotionFlag) {
				return new ListFilterData.FilterItem(promotionFlag.getName(), promotionFlag.getCode());
			}
		});

		f.setItems(items);
		return f;
	}

	private FilterData createDepartmentItem(int index) {
		String title = ResourceHelper.getString2(R.string.guishubumen);
		String checkBoxText = ResourceHelper.getString2(R.string.baohanzibumen);
		// Options come from the user's F_PSI_ORDER department scopes; see buildDepartmentOptions.
		List<DepartmentFilterData.DepartmentItem> items = buildDepartmentOptions();
		String selectorName = ResourceHelper.getString2(R.string.xuanzebumen);
		String defaultSelectorText = ResourceHelper.getString2(R.string.weixuanze);

		DepartmentFilterData f = new DepartmentFilterData(index);
		f.setTitle(title);
		// The include-sub checkbox starts checked. On parsing, its state becomes
		// departmentCodeIncludeSub and the penetrate flag.
		f.setChecked(true);
		f.setCheckBoxText(checkBoxText);
		f.setItems(items);
		f.setSelectorName(selectorName);
		f.setDefaultSelectorText(defaultSelectorText);
		// The scopes are fetched a second time here and attached to the widget as well as being
		// used to build the options.
		f.setScopes(AuthorityManager.getInstance().getScopes("F_PSI_ORDER"));
		return f;
	}

	private List<DepartmentFilterData.DepartmentItem> buildDepartmentOptions() {
		List<DepartmentFilterData.DepartmentItem> items = new ArrayList<DepartmentFilterData.DepartmentItem>();
		List<DeptScope> scopes = AuthorityManager.getInstance().getScopes("F_PSI_ORDER");
		// A single scope lists that department together with its sub-departments
		if (CollectionUtils.size(scopes) == 1) {
			// The parent comes first and its children from the department repository follow. For
			// example, one scope whose department has two children yields three options. If
			// OrgUtils does not know the code, no options are produced at all.
			String departmentCode = scopes.get(0).getDeptCode();
			Department department = OrgUtils.getDepartment(departmentCode);
			if (department != null) {
				items.add(new DepartmentFilterData.DepartmentItem(department.getCode(), department.getParentCode(), department.getName()));
				List<Department> childDepartments = DepartmentProviderFactory.createDepartmentRepository().getChildren(departmentCode);
				if (!CollectionUtils.isEmpty(childDepartments)) {
					for (Department d : childDepartments) {
						items.add(new DepartmentFilterData.DepartmentItem(d.getCode(), d.getParentCode(), d.getName()));
					}
				}
			}
		} else {
			// With several scopes, only each scope's own department is listed, without children,
			// and codes unknown to OrgUtils are dropped. With an empty scope list, the result is
			// empty.
			for (DeptScope deptScope : scopes) {
				Department department = OrgUtils.getDepartment(deptScope.getDeptCode());
				if (department != null) {
					items.add(new DepartmentFilterData.DepartmentItem(department.getCode(), department.getParentCode(), department.getName()));
				}
			}
		}
		return items;
	}

	private FilterData createSalesPersonItem(int index) {
		// Same widget type as the owner filter; only the checkbox and title texts differ.
		ShowCheckedEmployeeFilterData f = new ShowCheckedEmployeeFilterData(index);
		f.setCheckBoxText(ResourceHelper.getString2(R.string.wuguishuren));
		f.setTitle(ResourceHelper.getString2(R.string.yejiguishuren));
		f.setSelectText(ResourceHelper.getString2(R.string.xuanzerenyuan));
		f.setDefaultSelectText(ResourceHelper.getString2(R.string.qingxuanze));
		return f;
	}

	private FilterData createOwnerItem(int index) {
		ShowCheckedEmployeeFilterData f = new ShowCheckedEmployeeFilterData(index);
		f.setCheckBoxText(ResourceHelper.getString2(R.string.buxian));
		f.setTitle(ResourceHelper.getString2(R.string.zhidanren));
		f.setSelectText(ResourceHelper.getString2(R.string.xuanzerenyuan));
		f.setDefaultSelectText(ResourceHelper.getString2(R.string.qingxuanze));
		return f;
	}

	/**
	 * Reads the result map by integer key, following exactly the order buildFilterItems used.
	 * Adding, removing or reordering a widget there without the same change here would make every
	 * later slot land on the wrong field.
	 */
	public OrderFilter parseFilter(Map result) {
		int index = 0;

		OrderFilter filter = new OrderFilter();

		// 订单编号
		filter.setOrderNumber(SingleTextFilter.parse(result, index++));

		// 下单时间
		filter.setOrderTime(TimeChooseFilterView.parseFilterResult(result, index++));

		// 交货日期
		DateRange deliveryRange = TimeChooseFilterPlusView.parseFilterResult(result, index++);
		// A null range leaves both delivery date bounds unset on the filter.
		if (deliveryRange != null) {
			filter.setDeliveryDateStart(deliveryRange.startTime);
			filter.setDeliveryDateEnd(deliveryRange.endTime);
		}

		// 客户名称
		filter.setCustomerName(SingleTextFilter.parse(result, index++));

		// 客户类型
		filter.setCustomerLevels(ListFilterView2.parseFilterResult(result, index++));

		// 收货信息
		filter.setRecvInfo(SingleTextFilter.parse(result, index++));

		// 商品信息
		filter.setCommodityInfo(SingleTextFilter.parse(result, index++));

		// The status grid's slot is read through BaseFilterView. The predicate rejects null code
		// strings, which is what distinguishes this conversion from the plain convert calls below.
		List<String> states = BaseFilterView.parseFilterResult(result, index++);
		filter.setStatusList(CollectionUtils.convertFiltered(states, new CollectionUtils.Converter<String, OrderStatus>() {
			@Override
			public OrderStatus convert(int index, String s) {
				return OrderStatus.fromCode(s);
			}
		}, (CollectionUtils.CollectionFilter<String>) (position, s) -> s != null));

		// 仓库
		List<String> warehouseStates = ListFilterView2.parseFilterResult(result, index++);
		filter.setWarehouseOutStatusList(CollectionUtils.convert(warehouseStates, new CollectionUtils.Converter<String, OutboundStatus>() {
			@Override
			public OutboundStatus convert(int index, String s) {
				return OutboundStatus.findByCode(s);
			}
		}));


		// 发货信息
		List<String> shippingStates = ListFilterView2.parseFilterResult(result, index++);
		filter.setShippingStatusList(CollectionUtils.convert(shippingStates, new CollectionUtils.Converter<String, DeliveryStatus>() {
			@Override
			public DeliveryStatus convert(int index, String s) {
				return DeliveryStatus.findByCode(s);
			}
		}));

		// 支付状态
		List<String> paymentStates = ListFilterView2.parseFilterResult(result, index++);
		filter.setPayStatusList(CollectionUtils.convert(paymentStates, new CollectionUtils.Converter<String, PaymentStatus>() {
			@Override
			public PaymentStatus convert(int index, String s) {
				return PaymentStatus.fromCode(s);
			}
		}));

		// 订单类型
		List<String> promotionStates = ListFilterView2.parseFilterResult(result, index++);
		filter.setPromotionList(CollectionUtils.convert(promotionStates, new CollectionUtils.Converter<String, PromotionFlag>() {
			@Override
			public PromotionFlag convert(int index, String s) {
				return PromotionFlag.fromCode(s);
			}
		}));

		if (!hasOrderAuthority) {
			// 订单部分权限的筛选条件
			TreeSelectFilterResult departmentCheckedResult = DepartmentFilterWrap.parseFilterResult(result, index++);
			filter.setDepartmentCodes(departmentCheckedResult.getCodes());
			filter.setDepartmentCodeIncludeSub(departmentCheckedResult.isIncludeSub());
			// The penetrate flag mirrors the include-sub choice as "1" when true and "0" when
			// false.
			filter.setPenetrate(departmentCheckedResult.isIncludeSub() ? "1" : "0");


			TreeSelectFilterResult achieveOwnerResult = EmployeeWithoutOrgnizationFilterWrap.parse(result, index++);
			// The employee widget reports its checkbox through isIncludeSub, and that value is
			// stored as noAchieveOwner.
			filter.setNoAchieveOwner(achieveOwnerResult.isIncludeSub());
			filter.setAchieveOwnerCodes(achieveOwnerResult.getCodes());

		}

		//publisher
		TreeSelectFilterResult orderCreatorCodesResult = EmployeeWithoutOrgnizationFilterWrap.parse(result, index++);
		// Only the selected codes are used for the creator filter; the checkbox state from this
		// result is not read.
		filter.setOrderCreatorCodes(orderCreatorCodesResult.getCodes());

		List<String> orderCreateMode = ListFilterView2.parseFilterResult(result, index++);
		filter.setOrderCreateModes(orderCreateMode);

		// 商品种类
		filter.setCommodityTypeIds(parseCommodityTypeIds(result, index++));
		//商品品牌
		if (commodityBrandEnabled) {
			parseCommodityBrandIds(filter, result, index++);
		}
		return filter;
	}

	private List<Long> parseCommodityTypeIds(Map result, int index) {
		// An unchecked cast of the slot value to a List of GoodsCategory. Each code must be
		// numeric text, or Long.parseLong throws NumberFormatException.
		List<GoodsCategory> goodsCategoryCodes = (List<GoodsCategory>) result.get(index);
		return CollectionUtils.convert(goodsCategoryCodes, new CollectionUtils.Converter<GoodsCategory, Long>() {
			@Override
			public Long convert(int index, GoodsCategory s) {
				return Long.parseLong(s.getCode());
			}
		});
	}

	private void parseCommodityBrandIds(OrderFilter filter, Map result, int index) {
		// The slot must hold the selected FilterItem objects. Their codes are the brand ids set in
		// createBrandItem, and a non-numeric code makes Long.parseLong throw.
		List<ListFilterData.FilterItem> brandCodes = (List<ListFilterData.FilterItem>) result.get(index);
		filter.setCommodityBrandIds(CollectionUtils.convert(brandCodes, new CollectionUtils.Converter<ListFilterData.FilterItem, Long>() {
			@Override
			public Long convert(int index, ListFilterData.FilterItem filterItem) {
				return Long.parseLong(filterItem.code);
			}
		}));
	}

	/**
	 * Reapplies an OrderFilter's statuses to an already built widget list. Position 7 is the order
	 * status grid because the eight widgets before and including it are added unconditionally, so
	 * the optional department, sales-person and brand widgets never move it.
	 */
	public void syncFilterSelection(ArrayList<FilterData> items, OrderFilter input) {

		ChoiceGridFilter filterOrderStatus = (ChoiceGridFilter) items.get(7);
		// Builds the set of selected status codes so that checking each grid option is a set
		// lookup.
		final Set<String> statusCodes = CollectionUtils.toKeySet(input.getStatusList(), new CollectionUtils.KeyExtractor<OrderStatus, String>() {
			@Override
			public String getKey(OrderStatus orderStatus) {
				return orderStatus.getCode();
			}
		});

		List<ChoiceGridFilter.ChoiceItem> filterItems = filterOrderStatus.getItems();

		CollectionUtils.forEach(filterItems, new CollectionUtils.ItemOperator<ChoiceGridFilter.ChoiceItem>() {
			@Override
			public void operate(ChoiceGridFilter.ChoiceItem item, int index) {
				// Every option is overwritten, so an option checked earlier is cleared when its
				// status is missing from the input.
				item.isChecked = statusCodes.contains(item.code);
			}
		});

		// When the input carries no statuses, the grid's reverse item is checked so the widget
		// does not show an empty selection.
		if (CollectionUtils.isEmpty(statusCodes)) {
			filterOrderStatus.getReverseItem().isChecked = true;
		}
	}
}
