/*
 * Declares an empty class with no fields or methods.
 */
package com.js.theatre.adapter;

public class ServiceGridAdapter {
}
