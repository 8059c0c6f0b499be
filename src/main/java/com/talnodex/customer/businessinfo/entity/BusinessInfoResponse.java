package com.talnodex.customer.businessinfo.entity;

import java.util.List;

/**
 * One page of a business-registry search by company name.
 */
public class BusinessInfoResponse {
    private List<BusinessInfoItem> datas;

    public List<BusinessInfoItem> getDatas() {
        return datas;
    }

    /** A registered company: its registry key, name, legal representative and capital. */
    public static class BusinessInfoItem {
        private String corpKey;
        private String name;
        private String legalName;
        private String regCapital;

        public String getCorpKey() {
            return corpKey;
        }

        public String getName() {
            return name;
        }

        public String getLegalName() {
            return legalName;
        }

        public String getRegCapital() {
            return regCapital;
        }
    }
}
