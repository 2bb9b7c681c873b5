/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package com.evdevia.englishab.bean.oldbeans;

public class ExampleBean {
}
