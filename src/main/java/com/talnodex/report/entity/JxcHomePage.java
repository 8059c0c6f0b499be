/*
 * Wrapper holding a single JxcOrderHomePage in its homePage field, which is null until setHomePage
 * is called.
 */
package com.talnodex.report.entity;

public class JxcHomePage {
    private JxcOrderHomePage homePage;

    public JxcOrderHomePage getHomePage() {
        return homePage;
    }

    public void setHomePage(JxcOrderHomePage homePage) {
        this.homePage = homePage;
    }

}
