/*
 * Declares an empty public class with no fields or methods, only the implicit default constructor.
 */
package com.veltelix.travel.db;

public class ContactDBUtil {
}
