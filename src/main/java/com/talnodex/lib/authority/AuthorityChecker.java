/*
 * Contract deciding whether a module action is permitted or simply open.
 */
package com.talnodex.lib.authority;

import java.util.Collection;

public interface AuthorityChecker {

    boolean check(String moduleCode, String action, Collection<String> planOneCodes, Collection<String> planTwoCodes);

    boolean isOpen(String module, String action);
}
