/*
 * Declares an empty AppDetail type with no fields or methods.
 */
package com.example.servicejar;

public class AppDetail {
}
