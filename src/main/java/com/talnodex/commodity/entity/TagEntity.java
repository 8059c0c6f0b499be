/*
 * A tag with text content and an integer index that serves as both a content entry and a sortable
 * tag.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

public class TagEntity implements ContentEntry, SortableTag, Serializable{
	private String content;
	private int id;
	
	public TagEntity()
	{
	}
	
	/**
	 * The sorted index doubles as the id and is returned as decimal text, so setSortedIndex also
	 * changes getId.
	 */
	@Override
	public String getId() {
		return ""+id;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public void setContent(String content) {
		this.content=content;
	}
	
	@Override
	public void setSortedIndex(int id) {
		this.id=id;
	}
	
	@Override
	public int getSortedIndex() {
		return id;
	}

	/**
	 * Shares the content field, so setContent and setShowingTag overwrite the same value.
	 */
	@Override
	public String getShowingTag() {
		return content;
	}

	@Override
	public void setShowingTag(String content) {
		this.content =content;
		
	}
	
	@Override
	public boolean isNewAddedTag() {
		return false;
	}

	/**
	 * Returns false for every tag, so no two tags ever count as the same.
	 */
	@Override
	public boolean isSameWith(SortableTag o) {
		return false;
	}
}
