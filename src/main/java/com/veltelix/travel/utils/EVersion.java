/*
 * Declares a package-private enum with no constants, so it has no values to use.
 */
package com.veltelix.travel.utils;

enum EVersion {
    
}
