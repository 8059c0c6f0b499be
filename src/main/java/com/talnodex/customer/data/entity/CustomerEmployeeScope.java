/*
 * Plain holder that pairs one customer code with a list of EmployeeItem entries, read and written
 * only through its getter and setter pair.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomerEmployeeScope {
    private String customerCode;
    private List<EmployeeItem> emp;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public List<EmployeeItem> getEmp() {
        return emp;
    }

    public void setEmp(List<EmployeeItem> emp) {
        this.emp = emp;
    }
}
