/*
 * Marker type that presenter view parameters must implement.
 */
package com.evdevia.englishab.base;

public interface BaseView {
}
