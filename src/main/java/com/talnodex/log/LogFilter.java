/*
 * Decides whether a log entry is kept by checking, in turn, a minimum level, an optional tag list,
 * optional class and package lists, and an optional message substring. The lists are stored as
 * sorted copies so lookups can use binary search.
 */
package com.talnodex.log;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class LogFilter {
    private String[] tags;
    private String messageFilter;
    private int level = 1;
    private ConcurrentHashMap<String, String> classPackageCache = new ConcurrentHashMap<>();
    private String[] classNames;
    private String[] packageNames;

    public LogFilter(String[] tags, String messageFilter, int level,
    		String[] classNames, String[] packageNames) {
        this.messageFilter = messageFilter;
        this.level = level;

        if (tags != null) {
            this.tags = tags.clone();
            Arrays.sort(this.tags);
        }
        
        if (classNames != null) {
        	this.classNames = classNames.clone();
        	Arrays.sort(this.classNames);
        }
        
        if (packageNames != null) {
        	this.packageNames = packageNames.clone();
        	Arrays.sort(this.packageNames);
        }
    }

    public LogFilter() {
        // Level 1 means entries at level 0 are dropped.
        this(null, null, 1, null, null);
    }

    boolean accept(String tag, String message, int level, String className) {
        boolean match = false;

        // An entry below the threshold, or with a tag outside a given tag list, falls through with
        // match still false.
        if (level < this.level) {

        } else if (tags != null && Arrays.binarySearch(tags, tag) < 0) {

        } else {
        	boolean classNameMatch = false;
        	if (className != null) {
        		// With no class or package lists, any class passes, and a class found in
        		// classNames passes without the package check.
        		if (classNames == null && packageNames == null) {
        			classNameMatch = true;
        		} else if (classNames != null) {
        			if(Arrays.binarySearch(classNames, className) >= 0) {
        				classNameMatch = true;
        			}
        		} 
        		
        		if (!classNameMatch && packageNames == null) {
        			return false;
        		}
        		
        		// 当前类名没有匹配，尝试匹配包名
        		if (!classNameMatch && packageNames != null) {
        			// For className com.x.Foo, the package com.x is computed once, cached, and
        			// must be in packageNames. The cache gains one entry for each distinct class
        			// name.
        			String packageName = classPackageCache.get(className);
        			if (packageName == null) {
        				packageName = LogUtils2.getPackage(className);
        				classPackageCache.put(className, packageName);
        			}
        			if (Arrays.binarySearch(packageNames, packageName) < 0) {
        				// 类名和包名都不在过滤列表中
        				return false;
        			}
        		}
        	}
        	
            // A null messageFilter accepts any message; otherwise the message must contain it.
            match = messageFilter == null || message.contains(messageFilter);
        }

        return match;
    }

    @Override
    public String toString() {
        return "Filter [tags="
                + Arrays.toString(tags) + ", message=" + messageFilter
                + ", level=" + level + ", classNames=" + Arrays.toString(classNames)
                + ", packageNames=" + Arrays.toString(packageNames) + "]";
    }

}
