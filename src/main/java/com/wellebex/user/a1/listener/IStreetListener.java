/*
 * Receives the street entry the user picked.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;

/**
 * 街道选择监听
 */
public interface IStreetListener {

	void onSelected(ProviceCityAreaStreetEntity resultData);
}
