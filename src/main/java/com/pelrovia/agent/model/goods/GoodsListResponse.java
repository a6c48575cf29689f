/*
 * Types BaseResponse with GoodsListEntity as the payload of a goods list reply.
 */
package com.pelrovia.agent.model.goods;

import com.pelrovia.agent.model.response.BaseResponse;

public class GoodsListResponse extends BaseResponse<GoodsListEntity> {

}
