/*
 * Serializable report type that adds no members to ServerStateBean.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;

public class JxcBMDDZBHomePage extends ServerStateBean implements Serializable {
}
