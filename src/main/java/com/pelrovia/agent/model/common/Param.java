/*
 * Plain holder of an id and label, with an optional int type and an other string; each constructor
 * sets only its listed fields, leaving type 0 and the rest null.
 */
package com.pelrovia.agent.model.common;

public class Param {
  public String id;
  public String label;

  public int type;

  public String other;

  public Param() {

  }

  public Param(String id, String label) {
    this.id = id;
    this.label = label;
  }

  public Param(String id, String label, int type) {
    this.id = id;
    this.label = label;
    this.type = type;
  }

  public Param(String id, String label, String other) {
    this.id = id;
    this.label = label;
    this.other = other;
  }
}
