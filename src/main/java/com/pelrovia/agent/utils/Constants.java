/*
 * Declares an empty Constants class that has no members.
 */
package com.pelrovia.agent.utils;

public class Constants {

}
