/*
 * Models a get or set request for a scope made of employee and group code/name lists. The outer
 * request guards each call against a null params and delegates to ScopeParams. ScopeParams decides
 * the operation from its type string, and ScopeData holds the scope type and the two lists. A
 * request is valid only when params exists and its type is exactly "get" or "set".
 */
package com.talnodex.plugin.bridge;

import com.talnodex.ent_plugin.data.entity.CodeName;

import java.util.List;

/**
 * Description : 范围
 *
 */

public class ScopeRequest extends BaseRequest {

    private ScopeParams params;

    public ScopeParams getParams() {
        return params;
    }

    public void setParams(ScopeParams params) {
        this.params = params;
    }

    @Override
    public boolean isValid() {
        // A null params fails before the type is checked.
        return params != null && params.isValid();
    }

    public boolean isTypeGet() {
        // Both type checks return false rather than throw when params is null.
        return params != null && params.isTypeGet();
    }

    public boolean isTypeSet() {
        return params != null && params.isTypeSet();
    }

    /**
     * Returns null when params is missing, so callers must null-check before reading the lists.
     */
    public ScopeParams.ScopeData getData() {
        return params == null ? null : params.getData();
    }

    public static class ScopeParams {
        public static final String TYPE_GET = "get";
        public static final String TYPE_SET = "set";
        /**
         * get / set
         */
        private String type;
        private ScopeData data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ScopeData getData() {
            return data;
        }

        public void setData(ScopeData data) {
            this.data = data;
        }

        /**
         * Any type other than the two constants, including null or "GET", makes the params
         * invalid.
         */
        public boolean isValid() {
            return isTypeGet() || isTypeSet();
        }

        public boolean isTypeGet() {
            // Comparing from the constant's side keeps a null type from throwing.
            return TYPE_GET.equals(type);
        }

        public boolean isTypeSet() {
            return TYPE_SET.equals(type);
        }

        public static class ScopeData {

            private String scopeType;
            /**
             * 人员code和name
             */
            private List<CodeName> empList;
            /**
             * 分组code和name
             */
            private List<CodeName> orgList;

            public String getScopeType() {
                return scopeType;
            }

            public void setScopeType(String scopeType) {
                this.scopeType = scopeType;
            }

            public List<CodeName> getEmpList() {
                return empList;
            }

            public void setEmpList(List<CodeName> empList) {
                this.empList = empList;
            }

            public List<CodeName> getOrgList() {
                return orgList;
            }

            public void setOrgList(List<CodeName> orgList) {
                this.orgList = orgList;
            }

            @Override
            public String toString() {
                // The text form shows the scope type and both lists.
                return "Scope{" +
                        "scopeType='" + scopeType + '\'' +
                        ", empList=" + empList +
                        ", orgList=" + orgList +
                        '}';
            }


        }
    }
}
