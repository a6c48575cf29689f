/*
 * Gson model for the goods summary reply. BaseResponse carries a GoodsSummaryEntity whose Notice
 * holds five per-stage counts, and getCount picks one of them by index.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GoodsSummaryResponse extends BaseResponse<GoodsSummaryResponse.GoodsSummaryEntity> {
    public static class GoodsSummaryEntity {
        public static class Notice {
            @SerializedName("pledging")
            public int pledging;

            @SerializedName("applying")
            public int applying;

            @SerializedName("picking_up")
            public int pickingUp;

            @SerializedName("picked_up")
            public int pickedUp;

            @SerializedName("closed")
            public int closed;

            /**
             * Maps indexes 0 to 4 onto pledging, applying, pickingUp, pickedUp and closed, in that
             * order; any other index returns 0. Example: getCount(2) returns pickingUp, and
             * getCount(5) returns 0.
             */
            public int getCount(int which) {
                switch (which) {
                    case 0:
                        return pledging;
                    case 1:
                        return applying;
                    case 2:
                        return pickingUp;
                    case 3:
                        return pickedUp;
                    case 4:
                        return closed;
                }

                return 0;
            }
        }

        @SerializedName("notice")
        public Notice notice;
    }
}
