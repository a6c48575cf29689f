/*
 * Confirmation texts keyed by an integer status, one map for approving a review and one for
 * submitting; only keys 0 and 2 are present, so get returns null for any other key.
 */
package com.pelrovia.agent.constants;

import java.util.HashMap;
import java.util.Map;

public class UsualConstants {
    public static final Map<Integer, String> reviewConfirmMessages = new HashMap<Integer, String>() {{
        put(0, "卖方未经实地考察，确定审核通过?");
        put(2, "卖方已实地考察结果为不可合作，确定审核通过？");
    }};

    public static final Map<Integer, String> submitConfirmMessages = new HashMap<Integer, String>() {{
        put(0, "卖方未经风控实地考察，是否确认提交?");
        put(2, "卖方已实地考察结果为不可合作，是否确认提交？");
    }};
}
