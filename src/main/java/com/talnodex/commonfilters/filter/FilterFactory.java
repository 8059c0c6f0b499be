/*
 * Maps each kind of filter data to the view that edits it, and routes activity results back to
 * filter views that opened another screen. createFilter runs a fixed chain of instanceof tests on
 * the data and builds the view for the first match, returning null when nothing matches.
 * dispatchActivityResult walks a similar chain on the view's type. Most of its branches pass the
 * result on only when the request code equals the view's own getRequestCode, while ListFilterView,
 * MutualFilterViewGroup and ScheduleFilterWrap receive every result unfiltered. Every view type it
 * handles is one createFilter can build.
 */
package com.talnodex.commonfilters.filter;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.commonfilters.entity.AddressFilterWrap;
import com.talnodex.commonfilters.entity.CustomerFollowerFilterWrap;
import com.talnodex.commonfilters.entity.CustomerSalesAreaFilterWrap;
import com.talnodex.commonfilters.entity.DepartmentFilterWrap;
import com.talnodex.commonfilters.entity.EmployeeFilterWrap;
import com.talnodex.commonfilters.entity.EmployeeWithoutOrgnizationFilterWrap;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterWrap;
import com.talnodex.commonfilters.entity.TimeChooseFilterPlusData;
import com.talnodex.commonfilters.entity.WareHouseFilterWrap;
import com.talnodex.commonfilters.entity.NumberFilterData;
import com.talnodex.commonfilters.entity.NumberFilterView;
import com.talnodex.commonfilters.entity.ChoiceFilterData;
import com.talnodex.commonfilters.entity.NumberFilterView2;
import com.talnodex.commonfilters.entity.OrganizationIntentData;
import com.talnodex.commonfilters.entity.OrganizationFilterWrap;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.entity.ScheduleFilterWrap;
import com.talnodex.commonfilters.entity.OrganizationIntentData2;
import com.talnodex.commonfilters.entity.OrganizationFilter;
import com.talnodex.commonfilters.entity.TextFilter;
import com.talnodex.commonfilters.entity.SingleTextFilter;
import com.talnodex.commonfilters.entity.KeywordFilterData;
import com.talnodex.commonfilters.entity.KeywordFilter;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.TimeChooseFilterPlusView;
import com.talnodex.commonfilters.entity.MultiSelectFilter;
import com.talnodex.commonfilters.entity.ChoiceGridFilter;
import com.talnodex.commonfilters.entity.BaseFilterView;
import com.talnodex.commonfilters.entity.CheckBoxFilterData;
import com.talnodex.commonfilters.entity.CheckBoxFilterView;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.commonfilters.entity.ListFilterView;
import com.talnodex.commonfilters.entity.IntentFilterData;
import com.talnodex.commonfilters.entity.IntentFilterView;
import com.talnodex.commonfilters.entity.NoFollowFilterData;
import com.talnodex.commonfilters.entity.SelectFilterData2;
import com.talnodex.commonfilters.entity.DepartmentFilterData;
import com.talnodex.commonfilters.entity.EmployeeFilterData;
import com.talnodex.commonfilters.entity.ShowCheckedEmployeeFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterView;
import com.talnodex.commonfilters.entity.GoodsCategoryFilterData;
import com.talnodex.commonfilters.entity.SingleChoiceFilterData;
import com.talnodex.commonfilters.entity.InputFilterView;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.IntentFilterView2;
import com.talnodex.commonfilters.entity.TimeFilterItem;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterView2;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.commonfilters.entity.CommonFilterView;
import com.talnodex.commonfilters.entity.MutualFilterData;
import com.talnodex.commonfilters.entity.MutualFilterViewGroup;
import com.talnodex.commonfilters.entity.SelectFilterData;

/**
 * Holds only static methods; nothing is stored between calls.
 */
public class FilterFactory {
  /**
   * The chain is tested top to bottom and the first match wins, so a data class that extends one
   * tested earlier gets the earlier branch's view. Reordering branches can change which view a
   * subclass receives.
   */
  public static FilterView createFilter(Activity context, FilterData fd) {
    if (fd instanceof SettingFilterData) {
      return new ListFilterView(context, (SettingFilterData) fd);
    } else if (fd instanceof CheckBoxFilterData) {
      return new CheckBoxFilterView(context, (CheckBoxFilterData) fd);
    } else if (fd instanceof ListFilterData) {
      return new ListFilterView2(context, (ListFilterData) fd);
    } else if (fd instanceof OrganizationIntentData2) {
      return new OrganizationFilter(context, (OrganizationIntentData2) fd);
    } else if (fd instanceof ActivityFilterData) {
      // The only branch that passes extra arguments: null in the second position and the data's
      // own getIndex().
      return new IntentFilterView2(context, null, (ActivityFilterData) fd, fd.getIndex());
    } else if (fd instanceof SingleChoiceFilterData) {
      return new InputFilterView(context, (SingleChoiceFilterData) fd);
    } else if (fd instanceof DateRangeFilter) {
      // TimeChooseFilterView is built here from DateRangeFilter and again further down from
      // TimeFilterItem, through separate constructors.
      return new TimeChooseFilterView(context, (DateRangeFilter) fd);
    } else if (fd instanceof OrganizationIntentData) {
      return new OrganizationFilterWrap(context, (OrganizationIntentData) fd);
    } else if (fd instanceof MutualFilterData) {
      return new MutualFilterViewGroup(context, (MutualFilterData) fd);
    } else if (fd instanceof ScheduleFilterData) {
      return new ScheduleFilterWrap(context, (ScheduleFilterData) fd);
    } else if (fd instanceof KeywordFilterData) {
      return new KeywordFilter(context, (KeywordFilterData) fd);
    } else if (fd instanceof TextFilter) {
      return new SingleTextFilter(context, (TextFilter) fd);
    } else if (fd instanceof NumberFilterData) {
      return new NumberFilterView(context, (NumberFilterData) fd);
    } else if (fd instanceof ChoiceFilterData) {
      return new NumberFilterView2(context, (ChoiceFilterData) fd);
    } else if (fd instanceof IntentFilterData) {
      return new IntentFilterView(context, (IntentFilterData) fd);
    } else if (fd instanceof DepartmentFilterData) {
      return new DepartmentFilterWrap(context, (DepartmentFilterData) fd);
    } else if (fd instanceof EmployeeFilterData) {
      return new EmployeeFilterWrap(context, (EmployeeFilterData) fd);
    } else if (fd instanceof ShowCheckedEmployeeFilterData) {
      return new EmployeeWithoutOrgnizationFilterWrap(context, (ShowCheckedEmployeeFilterData) fd);
    } else if (fd instanceof SelectFilterData) {
      return new AddressFilterWrap(context, (SelectFilterData) fd);
    } else if (fd instanceof GoodsCategoryFilterData) {
      return new GoodsCategoryFilterWrap(context, (GoodsCategoryFilterData) fd);
    } else if (fd instanceof TimeFilterItem) {
      return new TimeChooseFilterView(context, (TimeFilterItem) fd);
    } else if (fd instanceof SelectFilterData2) {
      return new CustomerSalesAreaFilterWrap(context, (SelectFilterData2) fd);
    } else if (fd instanceof MultiSelectFilter) {
      return new WareHouseFilterWrap(context, (MultiSelectFilter) fd);
    } else if (fd instanceof MultiChooseFilterData) {
      return new CommonFilterView(context, (MultiChooseFilterData) fd);
    } else if (fd instanceof ChoiceGridFilter) {
      return new BaseFilterView(context, (ChoiceGridFilter) fd);
    } else if (fd instanceof TimeChooseFilterPlusData) {
      return new TimeChooseFilterPlusView(context, (TimeChooseFilterPlusData) fd);
    } else if (fd instanceof NoFollowFilterData) {
      return new CustomerFollowerFilterWrap(context, (NoFollowFilterData) fd);
    } else {
      // A null fd fails every instanceof test and lands here too, so callers must handle a null
      // view for both null and unrecognised data.
      return null;
    }
  }

  /**
   * Forwards a result to filterView alone; a null view or a type not listed below is ignored
   * without error. As in createFilter, the first matching branch wins.
   */
  public static void dispatchActivityResult(int requestCode, int resultCode, Intent data, FilterView filterView) {
    if (filterView instanceof OrganizationFilter) {
      // Matching the view's own request code lets one result be offered to several filter views
      // while only the one that launched the screen reacts. Among the checked types,
      // OrganizationFilter is the only one given requestCode and resultCode as well as the Intent.
      if (requestCode == ((OrganizationFilter) filterView).getRequestCode()) {
        ((OrganizationFilter) filterView).onActivityResult(requestCode, resultCode, data);
      }
    } else if (filterView instanceof IntentFilterView2) {
      // This view and OrganizationFilterWrap below receive only the Intent; resultCode is not
      // passed on.
      if (requestCode == ((IntentFilterView2) filterView).getRequestCode()) {
        ((IntentFilterView2) filterView).onActivityResult(data);
      }
    } else if (filterView instanceof OrganizationFilterWrap) {
      if (requestCode == ((OrganizationFilterWrap) filterView).getRequestCode()) {
        ((OrganizationFilterWrap) filterView).onActivityResult(data);
      }
    } else if (filterView instanceof ListFilterView) {
      ((ListFilterView) filterView).onActivityResult(requestCode, resultCode, data);
    } else if (filterView instanceof MutualFilterViewGroup) {
      ((MutualFilterViewGroup) filterView).onActivityResult(requestCode, resultCode, data);
    } else if (filterView instanceof ScheduleFilterWrap) {
      ((ScheduleFilterWrap) filterView).onActivityResult(requestCode, resultCode, data);
    } else if (filterView instanceof IntentFilterView) {
      // The ListFilterView, MutualFilterViewGroup and ScheduleFilterWrap branches just above get
      // every result with no request-code check. From here on, each type is filtered by
      // getRequestCode again.
      if (requestCode == ((IntentFilterView) filterView).getRequestCode()) {
        ((IntentFilterView) filterView).onActivityResult(data);
      }
    } else if (filterView instanceof DepartmentFilterWrap) {
      // The department wrap and both employee wraps take only the Intent, like IntentFilterView.
      if (requestCode == ((DepartmentFilterWrap) filterView).getRequestCode()) {
        ((DepartmentFilterWrap) filterView).onActivityResult(data);
      }
    } else if (filterView instanceof EmployeeFilterWrap) {
      if (requestCode == ((EmployeeFilterWrap) filterView).getRequestCode()) {
        ((EmployeeFilterWrap) filterView).onActivityResult(data);
      }
    } else if (filterView instanceof EmployeeWithoutOrgnizationFilterWrap) {
      if (requestCode == ((EmployeeWithoutOrgnizationFilterWrap) filterView).getRequestCode()) {
        ((EmployeeWithoutOrgnizationFilterWrap) filterView).onActivityResult(data);
      }
    } else if (filterView instanceof AddressFilterWrap) {
      // This wrap and the remaining ones receive resultCode together with the Intent.
      if (requestCode == ((AddressFilterWrap) filterView).getRequestCode()) {
        ((AddressFilterWrap) filterView).onActivityResult(resultCode, data);
      }
    } else if (filterView instanceof GoodsCategoryFilterWrap) {
      if (requestCode == ((GoodsCategoryFilterWrap) filterView).getRequestCode()) {
        ((GoodsCategoryFilterWrap) filterView).onActivityResult(resultCode, data);
      }
    } else if (filterView instanceof CustomerSalesAreaFilterWrap) {
      if (requestCode == ((CustomerSalesAreaFilterWrap) filterView).getRequestCode()) {
        ((CustomerSalesAreaFilterWrap) filterView).onActivityResult(resultCode, data);
      }
    } else if (filterView instanceof WareHouseFilterWrap) {
      if (requestCode == ((WareHouseFilterWrap) filterView).getRequestCode()) {
        ((WareHouseFilterWrap) filterView).onActivityResult(resultCode, data);
      }
    }else if (filterView instanceof CommonFilterView) {
      // Last checked type; a view that matches no branch above gets nothing.
      if (requestCode == ((CommonFilterView) filterView).getRequestCode()) {
        ((CommonFilterView) filterView).onActivityResult(resultCode, data);
      }
    }
  }
}
