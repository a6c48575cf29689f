/*
 * A class with no members, so it declares no requests.
 */
package com.pelrovia.agent.api;

public class AllocationApi {
}
