package com.talnodex.homepage.data.entity;

/**
 * The home page card "今日日程": its title and its page of records.
 */
public class VisitScheduleEntity {

    private String title;
    private CardPage<ScheduleExtension> page;

    public String getTitle() {
        return title;
    }

    public CardPage<ScheduleExtension> getPage() {
        return page;
    }
}
