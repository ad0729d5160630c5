/*
 * Carries one inventory record for JSON output; Jackson names the properties from the getters and,
 * through the type annotations, wraps them in an object keyed "message".
 */
package com.soltavan.dataflow.processor.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * For example, item 7 at facility F1 with quantity 3 serializes as an object like
 * {"message":{"item_id":7,"facility_id":"F1","allocatable_qty":3,...}}.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME ,include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonTypeName("message")
public class OneraDestination {

	private Integer item_id;

	private String facility_id;
	private String eventDateTime; 

	private Integer allocatable_qty;

	public Integer getItem_id() {
		return item_id;
	}

	public void setItem_id(Integer item_id) {
		this.item_id = item_id;
	}

	public String getFacility_id() {
		return facility_id;
	}

	public void setFacility_id(String facility_id) {
		this.facility_id = facility_id;
	}

	public String getEventDateTime() {
		return eventDateTime;
	}

	public void setEventDateTime(String eventDateTime) {
		this.eventDateTime = eventDateTime;
	}

	public Integer getAllocatable_qty() {
		return allocatable_qty;
	}

	public void setAllocatable_qty(Integer allocatable_qty) {
		this.allocatable_qty = allocatable_qty;
	}

}
