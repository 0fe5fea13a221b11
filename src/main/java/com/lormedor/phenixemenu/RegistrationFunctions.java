/*
 * Declares an empty public class with no fields or methods.
 */
package com.lormedor.phenixemenu;

public class RegistrationFunctions {
}
