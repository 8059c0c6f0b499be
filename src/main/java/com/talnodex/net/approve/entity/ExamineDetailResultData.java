/*
 * Holds the data of an approval action reply as Gson fills it: an action string and a list of
 * TemplateItem, read from the JSON keys "action" and "items". ExamineFlowRequest and
 * RevokeExamineRequest parse "0" replies into it.
 */
package com.talnodex.net.approve.entity;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;

public class ExamineDetailResultData {
  private String action;
  private List<TemplateItem> items;

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public List<TemplateItem> getItems() {
    return items;
  }

  public void setItems(List<TemplateItem> items) {
    this.items = items;
  }

  @Override public String toString() {
    return "GetExamineDetailResultData{" +
      "action='" + action + '\'' +
      ", items=" + items +
      '}';
  }
}
