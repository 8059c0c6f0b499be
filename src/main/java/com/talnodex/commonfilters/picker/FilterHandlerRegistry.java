/*
 * Maps a picker screen class, or a filter name string, to the FilterHandler that reads that
 * picker's result. Callers get the single shared registry from getInstance, then look up by class
 * or by name. Each lookup builds its handler on first use and caches it in the matching map, so
 * later lookups return the same instance. The two maps are separate, so an
 * OrgScheduleFilterHandler reached by class and one reached by name are distinct objects. An
 * unknown key returns null.
 */
package com.talnodex.commonfilters.picker;

import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.picker.handler.AreaFilterHandler;
import com.talnodex.commonfilters.picker.handler.CustomerFilterHandler;
import com.talnodex.commonfilters.picker.handler.EmployeeFilterHandler;
import com.talnodex.commonfilters.picker.handler.OrgScheduleFilterHandler;
import com.talnodex.commonfilters.picker.handler.ProductFilterHandler;
import com.talnodex.commonfilters.picker.handler.SubAgendaFilterHandler;
import com.talnodex.commonfilters.picker.handler.TemplateFilterHandler;
import com.talnodex.commonfilters.picker.handler.ApproveOrgFilterHandler;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.visit.activity.SubAgendaFiltersEditActivity;

import java.util.HashMap;
import java.util.Map;

public class FilterHandlerRegistry {
    private static FilterHandlerRegistry instance;
    /**
     * Lazily filled caches, one keyed by picker class and one by filter name; entries are only
     * ever added, never removed.
     */
    private Map<Class, FilterHandler> handlersByClass = new HashMap<>();
    private Map<String, FilterHandler> handlersByName = new HashMap<>();

    public FilterHandler getHandlerByClass(Class clazz) {
        // A miss walks the chain below. A class not listed there stores nothing, so the final get
        // returns null and the chain runs again on every later call with that class.
        if (handlersByClass.get(clazz) == null) {
            if (clazz.equals(AreaChooseActivity.class)) {
                handlersByClass.put(clazz, new AreaFilterHandler());
            } else if (clazz.equals(FilterPicker.class)) {
                handlersByClass.put(clazz, new EmployeeFilterHandler());
            } else if (clazz.equals(ProductSelectActivity.class)) {
                handlersByClass.put(clazz, new ProductFilterHandler());
            } else if (clazz.equals(CustomerSelectFromNetActivity.class)) {
                handlersByClass.put(clazz, new CustomerFilterHandler());
            } else if (clazz.equals(ListAndSearchDataPickerActivity.class)) {
                // ListAndSearchDataPickerActivity results go through the same handler type that
                // getHandlerByName returns for organizationschedule.
                handlersByClass.put(clazz, new OrgScheduleFilterHandler());
            } else if (clazz.equals(SubAgendaFiltersEditActivity.class)) {
                handlersByClass.put(clazz, new SubAgendaFilterHandler());
            } else if (clazz.equals(SelectTemplateFilterTypeActivity.class)) {
                handlersByClass.put(clazz, new TemplateFilterHandler());
            }
        }

        return handlersByClass.get(clazz);
    }

    /**
     * Only the two names tested below produce a handler. Comparisons are exact and case-sensitive,
     * and a null name matches neither and returns null.
     */
    public FilterHandler getHandlerByName(String name) {
        if (handlersByName.get(name) == null) {
            if ("organizationschedule".equals(name)) {
                handlersByName.put(name, new OrgScheduleFilterHandler());
            } else if ("approvefilterorganization".equals(name)) {
                handlersByName.put(name, new ApproveOrgFilterHandler());
            }
        }
        return handlersByName.get(name);
    }

    private FilterHandlerRegistry() {
    }

    public static FilterHandlerRegistry getInstance() {
        // Created on the first call, with no locking; the private constructor makes this the only
        // way to obtain a registry.
        if (instance == null) {
            instance = new FilterHandlerRegistry();
        }
        return instance;
    }
}
