/*
 * Response wrapper that types BaseResponse's payload as EstimateBill.
 */
package com.pelrovia.agent.model.bill;

import com.pelrovia.agent.model.response.BaseResponse;

public class EstimateBillResponse extends BaseResponse<EstimateBill> {
}
