package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.response.BaseResponse;

/**
 * 后台账单列表
 */

public class BillListResponse extends BaseResponse<BillListEntity> {

}
