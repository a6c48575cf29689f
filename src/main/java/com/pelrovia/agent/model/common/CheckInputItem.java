/*
 * Pairs a value or an InputView with a message and decides whether that input counts as filled,
 * keeping the message for reporting when the check fails.
 */
package com.pelrovia.agent.model.common;

import com.app.view.InputView;
import com.pelrovia.agent.utils.StringUtils;

public class CheckInputItem {

  public Object checkObject;
  public String message;
  public InputView inputView;

  public CheckInputItem(int param, String message) {
    this.checkObject = param;
    this.message = message;
  }

  public CheckInputItem(float param, String message) {
    this.checkObject = param;
    this.message = message;
  }

  public CheckInputItem(String param, String message) {
    this.checkObject = param;
    this.message = message;
  }


  /**
   * The message is copied from the view's empty message once, here, so later changes to that
   * message are not reflected in this item.
   */
  public CheckInputItem(InputView inputView) {
    this.inputView = inputView;
    this.message = inputView.getEmptyMessage();
  }

  /**
   * A set InputView decides alone; otherwise an empty String, an Integer 0 or a Float 0 fails, and
   * any other value, null included, passes, e.g. new CheckInputItem(0.0f, msg).check() is false.
   */
  public boolean check() {
    if (this.inputView != null) {
      return this.inputView.isFilled();
    } else if (checkObject instanceof String && StringUtils.isEmpty(checkObject + "")) {
      return false;
    } else if (checkObject instanceof Integer && (Integer) checkObject == 0) {
      return false;
    } else if (checkObject instanceof Float && (Float) checkObject == 0) {
      return false;
    }
    return true;
  }

}
