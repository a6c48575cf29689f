/*
 * Concrete BaseResponse for loan-list replies, carrying a LoanListEntity payload.
 */
package com.pelrovia.agent.model.loan;

import com.pelrovia.agent.model.response.BaseResponse;

public class LoanListResponse extends BaseResponse<LoanListEntity> {
}
