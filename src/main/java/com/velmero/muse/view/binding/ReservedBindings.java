/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.velmero.muse.view.binding;

public class ReservedBindings {
}
