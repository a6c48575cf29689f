/*
 * Holds a single public, mutable path string for common configuration parameters.
 */
package com.pelrovia.agent.api;

public class ApiPath {
  public static String parametersPath = "config/common/get-parameters";
}
