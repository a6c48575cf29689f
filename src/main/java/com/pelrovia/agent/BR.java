/*
 * Empty class in the app's package with no members.
 */
package com.pelrovia.agent;

public class BR {
}
