/*
 * Empty type with no fields or methods; the fragments here only declare lists of it.
 */
package com.miravo.homepublishFragment;

public class MessageDetails {
}
