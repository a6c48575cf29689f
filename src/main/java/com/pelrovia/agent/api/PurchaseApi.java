/*
 * Maps each purchase-order status key to three strings, in order: a check path, a save path and a
 * display label for the entry step.
 */
package com.pelrovia.agent.api;

import java.util.HashMap;
import java.util.Map;

public class PurchaseApi {
  /**
   * The collected and check-passed entries have an empty first element, meaning they have no check
   * path.
   */
  public static final Map<String, String[]> statusPaths = new HashMap<String, String[]>() {
    {
      put("collected", new String[] { "", "/purchase-order/collected", "录入代采方案" });
      put("check-passed", new String[] { "", "/purchase-order/check-passed", "录入审核结果" });
      put("contract", new String[] { "/purchase-order/contract/check", "/purchase-order/contract/save", "录入供货合同" });
      put("purchase-contract", new String[] { "/purchase-order/purchase-contract/check", "/purchase-order/purchase-contract/save", "录入代采合同" });
    }
  };
}
