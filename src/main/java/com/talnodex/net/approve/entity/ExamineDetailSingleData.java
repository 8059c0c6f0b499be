/*
 * Gson target for an approval detail reply: an action string and, under the same "items" key, a
 * single TemplateItem object rather than a list. ExamineDetailRequest parses its "0" replies into
 * it.
 */
package com.talnodex.net.approve.entity;

import com.talnodex.plugin.template.event.TemplateItem;

public class ExamineDetailSingleData {
  private String action;
  private TemplateItem items;

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public TemplateItem getItems() {
    return items;
  }

  public void setItems(TemplateItem items) {
    this.items = items;
  }

  @Override public String toString() {
    return "GetExamineDetailResultData{" +
      "action='" + action + '\'' +
      ", items=" + items +
      '}';
  }
}
