/*
 * Empty public class in the constants package that declares no fields or methods.
 */
package com.pelrovia.agent.constants;

public class CommonConstants {
}
