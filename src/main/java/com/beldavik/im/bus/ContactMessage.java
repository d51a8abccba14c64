/*
 * Empty class with no fields; any use of it relies on its type alone.
 */
package com.beldavik.im.bus;

public class ContactMessage {
}
