/*
 * Holds one timestamp string; with no SerializedName, Gson maps it by its field name.
 */
package com.pelrovia.agent.model.config.common;

public class Timestamp {

  public String timestamp;

}
